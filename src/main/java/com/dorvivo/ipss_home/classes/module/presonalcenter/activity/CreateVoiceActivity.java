/*
 * Form for creating, editing or viewing an invoice profile. initView picks the mode from the
 * launch extras. With an "id" it asks the presenter for the record, and initInvoice later fills
 * the fields from the returned InvoiceBean. ControlView is the single place that flips the three
 * two-way choices (invoice type, header type, default flag), both their icons and their string
 * fields. Submit checks the inputs in getInvoiceData and passes all fields plus those flags to
 * saveInvoice. Delete goes through a confirm dialog that is cached in the dialog field and cleared
 * after each use.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.CreateVoicePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ICreateVoicePresenter;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_create_voice)
public class CreateVoiceActivity  extends BaseActivity implements ICreateVoiceView {
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.iv_ordinary)
    @Click
    private ImageView ivOrdinary;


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

    @Id(R.id.layout)
    private LinearLayout layout;

    @Id(R.id.iv_default)
    @Click
    private ImageView ivDefault;

    @Id(R.id.iv_default_no)
    @Click
    private ImageView ivDefaultNo;

    @Id(R.id.bt_submit)
    @Click
    private Button bt_submit;

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.ed_company_name)
    private EditText ed_company_name;

    @Id(R.id.ll_end_time)
    private LinearLayout ll_end_time;
    @Id(R.id.id_over)
    @Click
    private TextView id_over;

    //收取人信息
    @Id(R.id.ed_ticket_collector)
    private EditText ed_ticket_collector;
    @Id(R.id.ed_phone_collector)
    private EditText ed_phone_collector;
    @Id(R.id.ed_address_collector)
    private EditText ed_address_collector;
    @Id(R.id.ed_eml_collector)
    private EditText ed_eml_collector;
    //公司
    @Id(R.id.ed_company)
    private EditText ed_company;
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

    /**发票抬头类型*/
    private String mInvoiceheadType="0";//0个人，1公司
    /**普票、专票*/
    private String mInvoiceType="0";//0普通，1专票
    /**是否为默认发票*/
    private String status="0";//默认为0，设为默认为1
    /**
     * Record id from the extras. It stays empty for a new invoice and is passed as-is to
     * saveInvoice and deleteInvoice.
     */
    private String mId="";
    /**
     * Empty means edit and "detail" means read-only view. When no extras exist it stays empty.
     */
    private String mType ="";
    /**
     * Cached confirm dialog. It is set to null after each dismissal so the next show builds a new
     * one.
     */
    private Dialog dialog;

    private String companyName;

    ICreateVoicePresenter createVoicePresenter;

    @Override
    public void initPresenterComple() {
        // The presenter is created here, before initView, because initView may call
        // getInvoiceDetail at once.
        createVoicePresenter=new CreateVoicePresenter(this,this);
    }
    @Override
    public void initView() {
        // Having any extras at all is what separates edit or view from create. In edit mode the
        // "id" and "type" extras are both expected.
        Bundle extras=getIntent().getExtras();
        if (extras!=null){
            mId =extras.getString("id");
            mType =extras.getString("type");
            // Edit mode shows the title-bar text as a delete action, which is wired to the confirm
            // dialog in onLick.
            if (mType.equals("")){
                tvw_title.setText("编辑发票信息");
                id_over.setVisibility(View.VISIBLE);
                id_over.setTextColor(Color.parseColor("#000000"));
                id_over.setText("删除");
            }else if(mType.equals("detail")){
                tvw_title.setText("发票详情");
                id_over.setVisibility(View.GONE);
                bt_submit.setVisibility(View.GONE);
                setEnable();
            }
            // Loading is asynchronous. The fields are filled when the presenter calls initInvoice,
            // which happens after the defaults set at the end of this method.
            createVoicePresenter.getInvoiceDetail(mId);
        }else {
            // A new invoice keeps the field defaults: personal header, ordinary invoice, not
            // default.
            tvw_title.setText("新建发票信息");
            id_over.setVisibility(View.GONE);
        }
        ll_end_time.setVisibility(View.GONE);
        // Starts every mode on the ordinary-invoice icons. initInvoice may later override this
        // with the loaded type.
        ControlView(0);
    }

    @Override
    public void onLick(View v) {
        // Each icon maps to one ControlView position: 0/1 choose the invoice type, 2/3 the header
        // type, and 4/5 whether the invoice is default.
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
                //提交
                if (mInvoiceType.equals("0")){
                    getInvoiceData("0");
                }else {
                    getInvoiceData("1");
                }

                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                // The text passed here is used only when the dialog is first built. A cached
                // dialog keeps its earlier message.
                show("确定删除该发票吗？");
                break;
            default:
                break;
        }
    }

    /**
     * Positions come in pairs. Each pair sets one flag and swaps the selected and unselected icons
     * of its two images. Positions outside 0–5 do nothing.
     */
    public void ControlView(int position) {
        // Both sections stay visible for either invoice type. Only the icons and mInvoiceType
        // change.
        if (position == 0) {
            ll_ordinary.setVisibility(View.VISIBLE);
            ll_added_tax.setVisibility(View.VISIBLE);
            ivOrdinary.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            ivAddedTax.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
            mInvoiceType="0";
        } else if (position == 1) {
            ll_ordinary.setVisibility(View.VISIBLE);
            ll_added_tax.setVisibility(View.VISIBLE);
            ivOrdinary.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
            ivAddedTax.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            mInvoiceType="1";
        }else if(position==2){
            mInvoiceheadType="0";
            iv_personal.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_company.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        }else if(position==3){
            mInvoiceheadType="1";
            iv_company.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_personal.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        }else if(position==4){
            status="1";
            ivDefault.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            ivDefaultNo.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        }else if(position==5){
            status="0";
            ivDefaultNo.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            ivDefault.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        }
    }

    /**获取页面数据,type=0时为普通发票，type=1时为增值税发票*/
    public void getInvoiceData(String type){
        // The header text is read and saved, but no check requires it.
        String mCompanyName = ed_company_name.getText().toString().trim();//发票抬头
        String companyName = ed_company.getText().toString().trim();//公司名称
        String identificationCode = ed_identification_code.getText().toString().trim();//公司营业执照注册号或纳税人识别码(增值税税号)
        String companyAddress = ed_register_address.getText().toString().trim();//公司注册地址
        String recognition = ed_register_phone.getText().toString().trim();//公司营业执照注册电话
        String open = ed_account_opening_bank.getText().toString().trim();//公司开户银行名称
        String bank = ed_bank_account.getText().toString().trim();//公司银行账号

        String recipientName = ed_ticket_collector.getText().toString().trim();//收票人姓名
        String recipientPhone = ed_phone_collector.getText().toString().trim();//收票人手机号
        String recipientEmail = ed_eml_collector.getText().toString().trim();//收票人邮箱
        String recipientAddress = ed_address_collector.getText().toString().trim();//收票人地址
        // Checks stop at the first failure, so the user sees one message at a time, in the order
        // written.
        if (companyName.isEmpty()){
            showErroeMsg("请输入单位名称");
            return;
        }
        // Type "1" also requires the tax code, registered address and phone, bank name and
        // account. For type "0" these fields are still sent, even if empty.
        if (type.equals("1")){
            if (identificationCode.isEmpty()){
                showErroeMsg("请输入纳税人识别码");
                return;
            }
            if (companyAddress.isEmpty()){
                showErroeMsg("请输入注册地址");
                return;
            }
            if (recognition.isEmpty()){
                showErroeMsg("请输入注册电话");
                return;
            }
            if (open.isEmpty()){
                showErroeMsg("请输入开户银行");
                return;
            }
            if (bank.isEmpty()){
                showErroeMsg("请输入银行账户");
                return;
            }
        }
        // The recipient's name, phone and address are always required, whatever the invoice type.
        if (recipientName.isEmpty()){
            showErroeMsg("请输入收票人姓名");
            return;
        }
        if (recipientPhone.isEmpty()){
            showErroeMsg("请输入收票人手机号");
            return;
        }
        // The format is checked only after the empty check, so an empty phone gets the "please
        // enter" message rather than the "incorrect" one.
        if (!StringUtil.checkMobileNumber(recipientPhone)){
            showErroeMsg("请输入正确的收票人手机号");
            return;
        }
        if (recipientAddress.isEmpty()){
            showErroeMsg("请输入收票人地址");
            return;
        }
        // Email is optional. It is checked only when something is entered, and an empty value is
        // sent as "".
        if (!recipientEmail.isEmpty()){
            if (!StringUtil.checkEmail(recipientEmail)){
                showErroeMsg("请输入正确的收票人邮箱");
                return;
            }
        }

        // The argument order differs from the field order: bank account comes before bank name,
        // and recipient address before phone. Keep it in line with saveInvoice's parameters.
        createVoicePresenter.saveInvoice(mId,mInvoiceType,mInvoiceheadType,mCompanyName,companyName,identificationCode,companyAddress,recognition, bank,
                open,recipientName,recipientAddress,recipientPhone,"","",status,recipientEmail);

    }
    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean needProgress) {
        // Requests started with needProgress false show no dialog, but onRequestEnd still calls
        // cancelDlg.
        if (needProgress) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }


    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showErroeMsg(String message) {
        // Turns the submit button back on after any error message, so the user can try again after
        // fixing the input.
        bt_submit.setEnabled(true);
        ToastUtil.show(this,message);
    }
    @Override
    public void back() {
        finish();
    }

    @Override
    public void initInvoice(InvoiceBean invoiceBean) {
        // Edit mode puts focus in the company field. Detail mode skips this because setEnable has
        // made the fields non-focusable.
        if (mType.equals("")){
            requestFocus(ed_company);
        }
        if (invoiceBean!=null){
            // Only ordinary invoices fill the header field. Any other value selects position 1 and
            // leaves it empty.
            if (invoiceBean.invoiceType.equals("0")){
                ControlView(0);
                ed_company_name.setText(invoiceBean.unitName);
            }else {
                ControlView(1);
            }
            // The constant is compared first, so a null invoiceObj falls through to the company
            // header instead of throwing.
            if ("0".equals(invoiceBean.invoiceObj)){
                ControlView(2);
            }else {
                ControlView(3);
            }
            // Any status other than "1" is shown as not default.
            if (invoiceBean.status.equals("1")){
                ControlView(4);
            }else {
                ControlView(5);
            }
            ed_ticket_collector.setText(invoiceBean.recipientName);
            ed_phone_collector.setText(invoiceBean.recipientMobile);
            ed_address_collector.setText(invoiceBean.recipientAddress);
            ed_eml_collector.setText(invoiceBean.recipientEmail);
            // The company field is always filled from unitName, the same value used for the header
            // text in the ordinary case.
            ed_company.setText(invoiceBean.unitName);
            ed_identification_code.setText(invoiceBean.taxpayerCode);
            ed_register_address.setText(invoiceBean.registeredAddress);
            ed_register_phone.setText(invoiceBean.registeredPhone);
            ed_account_opening_bank.setText(invoiceBean.bankName);
            ed_bank_account.setText(invoiceBean.bankAccount);

        }
    }
    /**查看发票时设置不可点击*/
    public void setEnable(){
        // The keyboard is hidden first, because removing focusability from a field does not close
        // an open keyboard.
        closeKeyboard();
        // Only the type and header icons stop taking taps. The mode-control views are handled in
        // initView.
        ivOrdinary.setClickable(false);
        ivAddedTax.setClickable(false);
        iv_personal.setClickable(false);
        iv_company.setClickable(false);
        // Making EditTexts non-focusable stops the user from typing in them while their text stays
        // visible.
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

    @Override
    public void show(final String message) {
        // A dialog is built only when none is cached. The same listeners then drive both of its
        // buttons.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this,"温馨提示",message,"取消","确定",cancelClickListener, okClickListener);
        }
        // showDialog skips the show call if the dialog is already showing, so repeated taps do not
        // stack dialogs.
        showDialog(dialog);
    }



    /**
     * 展示弹框
     *
     * @param dialog 弹框
     */
    public void showDialog(Dialog dialog) {
        // Null-safe, and no-op for a dialog that is already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * Cancel按钮点击后的操作
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the cached dialog lets the next delete tap build a new one.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };
    /**
     * OK按钮点击后的操作
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete request is sent before the dialog closes. What happens afterwards, such
            // as going back, is left to the presenter's callbacks.
            createVoicePresenter.deleteInvoice(mId);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * 使某一控件获取焦点
     */
    public void requestFocus(View view){
        // Both focus flags are turned on before requestFocus, because a view that is not focusable
        // in touch mode ignores the request on a touch screen.
        if(view!=null) {
            view.setFocusable(true);//这句就是设置文本框可获取焦点
            view.setFocusableInTouchMode(true);
            view.requestFocus();//这句就是获取文本框焦点
        }
    }
    private void closeKeyboard() {
        // peekDecorView returns null before the window's views exist; in that case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
