/*
 * Menu screen for vehicle management with two entries: ll1 opens ApplyCarManagerActivity and ll2
 * opens CarManagerListActivity, both without extras, and the back arrow finishes. It implements
 * IParkingPaymentView and builds a ParkingPaymentPresenter. Of the view callbacks, only the toast
 * and progress dialog ones do anything; initCodeName and initList have empty bodies.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPaymentView;
import com.dorvivo.ipss_home.classes.module.main.bean.CartCodeAdapter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ParkingPaymentPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPaymentPresenter;

import java.util.ArrayList;

/**
 * 车辆管理
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_car_manager)
public class CarManagerActivity extends BaseActivity implements IParkingPaymentView {


    @Id(R.id.id_title)
    private TextView tvw_title;//标题
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;//后退
    @Id(R.id.ll1)
    @Click
    private LinearLayout ll1;//车辆申请
    @Id(R.id.ll2)
    @Click
    private LinearLayout ll2;//车辆管理

    private IParkingPaymentPresenter iParkingPaymentPresenter;

    /**
     * Passes a name chosen in a CartCodeAdapter on to initCodeName, whose body is empty here.
     */
    private CartCodeAdapter.ClickListener listener = new CartCodeAdapter.ClickListener() {
        @Override
        public void initName(String name) {

            initCodeName(name);
        }

    };

    @Override
    public void initView() {
        tvw_title.setText("车辆管理");
    }

    @Override
    public void initPresenterComple() {
        // Built after the views are bound, with this activity as the view that receives toasts and
        // dialog calls.
        iParkingPaymentPresenter = new ParkingPaymentPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void initCodeName(String name) {

    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        // Progress dialog shown while a presenter request runs, closed by onRequestEnd.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void initList(ArrayList<String> list) {

    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.ll1://车辆申请
                // A null bundle means the target screen gets no extras.
                getToActivity(ApplyCarManagerActivity.class,null);

                break;
            case R.id.ll2://车辆管理
                getToActivity(CarManagerListActivity.class,null);

                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds nothing; every key goes to the base class.
        return super.onKeyDown(keyCode, event);
    }
}
