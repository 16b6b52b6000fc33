/*
 * Robolectric tests of the property-fee payment flow, each against a fresh local server with a
 * logged-in user. openBills goes from the life-payment screen through the property-fee tile to the
 * bill list and waits for it to load. tick taps one fee's checkbox by period group and row,
 * confirm moves on to the confirm screen, and lastOrder reads the newest record of the server's
 * feeOrders list. The tests check totals and texts on screen, and the orders and bills the server
 * stores after a submit, whose payment step ends with the cancel toast here.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.LifePaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyComfirmActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ALiPayResultActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.FeeRoutes;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayPropertyTest {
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

    /** Life payment → property fee → the bill list of the first house, as the user opens it. */
    private Activity openBills() {
        Activity life = Robolectric.buildActivity(LifePaymentActivity.class).setup().get();
        life.findViewById(R.id.llt_pay_for_property).performClick();
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(PayPropertyActivity.class.getName(), next.getComponent().getClassName());
        Activity bills = Robolectric.buildActivity(PayPropertyActivity.class, next).setup().get();
        // The caller reads the rendered rows right away, so the wait for the bill list's requests
        // comes before returning.
        Await.settled(server);
        return bills;
    }

    /** Taps the checkbox of fee j of period group i. */
    private static void tick(Activity bills, int i, int j) {
        // Each child of this container is one period group, in the order shown, so index 0 is the
        // first period; within a group, sec_content holds one row per fee.
        ViewGroup groups = bills.findViewById(sj.qqkeyboard.R.id.content);
        ViewGroup fees = groups.getChildAt(i).findViewById(R.id.sec_content);
        fees.getChildAt(j).findViewById(R.id.act_check).performClick();
    }

    private Activity confirm(Activity bills) {
        bills.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(bills).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(PayPropertyComfirmActivity.class, next).setup().get();
        Await.settled(server);
        return confirm;
    }

    private JsonObject lastOrder() {
        // The newest order is the last one added; with no order stored, the get throws
        // IndexOutOfBoundsException.
        return server.store.list("feeOrders").get(server.store.list("feeOrders").size() - 1).getAsJsonObject();
    }

    @Test
    public void payingTwoBillsWithPointsAndAnInvoiceOpensAnOrderThatThePaySdkLeavesUnpaid() {
        Activity bills = openBills();
        assertTrue(StartApp.visibleTexts(bills).containsAll(
                java.util.List.of("翠湖花园1栋101", "2026-10", "2026-11", "物业费", "公摊水电费", "120.50", "30.25")));
        tick(bills, 0, 0);
        tick(bills, 1, 0);
        // One fee is ticked in each period, and the total 241.00 is 2 × 120.50.
        assertTrue(StartApp.visibleTexts(bills).containsAll(java.util.List.of("共2项", "241.00")));

        Activity confirm = confirm(bills);
        assertTrue(StartApp.visibleTexts(confirm).toString(), StartApp.visibleTexts(confirm).containsAll(
                java.util.List.of("共2个缴费项目", "¥241.00", "（5.0元）")));
        confirm.findViewById(R.id.llt_integral).performClick();
        // Using points takes off the 5.0元 shown beside them: 241.00 − 5.00 = 236.00, the amount
        // later stored with exchangePoint 500.
        assertTrue(StartApp.visibleTexts(confirm).contains("¥236.00"));

        confirm.findViewById(R.id.llt_invoice).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals("0", pick.getStringExtra("method"));
        Activity invoices = Robolectric.buildActivity(InvoiceListActivity.class, pick).setup().get();
        Await.settled(server);
        ((ViewGroup) invoices.findViewById(R.id.content)).getChildAt(0).performClick();
        // Tapping an invoice row sets result code 1002 on the picker. Robolectric does not pass
        // that result between separately built activities by itself, so the test hands it to the
        // confirm screen.
        assertEquals(1002, shadowOf(invoices).getResultCode());
        shadowOf(confirm).receiveResult(pick, 1002, shadowOf(invoices).getResultIntent());
        assertTrue(StartApp.visibleTexts(confirm).contains("普通发票"));

        confirm.findViewById(R.id.bt_submit).performClick();
        // The submit ends with the cancel toast; the order it created stays unpaid, and so does
        // bill b1.
        Await.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = lastOrder();
        assertEquals("i1", order.get("invoiceInfoId").getAsString());
        assertEquals("500", order.get("exchangePoint").getAsString());
        assertEquals("236.00", order.get("amount").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("unpaid", server.store.find("feeBills", "id", "b1").get("status").getAsString());
    }

    @Test
    public void billsMustBeChosenInOrderAPaidBillIsRefusedAndTicksStayWithTheirHouse() {
        Activity bills = openBills();
        bills.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择账单", ShadowToast.getTextOfLatestToast());
        tick(bills, 1, 0);
        bills.findViewById(R.id.btn_confirm).performClick();
        // Ticking only the later period is refused, because bills must be paid from the earliest
        // period on.
        assertEquals("请按顺序缴纳费用", ShadowToast.getTextOfLatestToast());

        tick(bills, 0, 0);
        Activity confirm = confirm(bills);
        confirm.findViewById(R.id.bt_submit).performClick();
        // The count covers the whole store and reaches 2 once this submit has recorded its order.
        Await.until(() -> server.store.list("feeOrders").size() == 2);
        Await.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // Marks the order just created as paid on the server, so the second submit below finds its
        // bill already paid.
        FeeRoutes.paymentWentThrough(server.store, lastOrder().get("orderNo").getAsString());
        // Advances the main looper clock by six seconds, so tasks posted with a delay up to then
        // run before the resubmit.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        confirm.findViewById(R.id.bt_submit).performClick();
        Await.until(() -> "账单不存在或已缴纳".equals(ShadowToast.getTextOfLatestToast()));
        Await.settled(server);

        // Switching to the second house reloads the list. Ticking its first fee counts one item of
        // 98.00, so the ticks made for the first house do not carry over.
        bills.findViewById(R.id.nav_arrow).performClick();
        Await.settled(server);
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "翠湖花园2栋202");
        Await.settled(server);
        tick(bills, 0, 0);
        assertTrue(StartApp.visibleTexts(bills).toString(), StartApp.visibleTexts(bills).containsAll(java.util.List.of("共1项", "98.00")));
    }

    @Test
    public void theResultPageClosesTheConfirmScreenOnlyWhenThePaymentSucceeded() {
        Activity bills = openBills();
        tick(bills, 0, 0);
        Activity confirm = confirm(bills);
        String back = "yunzhu://pay?errCode=%s&errStr=%s";
        Robolectric.buildActivity(ALiPayResultActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(back, "1001", "支付失败")))).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed result (1001) only shows its errStr, and the confirm screen stays open.
        assertFalse(confirm.isFinishing());
        Robolectric.buildActivity(ALiPayResultActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(back, "0000", "支付成功")))).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Only the success code 0000 finishes the confirm screen, once the main looper's pending
        // tasks have run.
        assertTrue(confirm.isFinishing());
    }
}
