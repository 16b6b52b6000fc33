/*
 * Callbacks the intelligent-door presenter calls: error text, request start and end, storing a
 * door code, opening a given gate, and replacing the door-card list.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.MyDoorCardBean;
import com.telvozo.access.entity.TelvozoGateInfo;

import java.util.ArrayList;

public interface IIntelligentFragmentView {

    void showErroeMsg(String err);

    void onRequestStart();

    void onRequestEnd();

    void initCode(String code);

    void openDoor(TelvozoGateInfo mGateInfo);

    void updateData(ArrayList<MyDoorCardBean> myDoorCardBeans);
}
