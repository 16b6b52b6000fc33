/*
 * Declares the operations behind selecting house fee items: room loading, two type dialogs, a
 * filter shown from a view, loading by sort, start and id, confirming a list of
 * HouseFeeObjListBean, toggling an image, bulk select or clear, and XRefreshView setup.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.view.View;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;

import java.util.List;

public interface IPayPropertyPresenter
{
    // 加载所有房屋
    void loadRoom(boolean isTag);

    void showTypeDialog();

    void showSecondTypeDialog();

    void showFilter(View view);

    void loadData(String sort, String start, String id);

    void confirm(List<HouseFeeObjListBean> mBeanList);

    void select_change_img(boolean isFirst, ImageView image);

    void select_all();

    void cancel_all();

    void init(int changeState);

    void initXrfreshView(XRefreshView xRefreshView);
}
