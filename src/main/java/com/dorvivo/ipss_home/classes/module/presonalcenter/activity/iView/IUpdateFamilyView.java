/*
 * View callbacks for request start and end, messages and success notices, plus results to render:
 * a MyFamily list or single record, DocumentTypeByHouse types, and an OrderBean.OrderListBean list
 * for empty-state handling.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.DocumentTypeByHouse;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public interface IUpdateFamilyView {
    void onRequestStart();

    void onRequestEnd();

    void showMessage(String message);

    void showFamilyList(List<MyFamily> fl);

    void showEmptyView(ArrayList<OrderBean.OrderListBean> orderBeans);

    void showFamily(MyFamily family);

    void showDocumentTypeByHouse(List<DocumentTypeByHouse> types);

    void showSuccess(String message);
}
