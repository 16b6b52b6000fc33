/*
 * Callbacks a presenter drives on the add-family screen: loading start and end around requests,
 * the family list, and the document types for a house. It also passes success or error text and an
 * order list to showEmptyView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.DocumentTypeByHouse;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyFamily;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public interface IAddFamilyView {
    void onRequestStart();
    void onRequestEnd();
    void showFamilyList(List<MyFamily> list);
    void showSuccess(String msg);
    void showMessage(String msg);
    void showEmptyView(ArrayList<OrderBean.OrderListBean> list);
    void showDocumentTypeByHouse(List<DocumentTypeByHouse> list);
}
