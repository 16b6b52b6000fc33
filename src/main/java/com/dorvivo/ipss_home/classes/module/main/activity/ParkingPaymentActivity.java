/*
 * Screen for looking up a temporary parking fee by licence plate. A plate is typed one character
 * per box through a custom plate keyboard, or started from a prefix chosen in a grid whose entries
 * the presenter supplies through initList. The query button joins the boxes and passes the string
 * to the presenter's checkCode. The presenter is created in initPresenterComple, and the
 * pull-to-refresh it configures is started on every resume. It reports back through the request
 * start/end, error and list callbacks. The keyboardUtil field is shared by all handlers and is
 * rebuilt each time the set of active boxes changes between seven and eight.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPaymentView;
import com.dorvivo.ipss_home.classes.module.main.bean.CartCodeAdapter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ParkingPaymentPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPaymentPresenter;

import java.util.ArrayList;

/**
 * 临停缴费
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_parking_payment)
public class ParkingPaymentActivity extends BaseActivity implements IParkingPaymentView {
    /**
     * Grid of plate prefixes backed by the list field through the adapter; a tap on an entry
     * reaches initCodeName through the adapter listener.
     */
    @Id(R.id.number_list)private MyGridView number_list;
    @Id(R.id.id_title)private TextView tvw_title;
    @Id(R.id.xrefresh)private XRefreshView xrefresh;
    @Id(R.id.et_car_license_inputbox1)@Click private TextView inputbox1;
    @Id(R.id.et_car_license_inputbox2)@Click private TextView inputbox2;
    @Id(R.id.et_car_license_inputbox3)@Click private TextView inputbox3;
    @Id(R.id.et_car_license_inputbox4)@Click private TextView inputbox4;
    @Id(R.id.et_car_license_inputbox5)@Click private TextView inputbox5;
    @Id(R.id.et_car_license_inputbox6)@Click private TextView inputbox6;
    @Id(R.id.et_car_license_inputbox7)@Click private TextView inputbox7;
    @Id(R.id.et_car_license_inputbox8)@Click private TextView inputbox8;
    /**
     * Switches the input from seven boxes to eight; initCodeName shows it again and hides box
     * eight.
     */
    @Id(R.id.iv_add)@Click private ImageView iv_add;
    @Click @Id(R.id.id_title_menu)private ImageView ivw_left;
    @Click @Id(R.id.ll_payment_history)private LinearLayout ll_payment_history;
    @Click @Id(R.id.bt_check)private Button bt_check;
    private IParkingPaymentPresenter iParkingPaymentPresenter;
    private CartCodeAdapter adapter;
    /**
     * 数据
     */
    private ArrayList<String> list;
    /**
     * Replaced with a new instance, not reconfigured, whenever the boxes are reset or the box
     * count changes, so the handlers always use the latest one and null-check it before use.
     */
    private LicenseKeyboardUtil keyboardUtil;
    /**
     * 车牌完成动作
     **/
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";
    /**
     * 车牌键
     **/
    public static final String INPUT_LICENSE_KEY = "LICENSE";

    /**
     * Builds the adapter and receiver first, then resets the boxes with the default two-character
     * prefix, which also creates the first keyboardUtil.
     */
    @Override
    public void initView() {
        tvw_title.setText("临停缴费");
        initData();
        //初始化车牌号
        initCodeName("粤A");
    }

    /**
     * The list instance created here is shared with the adapter, so initList must refill it in
     * place rather than replace it.
     */
    private void initData(){
        list = new ArrayList<>();
        adapter = new CartCodeAdapter(this,list);
        //点击侦听器
        adapter.setListener(listener);
        number_list.setAdapter(adapter);
        // Listens only for the plate-completion action whose extra is read under
        // INPUT_LICENSE_KEY.
        final IntentFilter filter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        registerReceiver(new BroadcastReceiver() {
            // Handles just one broadcast: it unregisters itself at the end whether or not a plate
            // was present, so later completions are not received by this receiver.
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取车牌号
                String license = intent.getStringExtra(INPUT_LICENSE_KEY);
                // Only a non-empty plate hides the keyboard; a null or empty extra leaves it as it
                // is.
                if (license != null && license.length() > 0) {
                    //如果键盘存在就隐藏键盘
                    if (keyboardUtil!=null){
                        keyboardUtil.hideKeyboard();
                    }
                }
                //取消注册
                unregisterReceiver(this);
            }
        }, filter);
    }

    /**
     * Passes the activity for both constructor arguments and hands the refresh view to the
     * presenter to configure; the bt_check case calls this presenter, so it must be set before a
     * query.
     */
    @Override
    public void initPresenterComple() {
        iParkingPaymentPresenter = new ParkingPaymentPresenter(this,this);
        iParkingPaymentPresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh in code each time the screen returns, so the refresh handling the
        // presenter set up runs again without the user pulling.
        xrefresh.startRefresh();
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void onRequestStart() {
        // Shows a modal progress dialog that stays up until onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void initList(ArrayList<String> list) {
        // Clears and refills the shared list instead of assigning a new one, because the adapter
        // keeps the reference it was given in initData.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()){

            case R.id.id_title_menu: //返回
                finish();
                break;
            case R.id.ll_payment_history: //缴费历史
                startActivity(new Intent(this, PaymentHistoryActivity.class));
                break;
            case R.id.bt_check: //查询
                //判断输入不为空
                if (!StringUtil.isEmpty(inputbox1.getText().toString()+inputbox2.getText().toString()
                        +inputbox3.getText().toString()+inputbox4.getText().toString()+inputbox5.getText().toString()
                +inputbox6.getText().toString()+inputbox7.getText().toString()+inputbox8.getText().toString())){
                    iParkingPaymentPresenter.checkCode(inputbox1.getText().toString()+inputbox2.getText().toString()
                        +inputbox3.getText().toString()+inputbox4.getText().toString()+inputbox5.getText().toString()
                +inputbox6.getText().toString()+inputbox7.getText().toString()+inputbox8.getText().toString());
                }else {
                    showErroeMsg("请输入车牌号码");
                }
                break;
            // Tapping any box shows the current keyboard; only when none exists does it build one
            // over the first seven boxes before showing it.
            case R.id.et_car_license_inputbox1:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }

                break;
            case R.id.et_car_license_inputbox2:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox3:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox4:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox5:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox6:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox7:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox8:
                if (keyboardUtil!=null){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil = new LicenseKeyboardUtil(
                            ParkingPaymentActivity.this,
                            new TextView[]{
                                    inputbox1, inputbox2,
                                    inputbox3, inputbox4,
                                    inputbox5, inputbox6,
                                    inputbox7
                            });
                    keyboardUtil.showKeyboard();
                }
                break;
            // Enters eight-box mode: it clears every box, including any prefix, then builds and
            // shows a keyboard that spans all eight.
            case R.id.iv_add:
                iv_add.setVisibility(View.GONE);
                inputbox8.setVisibility(View.VISIBLE);
                inputbox1.setText("");
                inputbox2.setText("");
                inputbox3.setText("");
                inputbox4.setText("");
                inputbox5.setText("");
                inputbox6.setText("");
                inputbox7.setText("");
                inputbox8.setText("");
                keyboardUtil = new LicenseKeyboardUtil(
                        ParkingPaymentActivity.this,
                        new TextView[]{
                                inputbox1, inputbox2,
                                inputbox3, inputbox4,
                                inputbox5, inputbox6,
                                inputbox7,inputbox8
                        });
                keyboardUtil.showKeyboard();
                break;

        }
    }
    /**
     * 侦听器
     */
    private CartCodeAdapter.ClickListener listener =new CartCodeAdapter.ClickListener() {
        // The adapter reports the tapped prefix here, and it replaces whatever is in the boxes.
        @Override
        public void initName(String codeName) {
            initCodeName(codeName);
        }
    };

    /**
     * While the plate keyboard is visible, a back press only hides it and is not passed to the
     * default handling here; otherwise the activity's normal back behaviour runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil!=null){
                LicenseKeyboardUtil ut = keyboardUtil;
                if (ut.isShow()){
                    ut.hideKeyboard();
                    return false;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void initCodeName(String codeName) {
        // Always starts from seven-box mode with every box cleared and a seven-box keyboard, which
        // stays in place when codeName is null or empty.
        iv_add.setVisibility(View.VISIBLE);
        inputbox8.setVisibility(View.GONE);
        inputbox1.setText("");
        inputbox2.setText("");
        inputbox3.setText("");
        inputbox4.setText("");
        inputbox5.setText("");
        inputbox6.setText("");
        inputbox7.setText("");
        inputbox8.setText("");
        keyboardUtil = new LicenseKeyboardUtil(
                ParkingPaymentActivity.this,
                new TextView[]{
                        inputbox1, inputbox2,
                        inputbox3, inputbox4,
                        inputbox5, inputbox6,
                        inputbox7
                });
        // Puts each character of codeName in the box at the same position; characters after the
        // eighth are ignored because no branch matches an index of eight or more.
        if (!StringUtil.isEmpty(codeName)){
            for (int i=0;i<codeName.length();i++){
                if (i==0){
                    inputbox1.setText(codeName.charAt(i)+"");
                }else if (i==1){
                    inputbox2.setText(codeName.charAt(i)+"");
                }else if (i==2){
                    inputbox3.setText(codeName.charAt(i)+"");
                }else if (i==3){
                    inputbox4.setText(codeName.charAt(i)+"");
                }else if (i==4){
                    inputbox5.setText(codeName.charAt(i)+"");
                }else if (i==5){
                    inputbox6.setText(codeName.charAt(i)+"");
                }else if (i==6){
                    inputbox7.setText(codeName.charAt(i)+"");
                }else if (i==7){
                    inputbox8.setText(codeName.charAt(i)+"");
                    iv_add.setVisibility(View.GONE);
                    inputbox8.setVisibility(View.VISIBLE);
                }
            }

            // A prefix longer than seven characters needs the eight-box keyboard. For example,
            // "AB12345C" fills all eight boxes, hides iv_add and takes this branch, while "AB"
            // fills two boxes and keeps seven. The new keyboard is not shown until a box is
            // tapped.
            if (codeName.length()>7){
                keyboardUtil = new LicenseKeyboardUtil(
                        ParkingPaymentActivity.this,
                        new TextView[]{
                                inputbox1, inputbox2,
                                inputbox3, inputbox4,
                                inputbox5, inputbox6,
                                inputbox7,inputbox8
                        });
            }else {
                keyboardUtil = new LicenseKeyboardUtil(
                        ParkingPaymentActivity.this,
                        new TextView[]{
                                inputbox1, inputbox2,
                                inputbox3, inputbox4,
                                inputbox5, inputbox6,
                                inputbox7
                        });
            }
        }
    }

}
