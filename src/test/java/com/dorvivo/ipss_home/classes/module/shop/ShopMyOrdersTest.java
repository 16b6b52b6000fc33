/*
 * Drives the member's order list screens in Robolectric against a StandInServer seeded per test,
 * and checks what the lists show and what their buttons do to the stored orders. Each test seeds
 * orders through order() and opens a screen with the shared open() helper from ShopOrderTest,
 * which waits until the server is idle. It then taps tabs, buttons and dialogs and compares the
 * screen, toasts, started intents and the server's store. The server is started, wired into
 * AppConfig.baseURL and logged into before every test and stopped after, so store contents never
 * carry from one test to the next. After any tap that reaches the server, Await.settled must run
 * before the screen or the store is read.
 */
package com.dorvivo.ipss_home.classes.module.shop;

import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.clickText;
import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.open;
import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.TestStorage;
import com.dorvivo.ipss_home.classes.module.shop.activity.EvaluateOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.HKOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopMyOrdersTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // Points the app's requests at this test's server; it has to be set before any activity is
        // opened, because activities read the static base URL.
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An order of the seeded member as the stand-in keeps it; payment and shipping are set by the test. */
    private JsonObject order(String id, String typeCode, int paid, int shipping) {
        // Every typeCode other than housekeeping_category is built as the goods order with g1/p1
        // and shop s1; the item starts unrated, with return and exchange allowed.
        JsonObject item = new JsonObject();
        item.addProperty("goodsId", "housekeeping_category".equals(typeCode) ? "g4" : "g1");
        item.addProperty("productId", "housekeeping_category".equals(typeCode) ? "p3" : "p1");
        item.addProperty("goodsName", "housekeeping_category".equals(typeCode) ? "日常保洁 2小时" : "有机苹果 1斤装");
        item.addProperty("goodsNum", "2");
        item.addProperty("goodsPrice", "9.9");
        item.addProperty("goodPic", "");
        item.addProperty("evaluateStatus", false);
        item.addProperty("returnPolicyStatus", false);
        item.addProperty("goodsReturned", true);
        item.addProperty("exchangeGoods", true);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNo", "NO" + id);
        o.addProperty("memberId", "m1");
        o.addProperty("typeCode", typeCode);
        o.addProperty("shopId", "housekeeping_category".equals(typeCode) ? "s2" : "s1");
        o.addProperty("shopName", "housekeeping_category".equals(typeCode) ? "安心家政" : "翠湖生鲜");
        o.addProperty("createdDate", "2026-12-14 10:00:00");
        o.addProperty("consigneeName", "张三");
        o.addProperty("consigneeMobile", "13800000001");
        o.addProperty("consigneeAddress", "翠湖路1号3栋501");
        o.addProperty("goodsNum", "2");
        // The amounts are the same for every order: 2 × 9.9 = 19.80 goods plus 5.00 freight gives
        // the 24.80 payment the lists show; a test that needs another figure overwrites it on the
        // returned object.
        o.addProperty("goodsAmount", "19.80");
        o.addProperty("freight", "5.00");
        o.addProperty("paymentAmount", "24.80");
        // status 1 is a live order and cancelling sets it to 0; paymentStatus and shippingStatus
        // pick the tab, with 0/0 unpaid, 1/1 awaiting receipt and 1/2 awaiting rating as the tests
        // use them.
        o.addProperty("status", 1);
        o.addProperty("paymentStatus", paid);
        o.addProperty("shippingStatus", shipping);
        o.addProperty("evaluateStatus", false);
        o.add("items", items);
        // The returned object is the one added to the store, so later addProperty calls on it
        // change the stored order.
        server.store.list("orders").add(o);
        return o;
    }

    /**
     * Clicks the first touchable ViewGroup whose texts include the name, so the label must not
     * appear in an earlier clickable group; it does not wait, so callers run Await.settled
     * afterwards.
     */
    private static void tab(Activity activity, String name) {
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof ViewGroup && ShopGoodsTest.texts(v).contains(name)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /**
     * Order rows sit in the activity's content container; its child count is the number of orders
     * the current tab shows.
     */
    private static ViewGroup rows(Activity activity) {
        return activity.findViewById(R.id.content);
    }

    /**
     * The first goods item of an order row; every order seeded here has exactly one item.
     */
    private static View itemOf(View orderRow) {
        return ((ViewGroup) orderRow.findViewById(R.id.content)).getChildAt(0);
    }

    /**
     * Checks that the newest dialog carries the message, accepts it and then waits for the request
     * the acceptance starts.
     */
    private void okInLatestDialog(String message) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShopGoodsTest.texts(dialog).contains(message));
        clickText(dialog, "确定");
        Await.settled(server);
    }

    private MyOrderActivity openMyOrders() {
        return open(server, MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
    }

    @Test
    public void myGoodsOrdersTabsCancelPayConfirmAndReturn() {
        // o1 is unpaid, o2 paid and shipped, o3 paid and received, so the opening all-orders tab
        // lists three rows.
        order("o1", "ship_category", 0, 0);
        order("o2", "ship_category", 1, 1);
        order("o3", "ship_category", 1, 2);
        MyOrderActivity orders = openMyOrders();
        assertEquals(3, rows(orders).getChildCount());

        tab(orders, "待付款");
        Await.settled(server);
        assertEquals(1, rows(orders).getChildCount());
        View unpaid = rows(orders).getChildAt(0);
        assertEquals("24.80元(含运费)", text(unpaid, R.id.item_price_tv));
        unpaid.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o1", pay.getStringExtra("id"));
        // Type 0 marks a goods order for the pay screen; service orders send 1.
        assertEquals("0", pay.getStringExtra("type"));
        // The row is still there after the pay tap, because Robolectric only records started
        // activities instead of switching screens.
        unpaid.findViewById(R.id.cancel_order).performClick();
        okInLatestDialog("确定取消订单");
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.find("orders", "id", "o1").get("status").getAsInt());
        // Cancelling sets status to 0, and the unpaid tab reloads with no rows.
        assertEquals(0, rows(orders).getChildCount());

        tab(orders, "待收货");
        Await.settled(server);
        rows(orders).getChildAt(0).findViewById(R.id.tv_confirm).performClick();
        okInLatestDialog("确定收货");
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // shippingStatus goes from 1 to 2, which puts o2 into the awaiting-rating tab beside o3,
        // hence two rows there.
        assertEquals(2, server.store.find("orders", "id", "o2").get("shippingStatus").getAsInt());

        tab(orders, "待评价");
        Await.settled(server);
        assertEquals(2, rows(orders).getChildCount());
        itemOf(rows(orders).getChildAt(1)).findViewById(R.id.tv_return).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Runs pending main-looper work so the dialog has been laid out and the two widths
        // compared are measured ones.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("the reason field spans the dialog", reason.getWindow().getDecorView().getWidth(),
                reason.findViewById(R.id.edt_content).getWidth());
        // An empty reason is refused with a toast without waiting on the server.
        reason.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入退货理由", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.edt_content)).setText("苹果有磕碰");
        reason.findViewById(R.id.tv_confirm).performClick();
        Await.settled(server);
        assertEquals("退货申请已提交成功", ShadowToast.getTextOfLatestToast());
        // Once the request settles, the item shows the reason in its status line and hides the
        // exchange button.
        assertEquals("退货申请中：苹果有磕碰", text(itemOf(rows(orders).getChildAt(1)), R.id.change_status));
        assertFalse(itemOf(rows(orders).getChildAt(1)).findViewById(R.id.tv_change).isShown());
    }

    @Test
    public void myServiceOrdersTabsAndPay() {
        // Two service orders, one unpaid and one paid with an 80.00 total, plus a goods order that
        // the service list must leave out.
        order("h1", "housekeeping_category", 0, 0);
        order("h2", "housekeeping_category", 1, 0).addProperty("paymentAmount", "80.00");
        order("o1", "ship_category", 0, 0);
        HKOrderActivity orders = open(server, HKOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), HKOrderActivity.class));

        // The opening tab shows h1 only: h2 is paid and o1 is a goods order.
        assertEquals(1, rows(orders).getChildCount());
        assertEquals("安心家政", text(rows(orders).getChildAt(0), R.id.shop_name_tv));
        rows(orders).getChildAt(0).findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals("h1", pay.getStringExtra("id"));
        assertEquals("1", pay.getStringExtra("type"));

        tab(orders, "已支付");
        Await.settled(server);
        assertEquals(1, rows(orders).getChildCount());
        // Service prices show without the freight note that goods rows carry.
        assertEquals("80.00元", text(rows(orders).getChildAt(0), R.id.item_price_tv));
    }

    @Test
    public void aReceivedServiceOrderIsRatedAsAWholeOnceStarsAreChosen() {
        // Paid and received, so the paid tab offers the rate button.
        order("h3", "housekeeping_category", 1, 2);
        HKOrderActivity orders = open(server, HKOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), HKOrderActivity.class));
        tab(orders, "已支付");
        Await.settled(server);
        rows(orders).getChildAt(0).findViewById(R.id.tv_evaluate).performClick();
        EvaluateOrderActivity rate = open(server, EvaluateOrderActivity.class, shadowOf(orders).getNextStartedActivity());

        ((EditText) rate.findViewById(R.id.edt_content)).setText("阿姨很细心，打扫得非常干净");
        rate.findViewById(R.id.bt_submit).performClick();
        // Text alone is refused until a score is chosen.
        assertEquals("请选择商品评分", ShadowToast.getTextOfLatestToast());
        View stars = rate.findViewById(R.id.iv_level);
        // A single ACTION_DOWN one pixel inside the right edge picks the score; this test sends no
        // ACTION_UP.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 5, 0));
        rate.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.find("orders", "id", "h3").get("evaluateStatus").getAsBoolean());
    }

    @Test
    public void orderDetailFromTheListAndRatingTheGoodWithPhotos() throws Exception {
        // A received order with a confirm date, which the detail screen shows as awaiting rating.
        order("o3", "ship_category", 1, 2).addProperty("confirmDate", "2026-12-14 12:00:00");
        MyOrderActivity orders = openMyOrders();
        // Tapping the row itself, not a button, opens the detail screen.
        rows(orders).getChildAt(0).performClick();
        MyOrderDetailActivity detail = open(server, MyOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());

        assertTrue(StartApp.visibleTexts(detail).containsAll(java.util.List.of(
                "张三", "翠湖路1号3栋501", "翠湖生鲜", "有机苹果 1斤装", "¥24.80", "¥19.80", "¥5.00", "NO o3".replace(" ", ""), "待评价")));
        // The shop strip on the detail screen leads to the shop's page.
        detail.findViewById(R.id.ll_shop).performClick();
        assertEquals(ShopDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        itemOf(rows(orders).getChildAt(0)).findViewById(R.id.tv_evaluate).performClick();
        EvaluateOrderActivity rate = open(server, EvaluateOrderActivity.class, shadowOf(orders).getNextStartedActivity());
        View stars = rate.findViewById(R.id.iv_level);
        // Press and release at 70% of the bar's width; the store later holds this as score 4.0.
        float x = stars.getWidth() * 0.7f;
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        ((EditText) rate.findViewById(R.id.edt_content)).setText("很新鲜");
        rate.findViewById(R.id.bt_submit).performClick();
        // Text under 10 characters is refused; the text here has three.
        assertEquals("请输入不少于10个字的评价内容", ShadowToast.getTextOfLatestToast());

        // Writes a real 8×8 JPEG to a temp file, so the upload has a decodable image to read.
        java.io.File photo = java.io.File.createTempFile("apple", ".jpg");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(photo));
        TestStorage.allow(rate.PIC);
        tapFirstCell(rate.findViewById(R.id.recycler_view));
        Intent picker = shadowOf(rate).getNextStartedActivity();
        // Answers the picker the way it returns a choice: a SELECTED_PHOTOS list holding the one
        // file path.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.List.of(photo.getPath())));
        shadowOf(rate).receiveResult(picker, Activity.RESULT_OK, picked);
        ((EditText) rate.findViewById(R.id.edt_content)).setText("苹果很新鲜，个头大，家里人都爱吃");
        rate.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject item = server.store.find("orders", "id", "o3").getAsJsonArray("items").get(0).getAsJsonObject();
        // The item records score 4.0 and one photo, and a successful rating finishes the screen.
        assertEquals("4.0", item.get("score").getAsString());
        assertEquals(1, item.get("photos").getAsInt());
        assertTrue(rate.isFinishing());
    }

    /** A tap on the first cell of a list (the photo grid's add cell). */
    private static void tapFirstCell(View list) {
        // The cell's centre is computed in the list's own coordinates, because the touch is
        // dispatched to the list and goes through its touch handling rather than a click on the
        // cell.
        View cell = ((ViewGroup) list).getChildAt(0);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The ACTION_UP is stamped 50 ms after the ACTION_DOWN at the same point, forming a short
        // tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
