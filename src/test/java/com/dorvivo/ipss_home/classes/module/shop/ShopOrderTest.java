/*
 * Covers the shopping flow from cart to payment in Robolectric against a StandInServer: cart edits
 * and totals, settling into the confirm screen, saving the order and the payment attempts. The
 * package-private static helpers (open, text, clickText, putInCart, settle) are shared with
 * ShopMyOrdersTest. open() waits for the server after building an activity, so a test reads the
 * screen only once startup loading is done. Each test seeds its own cart rows or edits the
 * server's store, then checks screens, toasts, started intents, logs and the store. Server start,
 * base URL and login run before each test, and the server is stopped after it.
 */
package com.dorvivo.ipss_home.classes.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ConfirmOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.dorvivo.ipss_home.config.AppConfig;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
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
     * Cart row ids are "c" plus the goods id, so putting the same good in twice makes two rows
     * with one id; memberId m1 is the same member the seeded orders use.
     */
    static void putInCart(StandInServer server, String goodsId, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("id", "c" + goodsId);
        row.addProperty("memberId", "m1");
        row.addProperty("goodsId", goodsId);
        row.addProperty("goodsNum", num);
        server.store.list("carts").add(row);
    }

    /**
     * setup() takes the activity through create, start, resume and visibility; Await.settled then
     * lets its opening requests finish, so callers can read loaded data at once.
     */
    static <T extends Activity> T open(StandInServer server, Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Await.settled(server);
        return activity;
    }

    static ShopCartActivity openCart(StandInServer server, String type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopCartActivity.class);
        intent.putExtra("type", type);
        return open(server, ShopCartActivity.class, intent);
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is not found under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The goods rows of the cart, shop by shop. */
    static View goodsRow(ShopCartActivity cart, int shop, int row) {
        // One child per shop, each holding its goods rows in ll_goods.
        ViewGroup shops = cart.findViewById(sj.qqkeyboard.R.id.content);
        return ((ViewGroup) shops.getChildAt(shop).findViewById(R.id.ll_goods)).getChildAt(row);
    }

    /**
     * Only an exact whole-text match on a touchable TextView counts; the first match in
     * getTouchables order is clicked, and none at all fails the test.
     */
    static void clickText(View root, String label) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** From the cart, settle the preselected goods: the confirm screen as the cart opens it. */
    static ConfirmOrderActivity settle(StandInServer server) {
        // Type 0 is the goods cart; the housekeeping cart opens with type 1.
        ShopCartActivity cart = openCart(server, "0");
        cart.findViewById(R.id.tv_settlement).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        return open(server, ConfirmOrderActivity.class, next);
    }

    @Test
    public void cartSelectsChangesCountsDeletesAndSettles() {
        // g1 at 2 × 9.9 = 19.80 plus g3 at 36.00 gives the 55.80 total, with both goods
        // preselected.
        putInCart(server, "g1", 2);
        putInCart(server, "g3", 1);
        ShopCartActivity cart = openCart(server, "0");

        assertEquals("翠湖生鲜", text(cart.getWindow().getDecorView(), R.id.tv_shop_name));
        assertEquals("有机苹果 1斤装", text(goodsRow(cart, 0, 0), R.id.tv_goods_name));
        assertEquals("¥55.80", text(cart.getWindow().getDecorView(), R.id.total_price));

        goodsRow(cart, 0, 0).findViewById(R.id.iv_add).performClick();
        Await.settled(server);
        assertEquals("3", text(goodsRow(cart, 0, 0), R.id.tv_num));
        assertEquals(3, server.store.find("carts", "goodsId", "g1").get("goodsNum").getAsInt());
        // One more g1: 3 × 9.9 = 29.70, plus 36.00 gives 65.70.
        assertEquals("¥65.70", text(cart.getWindow().getDecorView(), R.id.total_price));

        // two quick taps, the second before the first is answered, count twice on screen too
        goodsRow(cart, 0, 0).findViewById(R.id.iv_add).performClick();
        goodsRow(cart, 0, 0).findViewById(R.id.iv_add).performClick();
        Await.settled(server);
        assertEquals("5", text(goodsRow(cart, 0, 0), R.id.tv_num));
        assertEquals(5, server.store.find("carts", "goodsId", "g1").get("goodsNum").getAsInt());

        // With five g1 at 49.50, unticking g3 leaves 49.50 as the total.
        goodsRow(cart, 0, 1).findViewById(R.id.goods_check).performClick();
        assertEquals("¥49.50", text(cart.getWindow().getDecorView(), R.id.total_price));

        // id_over switches the cart into edit mode, where the bottom bar deletes; it is pressed
        // again below to leave that mode before settling.
        cart.findViewById(R.id.id_over).performClick();
        cart.findViewById(R.id.tv_delete).performClick();
        assertTrue(ShopGoodsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认删除商品"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Await.settled(server);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The ticked g1 row is gone from the store and g3 moves up to the first row.
        assertNull(server.store.find("carts", "goodsId", "g1"));
        assertEquals("土鸡蛋 30枚", text(goodsRow(cart, 0, 0), R.id.tv_goods_name));

        cart.findViewById(R.id.id_over).performClick();
        cart.findViewById(R.id.tv_settlement).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The confirm screen receives the chosen goods as JSON in bean and the total as a string,
        // here g3 alone at 36.00.
        assertTrue(next.getStringExtra("bean").contains("\"goodsId\":\"g3\""));
        assertEquals("36.00", next.getStringExtra("totalPrice"));
    }

    @Test
    public void aHousekeepingItemFromItsPageGoesToTheHousekeepingCartAndIsOrderedWithTheNote() throws Exception {
        // Reaches the housekeeping page through the home screen and its shop entry, the way a user
        // gets there.
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_shop).performClick();
        Await.settled(server);
        home.findViewById(R.id.ll_shop_housekeeping).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        H5Activity h5 = open(server, H5Activity.class, page);

        // What the page's jsObj bridge calls when the user adds the service.
        h5.enterShopCart("g4", "日常保洁", "80", "1");
        Await.settled(server);
        Intent next = shadowOf(h5).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), next.getComponent().getClassName());
        // The service lands in the housekeeping cart, type 1.
        assertEquals("1", next.getStringExtra("type"));

        ShopCartActivity cart = open(server, ShopCartActivity.class, next);
        assertEquals("安心家政", text(cart.getWindow().getDecorView(), R.id.tv_shop_name));
        assertEquals("日常保洁 2小时", text(goodsRow(cart, 0, 0), R.id.tv_goods_name));
        assertEquals("¥80.00", text(cart.getWindow().getDecorView(), R.id.total_price));

        cart.findViewById(R.id.tv_settlement).performClick();
        ConfirmOrderActivity confirm = open(server, ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity());
        TextView note = confirm.findViewById(R.id.report_content);
        // Service orders show the note field; goods orders hide it, as the confirm test below
        // checks.
        assertTrue(note.isShown());
        assertEquals("请输入备注", note.getHint().toString());
        note.setText("周六上午来");
        confirm.findViewById(R.id.tv_confirm).performClick();
        Await.settled(server);
        JsonObject order = server.store.list("orders").get(0).getAsJsonObject();
        assertEquals("housekeeping_category", order.get("typeCode").getAsString());
        // The note is saved as the order's remark.
        assertEquals("周六上午来", order.get("remark").getAsString());
    }

    @Test
    public void cartRulesNothingChosenAndAGoodOffTheShelf() {
        putInCart(server, "g1", 1);
        ShopCartActivity cart = openCart(server, "0");
        // act_check clears the select-all tick, leaving nothing chosen.
        cart.findViewById(R.id.act_check).performClick();
        cart.findViewById(R.id.tv_settlement).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // p1 goes off sale after it is in the cart, and the cart is reopened so it loads the new
        // state.
        server.store.find("products", "productId", "p1").addProperty("onSale", false);
        cart = openCart(server, "0");
        cart.findViewById(R.id.tv_settlement).performClick();
        assertEquals("【有机苹果 1斤装】已下架", ShadowToast.getTextOfLatestToast());
        // An off-shelf good stops settling, so no confirm screen is started.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void confirmOrderShowsAddressAndShippingAndSavesTheOrder() {
        server.store.find("users", "id", "1").addProperty("points", 0); // a member without points
        putInCart(server, "g1", 2);
        ConfirmOrderActivity confirm = settle(server);

        assertEquals("张三", text(confirm.getWindow().getDecorView(), R.id.tv_consignee));
        // The address line joins province, city and district with dashes, then the street address.
        assertEquals("广东省-广州市-天河区翠湖路1号3栋501", text(confirm.getWindow().getDecorView(), R.id.tv_address));
        assertEquals("送货上门(5元)", text(confirm.getWindow().getDecorView(), R.id.tv_shipping_method));
        // 2 × 9.9 = 19.80 goods plus 5.00 delivery = 24.80.
        assertEquals("¥24.80", text(confirm.getWindow().getDecorView(), R.id.all_cost));
        // With zero points the points row stays hidden.
        assertFalse(confirm.findViewById(R.id.pointLayout).isShown());
        assertFalse("a goods order takes no note", confirm.findViewById(R.id.report_content).isShown());

        confirm.findViewById(R.id.tv_confirm).performClick();
        Await.settled(server);
        JsonObject order = server.store.list("orders").get(0).getAsJsonObject();
        assertEquals("24.80", order.get("paymentAmount").getAsString());
        assertEquals("ship_category", order.get("typeCode").getAsString());
        // Saving the order also empties the cart rows.
        assertEquals(0, server.store.list("carts").size());
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("id"));
        assertEquals("0", pay.getStringExtra("type"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void confirmOrderWithoutAnAddressIsRefused() {
        // Removes the first stored address so that the confirm screen has none to offer.
        server.store.list("addresses").remove(0);
        putInCart(server, "g1", 1);
        ConfirmOrderActivity confirm = settle(server);

        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any order is stored.
        assertEquals(0, server.store.list("orders").size());
    }

    @Test
    public void payingAnOrderWithPointsThroughAlipayAndWeChatLeavesItUnpaid() {
        putInCart(server, "g1", 2);
        ConfirmOrderActivity confirm = settle(server);
        // Ticking points brings the 24.80 order down to 19.80 on the pay screen, a 5.00 deduction.
        confirm.findViewById(R.id.checkLayout).performClick();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Await.settled(server);
        OrderPayActivity pay = open(server, OrderPayActivity.class, shadowOf(confirm).getNextStartedActivity());
        assertEquals("¥19.80", text(pay.getWindow().getDecorView(), R.id.total_price));

        pay.findViewById(R.id.tv_confirm).performClick();
        // The first attempt goes through Alipay; the test waits for its cancel toast rather than
        // for the server.
        Await.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().toString().contains("/merchantPay/orderPay"));
        // the order string the app hands to the Alipay SDK, as the app's HTTP log shows the answer
        String alipayOrder = ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("answer: ") && msg.contains("alipay.trade.app.pay")).reduce((a, b) -> b).orElse("");
        // The trailing & pins the amount as a whole field, so 19.80 is not matched inside a longer
        // number; if no such log exists the empty string fails here.
        assertTrue(alipayOrder, alipayOrder.contains("total_amount=19.80&"));
        assertEquals(0, server.store.list("orders").get(0).getAsJsonObject().get("paymentStatus").getAsInt());
        assertFalse(pay.isFinishing());

        // Clears the cancel toast so that the later assertNull shows the WeChat attempt raises no
        // toast of its own.
        ShadowToast.reset();
        pay.findViewById(R.id.rl_wx).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        pay.findViewById(R.id.tv_confirm).performClick();
        Await.settled(server);
        // One orderPay request per attempt; after both, the order is still unpaid and the pay
        // screen stays open.
        assertEquals(2, server.requests().stream().filter(r -> r.contains("/merchantPay/orderPay")).count());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.list("orders").get(0).getAsJsonObject().get("paymentStatus").getAsInt());
        assertFalse(pay.isFinishing());
    }
}
