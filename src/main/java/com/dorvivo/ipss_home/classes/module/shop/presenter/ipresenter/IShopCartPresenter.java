/*
 * Contract for the cart screen: refresh wiring, select-all and cancel-all, per-item count changes,
 * deletion by id, loading the cart list, and returning the selected goods ids as one string.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;

public interface IShopCartPresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void select_change_img(boolean tye,ImageView im);

    void getCount(String i,boolean tye);

    void getExchange(String i,boolean m,boolean tye);

    void select_all();

    void cancel_all();

    void deleteGoods(String xadapterid);

    String selectGoodIds();

    void findcartList();


}
