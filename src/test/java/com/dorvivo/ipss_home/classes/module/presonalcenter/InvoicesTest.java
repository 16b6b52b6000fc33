package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.CreateVoiceActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoicingActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoicingRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PaymentRecodeActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.FeeRoutes;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Callers pass null when the screen needs no extras, or the intent captured from the previous
     * screen to carry its extras.
     */
    private <A extends Activity> A open(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        Await.settled(server);
        return activity;
    }

    /**
     * Sets the field's text directly; the screens read it when submitting.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The invoice title rows of the list, as the user sees them. */
    private static ViewGroup rows(Activity list) {
        // The rows are the direct children of this container, so the tests index titles by child
        // position.
        return list.findViewById(R.id.content);
    }

    @Test
    public void anInvoiceRequestedForAPaidBillIsIssuedAndListedInTheInvoiceRecords() {
        // Marks bill FO1 as paid so it is listed on the paid tab with an invoice button.
        FeeRoutes.paymentWentThrough(server.store, "FO1");
        Activity records = open(PaymentRecodeActivity.class, null);
        ((ViewGroup) ((ViewGroup) records.findViewById(R.id.select_tag_view)).getChildAt(0)).getChildAt(1).performClick();
        // The tap above selects the second entry of the records tag bar, where the paid bill is
        // listed.
        Await.settled(server);
        ((ViewGroup) records.findViewById(sj.qqkeyboard.R.id.content)).getChildAt(0).findViewById(R.id.btn_make_bill).performClick();
        // The first paid row's invoice button starts the invoicing screen for that bill.
        Activity invoicing = open(InvoicingActivity.class, shadowOf(records).getNextStartedActivity());
        assertTrue(StartApp.visibleTexts(invoicing).contains("发票详情"));

        // A second title is put straight into the store as a copy of the first, turned into a
        // special invoice with a taxpayer code; it becomes row 1 of the title list.
        JsonObject special = server.store.list("invoiceInfos").get(0).getAsJsonObject().deepCopy();
        special.addProperty("id", "i2");
        special.addProperty("invoiceType", "1");
        special.remove("invoiceObj");
        special.addProperty("taxpayerCode", "91440101MA5CYZ0001");
        server.store.list("invoiceInfos").add(special);
        invoicing.findViewById(R.id.selecyLayout).performClick();
        Intent pick = shadowOf(invoicing).getNextStartedActivity();
        Activity titles = open(InvoiceListActivity.class, pick);
        rows(titles).getChildAt(1).performClick();
        // The title list returns its choice as its activity result, and replaying that on the
        // invoicing screen fills the form.
        shadowOf(invoicing).receiveResult(pick, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        Await.settled(server);
        assertEquals("91440101MA5CYZ0001", ((TextView) invoicing.findViewById(R.id.ed_identification_code)).getText().toString());
        // Choosing row 0 next must overwrite the form with the first title's recipient.
        rows(titles).getChildAt(0).performClick();
        shadowOf(invoicing).receiveResult(pick, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        Await.settled(server);
        assertEquals("张三", ((TextView) invoicing.findViewById(R.id.ed_ticket_collector)).getText().toString());
        invoicing.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        // Submitting raises two toasts, success and then the file-opening one, so the first is
        // checked with showedToast.
        assertTrue(ShadowToast.showedToast("开票成功"));
        assertEquals("正在打开，请稍等", ShadowToast.getTextOfLatestToast());
        // The issued invoice number is read back from the bill's record in feeReceived, and the
        // app then opens a URL ending in that number plus .pdf.
        String no = server.store.list("feeReceived").get(11).getAsJsonObject().get("invoiceNo").getAsString();
        assertTrue(shadowOf(invoicing).getNextStartedActivity().getDataString().endsWith(no + ".pdf"));

        // The issued records must show the invoice number, the fee type and the amount.
        Activity issued = open(InvoicingRecodeActivity.class, null);
        assertTrue(StartApp.visibleTexts(issued).containsAll(List.of(no, "物业费", "120.50元")));
    }

    /**
     * Adds, edits and deletes a title through the same form screen, reloading the list between
     * steps by pausing and resuming the controller, which is why the controller is kept and not
     * only the activity.
     */
    @Test
    public void invoiceTitlesAreAddedEditedAndDeletedAndAddingNeedsTheCompanyName() {
        ActivityController<InvoiceListActivity> list = Robolectric.buildActivity(InvoiceListActivity.class).setup();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(list.get()).containsAll(List.of("普票", "张三", "13800000001")));

        Screens.tapText(list.get(), "新增开票信息");
        Activity add = open(CreateVoiceActivity.class, shadowOf(list.get()).getNextStartedActivity());
        // Submitting an empty form stops at the company-name check before any other field.
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_company, "云筑科技有限公司");
        type(add, R.id.ed_company_name, "云筑科技有限公司");
        type(add, R.id.ed_ticket_collector, "李四");
        type(add, R.id.ed_phone_collector, "13900000002");
        type(add, R.id.ed_address_collector, "阳光大道8号");
        // This tap selects the added-tax type; the taxpayer and bank fields filled after it are
        // read back on the edit screen.
        add.findViewById(R.id.iv_added_tax).performClick();
        type(add, R.id.ed_identification_code, "91440101MA5CYZ0001");
        type(add, R.id.ed_register_address, "阳光大道8号");
        type(add, R.id.ed_register_phone, "02088880000");
        type(add, R.id.ed_account_opening_bank, "工商银行");
        type(add, R.id.ed_bank_account, "6222000011112222");
        add.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // Pausing and resuming makes the list reload, which brings the new title in as row 1.
        list.pause().resume();
        Await.settled(server);
        assertEquals(2, rows(list.get()).getChildCount());
        // The edit control on row 1 opens the same form, prefilled with that title.
        rows(list.get()).getChildAt(1).findViewById(R.id.edt_ll).performClick();
        Activity edit = open(CreateVoiceActivity.class, shadowOf(list.get()).getNextStartedActivity());
        assertEquals("李四", ((TextView) edit.findViewById(R.id.ed_ticket_collector)).getText().toString());
        assertEquals("91440101MA5CYZ0001", ((TextView) edit.findViewById(R.id.ed_identification_code)).getText().toString());
        type(edit, R.id.ed_ticket_collector, "王五");
        edit.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit updates the second stored title in place and adds no third one.
        assertEquals("王五", server.store.list("invoiceInfos").get(1).getAsJsonObject().get("recipientName").getAsString());

        list.pause().resume();
        Await.settled(server);
        rows(list.get()).getChildAt(1).findViewById(R.id.edt_ll).performClick();
        Activity delete = open(CreateVoiceActivity.class, shadowOf(list.get()).getNextStartedActivity());
        // Deleting asks for confirmation, and the dialog button is found by its text.
        delete.findViewById(R.id.id_over).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Await.settled(server);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the seeded title remains.
        assertEquals(1, server.store.list("invoiceInfos").size());
    }

    /**
     * The two icons act as a radio pair: the tapped one gets ad_pay_ico_sel_no and the other
     * ad_pay_ico_sel_off, and the form opens with the no icon chosen.
     */
    @Test
    public void theDefaultChoiceOnTheInvoiceFormMovesToTheTappedIcon() {
        Activity form = open(InvoicingActivity.class, null);
        ImageView yes = form.findViewById(R.id.iv_default);
        ImageView no = form.findViewById(R.id.iv_default_no);
        // The app draws the chosen option with ad_pay_ico_sel_no and the other with ad_pay_ico_sel_off.
        assertEquals(R.drawable.ad_pay_ico_sel_no, shadowOf(no.getDrawable()).getCreatedFromResId());

        yes.performClick();
        assertEquals("是 is chosen", R.drawable.ad_pay_ico_sel_no, shadowOf(yes.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ad_pay_ico_sel_off, shadowOf(no.getDrawable()).getCreatedFromResId());
        no.performClick();
        assertEquals(R.drawable.ad_pay_ico_sel_off, shadowOf(yes.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ad_pay_ico_sel_no, shadowOf(no.getDrawable()).getCreatedFromResId());
    }

    /**
     * Searches the view tree depth first for a TextView whose text matches and clicks the first
     * match; contentEquals compares the CharSequence directly, so styled text needs no String
     * conversion, and it returns false if nothing matched.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
