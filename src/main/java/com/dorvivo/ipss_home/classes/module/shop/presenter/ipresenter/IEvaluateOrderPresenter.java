/*
 * Contract for submitting an order review with two order ids, a star value as a string, text
 * content and a list of files.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IEvaluateOrderPresenter {
    //评价订单
    void evaluateOrder(String orderId, String changeOrderId, String star,String content, List<File> fileList);
}
