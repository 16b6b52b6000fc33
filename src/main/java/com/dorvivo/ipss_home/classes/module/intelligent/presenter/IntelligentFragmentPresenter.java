/*
 * Backs the intelligent-access fragment. It fetches the door list (id 1001) and the user's
 * door-card list (id 1002), sets up pull-to-refresh so that a pull reloads only the card list, and
 * shows a dialog of shareable gates. Door-list replies reach the view as the raw response string,
 * while card-list replies are parsed into card beans first. initXrfreshView must be called before
 * any request completes, because onAfter stops the refresh on the stored refresh view for every
 * request. Gate rows in the dialog pass the tapped gate back to the view through openDoor.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IIntelligentFragmentView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.MyDoorCardBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IIntelligentFragmentPresenter;
import com.telvozo.access.entity.TelvozoGateInfo;

import java.util.ArrayList;

public class IntelligentFragmentPresenter extends BasePresenterCompl implements IIntelligentFragmentPresenter {
    /**
     * 请求门列表
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_doorsList = "/comm/appInterface/doorsList";
    /**
     * 请求门卡列表
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_myDoorCardList = "/comm/appInterface/myDoorCardList";


    private IIntelligentFragmentView iIntelligentFragmentView;
    /**
     * 控制刷新加载
     */
    private XRefreshView xRefreshView;

    /**
     * 上下文
     */
    private Context context;

    public IntelligentFragmentPresenter(IIntelligentFragmentView iIntelligentFragmentView, Context context) {
        this.iIntelligentFragmentView = iIntelligentFragmentView;
        this.context = context;
    }

    @Override
    public void showEmptyView(int reqId) {
        // An empty reply still updates the view: the door list gets a null code and the card list
        // gets an empty list.
        if (reqId==1001){
            iIntelligentFragmentView.initCode(null);
        }if (reqId==1002){
            iIntelligentFragmentView.updateData(new ArrayList<MyDoorCardBean>());
        }
    }

    @Override
    public void showErrorMsg(int reqId, ErrorBean bean) {

    }

    /**
     * 初始化刷新
     * @param xRefreshView
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Kept so that onAfter can stop the refresh header when any request finishes.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled; load-more and auto load-more are switched off, so the
        // list is not paged.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    /**
     * 获取门列表
     * @param communityId
     * @param houseId
     */
    @Override
    public void getDoorList(String communityId,String houseId) {
        Parameter parameter = getParameter(1001, this);
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //添加参数
        parameter.addBodyParameter("communityId",communityId);
        parameter.addBodyParameter("houseId",houseId);
        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取卡信息信息
     */
    @Override
    public void myDoorCardList() {
        // Sends no body parameters, only the headers added below.
        Parameter parameter = getParameter(1002, this);
        //添加请求头
        AddRequestHeader.addHeaderParamer(parameter);
        //开启请求
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 刷新回调
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A pull refreshes the card list only; the door list is not reloaded here.
            myDoorCardList();
        }

        @Override
        public void onLoadMore(boolean b) {

        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    /**
     * 获取的数据
     *
     * @param bean
     * @param <T>
     */
    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1001) {
            //门列表接口
            String s = (String) bean.getBean();
            if (StringUtil.isEmpty(s)) {
                return;
            }
            // The door-list body is passed on unparsed, and the view decides how to read it.
            iIntelligentFragmentView.initCode(s);
        }
        if (bean.getId() == 1002) {
            //门卡列表接口
            String s = (String) bean.getBean();
            if (StringUtil.isEmpty(s)) {
                return;
            }
            ArrayList<MyDoorCardBean> bean1= new Gson().fromJson(s, new TypeToken<ArrayList<MyDoorCardBean>>() {
            }.getType()) ;
            // Gson returns null for a JSON null literal, and in that case the view is left as it
            // was.
            if (bean1!=null){
                iIntelligentFragmentView.updateData(bean1);
            }
        }
    }

    /**
     * 失败的回调
     *
     * @param reqId
     * @param bean
     */
    @Override
    public void onFalue(int reqId, ErrorBean bean) {
        super.onFalue(reqId, bean);
        // Errors with code 5 are not shown; every other non-null error shows its message.
        if (bean!=null){
            if (bean.getErrorCode()!=5){
                iIntelligentFragmentView.showErroeMsg(bean.getErrorMessage());
            }
        }
    }


    @Override
    public void onBefore(int reqId) {
        super.onBefore(reqId);
        // Only the door-list request turns on the progress state, yet onAfter ends it for both
        // requests.
        if (reqId==1001){
            iIntelligentFragmentView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int reqId) {
        super.onAfter(reqId);
        // Runs for both request ids, so a card-list refresh and a door-list load each stop the
        // pull-refresh header.
        xRefreshView.stopRefresh();
        iIntelligentFragmentView.onRequestEnd();
    }

    private Dialog showDoorDialog;

    /**
     * 显示分享门列表
     * @param list
     */
    @Override
    public void initDoorList(ArrayList<TelvozoGateInfo> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_door_share, null);
        // The dialog is built only on the first call. Later calls show the same dialog with
        // its rows rebuilt from the given list.
        if (showDoorDialog==null){
            showDoorDialog = new Dialog(context, R.style.user_define_dialog);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showDoorDialog.setContentView(view,layoutParams );
            showDoorDialog.setCanceledOnTouchOutside(true);
            LinearLayout linearLayout = (LinearLayout) showDoorDialog.findViewById(sj.qqkeyboard.R.id.content);
            initList(linearLayout,list);




            Window dialogWindow = showDoorDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sets the dialog to 90% of the screen width, truncated to an int; on a
            // 1080-pixel-wide screen that is 972 pixels.
            lp.width = (int) (ScreenUtils.getScreenWidth(context)*0.9);
            dialogWindow.setAttributes(lp);

        }else {
            // On later calls only the rows are rebuilt; the width and the outside-touch setting
            // from the first call still apply.
            initList((LinearLayout) showDoorDialog.findViewById(sj.qqkeyboard.R.id.content),list);
        }
        showDoorDialog.show();
    }

    private void initList(LinearLayout linearLayout, ArrayList<TelvozoGateInfo> list) {
        // Old rows are removed first so that repeated calls do not stack duplicate rows.
        linearLayout.removeAllViews();
        for (int i=0;i<list.size();i++){
            View view = LayoutInflater.from(context).inflate(R.layout.item_door, null);
            ImageView imgOpen = (ImageView) view.findViewById(R.id.img_open);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TelvozoGateInfo info = list.get(i);
            tvName.setText(info.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row captures its own gate, so a tap opens the gate shown in that row.
                    iIntelligentFragmentView.openDoor(info);
                }
            });
         linearLayout.addView(view);
        }


    }


}
