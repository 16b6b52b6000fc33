/*
 * Declares callbacks through which an implementer receives complaint types, house info, an error
 * message, a back request and request start and end signals.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ComplainTypeBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.ArrayList;
import java.util.List;

public interface IApplyComplaintView {
    // presenter-->>COMPLAINT_TYPE
    void updateComplaintType(List<ComplainTypeBean> list);
    void back();
    void onRequestStart();
    void onRequestEnd();

    // presenter-->>COMPLAINT_HOUSE_INFO
    void updateData(ArrayList<HouseInfoBean> house);

    void showErroeMsg(String errorMsg);
}
