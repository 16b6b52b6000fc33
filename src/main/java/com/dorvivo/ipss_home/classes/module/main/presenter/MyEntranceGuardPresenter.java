/*
 * Fills a LinearLayout with door rows built from a locally generated list of ten address strings
 * and drives an XRefreshView around that list. initXrfreshView has to be called before any refresh
 * or request callback, because both the listener and onAfter use the stored xRefreshView. A
 * pull-to-refresh resets page_no to 1, clears the container, inflates one list_entrance_door_item
 * per string from getData and stops the header. The request callbacks pass start, end and error
 * text on to the view, and showEmptyView hands the view an empty list.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyEntranceGuardView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMyEntranceGuardPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyEntranceGuardPresenter extends BasePresenterCompl implements IMyEntranceGuardPresenter {

    /**
     * Reset to 1 on every refresh and incremented on every load-more pull.
     */
    private   int page_no=1;
    private   int page_size=10;

    private  XRefreshView xRefreshView;
    private ArrayList<String> data_list=new ArrayList<>();
    /**
     * Container supplied by the caller that receives the inflated door rows; it is emptied at the
     * start of each refresh.
     */
    private  LinearLayout content;
    public Context context;
    public IMyEntranceGuardView iMyEntranceGuardView;

    public MyEntranceGuardPresenter(Context context, IMyEntranceGuardView iMyEntranceGuardView, LinearLayout content) {
        this.context = context;
        this.iMyEntranceGuardView = iMyEntranceGuardView;
        this.content = content;
    }

    @Override
    public void showEmptyView(int id) {
        iMyEntranceGuardView.isNoData(new ArrayList());
    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }

    @Override
    public void getRecode(int page_no) {

    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // The container is cleared before rows are re-added, so it holds exactly getData's ten
            // rows; without removeAllViews each refresh would append another ten. The header is
            // stopped here because this path makes no request.
            page_no=1;
            content.removeAllViews();
            initAppointList(content,getData());
            xRefreshView.stopRefresh();
        }

        @Override
        public void onHeaderMove(double v, int i) {

        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onLoadMore(boolean b) {
            // The local rows are all there is, so only the footer is stopped; no request is made.
            page_no++;
            xRefreshView.stopLoadMore();
        }
    };

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean!=null)
        {
            iMyEntranceGuardView.showMessage(errorBean.getErrorMessage());
        }

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyEntranceGuardView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        // Stops both the refresh header and the load-more footer before telling the view the
        // request ended, so xRefreshView must already be set by initXrfreshView.
        super.onAfter(id);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyEntranceGuardView.onRequestEnd();
    }



    /**
     * Inflates one row per string with a null parent, so each row takes its layout params from the
     * container when added. The empty-string concatenation turns every entry into text for
     * setText, and a null entry would show as "null".
     */
    private void initAppointList(LinearLayout content,List<String> date_list) {

        for (int i = 0; i <date_list.size() ; i++) {
            View view=     LayoutInflater.from(context).inflate(R.layout.list_entrance_door_item,null);
            TextView tv_address=view.findViewById(R.id.tv_address);
            tv_address.setText(""+date_list.get(i));
            content.addView(view);
        }

    }

    /**
     * Builds ten rows by appending the index 0 to 9 to the same address prefix, so the first row
     * ends in 0 and the last in 9.
     */
    public List<String> getData()
    {
        List<String> list=new ArrayList<>();
        for (int i = 0; i <10; i++) {
            list.add("银海院35号"+i);
        }

        return list;
    }

    private void openDoor(String doorId)
    {


    }

}
