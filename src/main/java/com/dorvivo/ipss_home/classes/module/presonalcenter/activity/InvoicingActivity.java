/*
 * Shows an invoice-information form that either creates a new invoice entry or displays a saved
 * one, and hands checked input to an IInvoicingPresenter. initView picks detail mode when the
 * launching intent carries any extras and new-invoice mode otherwise. onLick sends selector taps
 * to ControlView, which keeps the three string fields in step with their icons, and sends submit
 * taps to getInvoiceData. The presenter answers through the ICreateVoiceView callbacks:
 * initInvoice fills the form from an InvoiceBean, showErroeMsg re-enables submit, and
 * onRequestStart/onRequestEnd drive a progress dialog. Picking an invoice in InvoiceListActivity
 * returns through onActivityResult, which asks the presenter to load that invoice.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ICreateVoiceView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.InvoicingPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoicingPresenter;

/**
 * @类名称 InvoicingActivity
 * @类描述：开票信息界面
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_invoicing)
public class InvoicingActivity extends BaseActivity implements ICreateVoiceView {

    /**
     * Submit button. It is hidden in detail mode, shown again after an invoice is picked from the
     * list, and re-enabled by showErroeMsg.
     */
    @Id(R.id.bt_submit)
    @Click
    private Button bt_submit;

    private String companyName;

    @Id(R.id.iv_ordinary)
    @Click
    private ImageView ivOrdinary;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.iv_added_tax)
    @Click
    private ImageView ivAddedTax;

    @Id(R.id.iv_personal)
    @Click
    private ImageView iv_personal;

    @Id(R.id.iv_company)
    @Click
    private ImageView iv_company;


    @Id(R.id.ll_ordinary)
    private LinearLayout ll_ordinary;

    @Id(R.id.ll_added_tax)
    private LinearLayout ll_added_tax;

    /**
     * Hidden by initView in both modes.
     */
    @Id(R.id.ll_end_time)
    private LinearLayout ll_end_time;

    @Id(R.id.layout)
    private LinearLayout layout;

    /**
     * Read as companyName on submit. initInvoice fills it from unitName only when the bean is an
     * ordinary invoice.
     */
    @Id(R.id.ed_company_name)
    private EditText ed_company_name;

    /**
     * Unit name, which is required only when submitting a special invoice.
     */
    @Id(R.id.ed_company)
    private EditText ed_company;

    /**
     * Read twice in getInvoiceData, as taxpayerCode for validation and as identificationCode for
     * the presenter.
     */
    @Id(R.id.ed_identification_code)
    private EditText ed_identification_code;

    @Id(R.id.ed_register_address)
    private EditText ed_register_address;

    @Id(R.id.ed_register_phone)
    private EditText ed_register_phone;

    @Id(R.id.ed_account_opening_bank)
    private EditText ed_account_opening_bank;

    @Id(R.id.ed_bank_account)
    private EditText ed_bank_account;

    @Id(R.id.ed_ticket_collector)
    private EditText ed_ticket_collector;

    @Id(R.id.ed_phone_collector)
    private EditText ed_phone_collector;

    @Id(R.id.ed_address_collector)
    private EditText ed_address_collector;

    /**
     * Optional; its format is checked only when it is non-empty.
     */
    @Id(R.id.ed_eml_collector)
    private EditText ed_eml_collector;

    @Id(R.id.iv_default)
    @Click
    private ImageView iv_default;

    @Id(R.id.iv_default_no)
    @Click
    private ImageView iv_default_no;

    /**
     * Delete action that opens the confirmation dialog. initView hides it in both modes.
     */
    @Click
    @Id(R.id.id_over)
    private TextView id_over;

    /**
     * Opens InvoiceListActivity with request code 2002 so the user can pick a saved invoice.
     */
    @Click
    @Id(R.id.selecyLayout)
    private TextView selecyLayout;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    /**
     * 发票抬头 0:个人 1:企业
     **/
    private String mInvoiceheadType = "0";

    /**
     * 发票类型 0:普通，1：专用
     **/
    private String mInvoiceType = "0";

    /**
     * 默认状态 0,否 1是
     **/
    private String status = "0";

    /**
     * 发票ID
     **/
    private String mId = "";

    /**
     * Taken from the "type" extra. initInvoice moves focus to ed_company only while this is still
     * the empty string.
     */
    private String mType = "";
    /**
     * Created in initPresenterComple and used by submit, by onActivityResult and for the delete
     * flow's dialog callbacks.
     */
    IInvoicingPresenter createVoicePresenter;


    @Override
    public void initPresenterComple() {
        createVoicePresenter = new InvoicingPresenter(this, this);
    }

    @Override
    public void initView() {
        // Any extras bundle at all, even one without "id", switches to read-only detail mode.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            mId = intent.getString("id");
            Log.e("tag", "mId======" + mId);
            mType = intent.getString("type");
            tvw_title.setText("发票详情");
            id_over.setVisibility(View.GONE);
            bt_submit.setVisibility(View.GONE);
            // Locks the selectors and text fields, since detail mode only displays data.
            setEnable();
        } else {
            tvw_title.setText("新建发票信息");
            id_over.setVisibility(View.GONE);
        }
        ll_end_time.setVisibility(View.GONE);
        // Only the type selector is reset here, to ordinary. The heading and default icons are set
        // later by a tap or by initInvoice, while their fields keep their initial "0".
        ControlView(0);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.iv_ordinary:
                ControlView(0);
                break;
            case R.id.iv_added_tax:
                ControlView(1);
                break;
            case R.id.iv_personal:
                ControlView(2);
                break;
            case R.id.iv_company:
                ControlView(3);
                break;
            case R.id.iv_default:
                ControlView(4);
                break;
            case R.id.iv_default_no:
                ControlView(5);
                break;
            case R.id.bt_submit:
                // The currently selected invoice type decides which validation branch
                // getInvoiceData runs.
                if (mInvoiceType.equals("0")) {
                    getInvoiceData("0");
                } else {
                    getInvoiceData("1");
                }
                break;
            case R.id.id_title_menu:
                finish();
                break;

            case R.id.id_over:
                show("确定删除该发票吗？");
                break;
            case R.id.selecyLayout:
                Log.e("tag", "请选择开票信息");
                //跳转到发票列表
                Intent intent = new Intent(this, InvoiceListActivity.class);
                // Both this extra and the request code 2002 pair with the check in
                // onActivityResult.
                intent.putExtra("method", "2002");
                this.startActivityForResult(intent, 2002);
                break;

        }
    }

    /**
     * 控制开票类型及发票抬头
     *
     * @param n
     */
    public void ControlView(int n) {
        // Codes 0/1 set the invoice type, 2/3 the heading (personal/company) and 4/5 the default
        // flag. Any other n changes nothing. In each pair the chosen option gets the sel_no
        // drawable and its partner gets sel_off.
        if (n == 0) {
            // Both sections stay visible whichever invoice type is chosen.
            ll_ordinary.setVisibility(View.VISIBLE);
            ll_added_tax.setVisibility(View.VISIBLE);
            ivOrdinary.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            ivAddedTax.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
            mInvoiceType = "0";
        } else if (n == 1) {
            ll_ordinary.setVisibility(View.VISIBLE);
            ll_added_tax.setVisibility(View.VISIBLE);
            ivOrdinary.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
            ivAddedTax.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            mInvoiceType = "1";
        } else if (n == 2) {
            mInvoiceheadType = "0";
            iv_personal.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_company.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        } else if (n == 3) {
            mInvoiceheadType = "1";
            iv_company.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_personal.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        } else if (n == 4) {
            status = "1";
            iv_default.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_default_no.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        } else if (n == 5) {
            status = "0";
            iv_default_no.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_default.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        }
    }

    /**
     * 提交保存发票信息
     */
    public void getInvoiceData(String type) {
        // Every field is trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String companyName = ed_company_name.getText().toString().trim();
        String unitName = ed_company.getText().toString().trim();
        String taxpayerCode = ed_identification_code.getText().toString().trim();
        String registeredAddress = ed_register_address.getText().toString().trim();
        String registeredPhoneNum = ed_register_phone.getText().toString().trim();
        String bankName = ed_account_opening_bank.getText().toString().trim();
        String bankAccount = ed_bank_account.getText().toString().trim();
        String recipientName = ed_ticket_collector.getText().toString().trim();
        String recipientMobile = ed_phone_collector.getText().toString().trim();
        String recipientAddress = ed_address_collector.getText().toString().trim();
        String recipientEmail = ed_eml_collector.getText().toString().trim();
        String identificationCode = ed_identification_code.getText().toString().trim();
        String id = mId;
        // 专票时拼接的注册地址电话、开户行及账号
        String registeredInfo = "";
        String bankInfo = "";
        // A special invoice ("1") needs six company fields. They are checked in order, and the
        // first empty one shows its message and stops the submit.
        if (type.equals("1")) {
            if (unitName.isEmpty()) {
                showErroeMsg("请输入单位名称");
                return;
            }
            if (taxpayerCode.isEmpty()) {
                showErroeMsg("请输入纳税人识别码");
                return;
            }
            if (registeredAddress.isEmpty()) {
                showErroeMsg("请输入注册地址");
                return;
            }
            if (registeredPhoneNum.isEmpty()) {
                showErroeMsg("请输入注册电话");
                return;
            }

            // Address and phone are joined with no separator, for example "A" and "123" give
            // "A123". bankInfo is joined the same way.
            registeredInfo = registeredAddress + registeredPhoneNum;
            if (bankName.isEmpty()) {
                showErroeMsg("请输入开户银行");
                return;
            }

            if (bankAccount.isEmpty()) {
                showErroeMsg("请输入银行账户");
                return;
            }

            bankInfo = bankName + bankAccount;

        }

        // The recipient checks below apply to both invoice types.
        if (recipientName.isEmpty()) {
            showErroeMsg("请输入收票人姓名");
            return;
        }

        if (recipientMobile.isEmpty()) {
            showErroeMsg("请输入收票人手机号");
            return;
        }

        // The number is first checked for being non-empty, then for format through
        // StringUtil.checkMobileNumber.
        if (!StringUtil.checkMobileNumber(recipientMobile)) {
            showErroeMsg("请输入正确的收票人手机号");
            return;
        }

        if (recipientAddress.isEmpty()) {
            showErroeMsg("请输入收票人地址");
            return;
        }

        if (!recipientEmail.isEmpty() && !StringUtil.checkEmail(recipientEmail)) {
            showErroeMsg("请输入正确的收票人邮箱");
            return;
        }
        // Type "1" sends "028". Any other type, which from onLick means "0", sends "026".
        String invoice_type = "026";
        if (type.equals("1")) {
            invoice_type = "028";
        } else {
            invoice_type = "026";
        }
        // id is mId, which stays "" when the form was opened without extras.
        createVoicePresenter.saveInvoice(invoice_type, companyName, identificationCode, recipientName, recipientMobile,
                "0", id, recipientEmail, registeredInfo, bankInfo, registeredAddress, registeredPhoneNum,
                bankName, bankAccount);
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }


    @Override
    public void onRequestStart(boolean showProgress) {
        // The progress dialog appears only on request, but onRequestEnd cancels it in every case.
        if (showProgress) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }

    @Override
    public void showErroeMsg(String msg) {
        // Turns submit back on, so a failed check or request leaves the button usable.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, msg);
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * 初始化发票信息
     *
     * @param invoiceBean
     */
    @Override
    public void initInvoice(InvoiceBean invoiceBean) {
        // requestFocus also makes ed_company focusable again.
        if (mType.equals("")) {

            requestFocus(ed_company);
        }
        Log.e("tag", "-1----------" + invoiceBean);
        // A null bean changes no field. A non-null bean must have non-null invoiceType and status,
        // or equals throws; invoiceObj comes only with an ordinary invoice.
        if (invoiceBean != null) {
            Log.e("tag", "-2----------" + invoiceBean);
            // The unit name also goes into ed_company_name, but only for an ordinary invoice.
            if (invoiceBean.invoiceType.equals("0")) {
                ControlView(0);
                ed_company_name.setText(invoiceBean.unitName);
            } else {
                ControlView(1);
            }
            // Putting the literal first means a null invoiceObj selects the company heading (code
            // 3) without throwing.
            if ("0".equals(invoiceBean.invoiceObj)) {
                ControlView(2);
            } else {
                ControlView(3);
            }

            if (invoiceBean.status.equals("1")) {
                ControlView(4);
            } else {
                ControlView(5);
            }

            // The recipient and company fields are filled for both invoice types.
            ed_ticket_collector.setText(invoiceBean.recipientName);
            ed_phone_collector.setText(invoiceBean.recipientMobile);
            ed_address_collector.setText(invoiceBean.recipientAddress);
            ed_eml_collector.setText(invoiceBean.recipientEmail);

            ed_company.setText(invoiceBean.unitName);
            ed_identification_code.setText(invoiceBean.taxpayerCode);
            ed_register_address.setText(invoiceBean.registeredAddress);
            ed_register_phone.setText(invoiceBean.registeredPhone);

            ed_account_opening_bank.setText(invoiceBean.bankName);

            ed_bank_account.setText(invoiceBean.bankAccount);
        }


    }

    public void setEnable() {
        // Hides any open soft keyboard first. After that, only the type and heading icons become
        // unclickable, and the text fields become unfocusable.
        closeKeyboard();
        ivOrdinary.setClickable(false);
        ivAddedTax.setClickable(false);
        iv_personal.setClickable(false);
        iv_company.setClickable(false);
        ed_ticket_collector.setFocusable(false);
        ed_phone_collector.setFocusable(false);
        ed_address_collector.setFocusable(false);
        ed_company.setFocusable(false);
        ed_identification_code.setFocusable(false);
        ed_register_address.setFocusable(false);
        ed_register_phone.setFocusable(false);
        ed_account_opening_bank.setFocusable(false);
        ed_bank_account.setFocusable(false);

        ed_company_name.setFocusable(false);
        ed_eml_collector.setFocusable(false);
    }

    /**
     * Built once on the first show and cleared by the cancel listener, so the next show builds a
     * new dialog.
     */
    private Dialog dialog;

    @Override
    public void show(String msg) {
        // While a dialog already exists, it is reused as it is, so a new msg is ignored until that
        // dialog is cancelled.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", msg,
                    "取消", "确定", cancelClickListener,
                    okClickListener);
        }
        showDialog(dialog);
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dropping the reference after cancel lets the next show call build a new dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }
    };
    /**
     * 确定按钮监听事件
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    public void showDialog(Dialog dialog) {
        // Skips show() when the dialog is already on screen, so the same dialog is never shown
        // twice.
        if ((dialog != null && !dialog.isShowing())) {
            dialog.show();
        }

    }

    public void requestFocus(View view) {
        if (view != null) {
            // The focusable flags are set before requestFocus because setEnable may have cleared
            // them, and an unfocusable view cannot take focus.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    private void closeKeyboard() {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no keyboard to hide.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 2002. A selected invoice is then loaded and submit is shown again,
        // even in detail mode.
        if (resultCode == 2002 && requestCode == 2002) {
            String id = data.getStringExtra("id");
            Log.e("tag", "-1---------" + id);
            createVoicePresenter.getInvoiceDetail(id);
            // Only submit visibility changes here. Fields locked by setEnable stay unfocusable.
            bt_submit.setVisibility(View.VISIBLE);

        }
    }
}
