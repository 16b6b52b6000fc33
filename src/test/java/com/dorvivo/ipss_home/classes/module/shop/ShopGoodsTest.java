/*
 * Tests the shop tab and the goods detail screen. The tab must list the community's goods, leaving
 * one out, and open a good's detail by product id. The detail shows name, price and a cart badge,
 * and choosing a spec in the bottom sheet swaps in that spec's price and an original price. A good
 * off the shelf hides the buy buttons. Adding to the cart and buying now both write cart rows, and
 * buying now also opens the cart. A guest is stopped by a login dialog. openGood, popup and chip
 * hold the repeated steps, and texts is left package-visible for other tests.
 */
package com.dorvivo.ipss_home.classes.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.genneral.view.NumImageView;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // There is no login in setup: tests that need a session call TestSession.logIn themselves,
        // so the guest test can run without one.
        AppConfig.baseURL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the detail screen for a product id and waits for its load, so callers can read its
     * views right away.
     */
    private GoodsDetailActivity openGood(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("id", productId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        Await.settled(server);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The spec sheet is a PopupWindow, not a dialog, so it is found through the application
     * shadow; each call returns whichever popup opened last.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void shopTabListsTheCommunityGoodsAndARowOpensTheGood() throws Exception {
        TestSession.logIn(server);
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_shop).performClick();
        Await.settled(server);

        LinearLayout goods = home.findViewById(R.id.ll_goods);
        assertTrue(StartApp.visibleTexts(home).containsAll(java.util.List.of("有机苹果", "¥9.9", "已售12份", "土鸡蛋", "日常保洁")));
        assertFalse(StartApp.visibleTexts(home).contains("冬枣"));
        // Child 1 of the goods list is the second good, expected to be p2.
        goods.getChildAt(1).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("id"));
    }

    @Test
    public void goodsDetailShowsNamePriceBadgeAndThePriceOfTheChosenSpec() {
        TestSession.logIn(server);
        // A cart row for g3 with quantity 2 is added before opening, so the badge count of 2 comes
        // from the server's cart, not from this screen.
        server.store.list("carts").add(cartRow("g3", 2));
        GoodsDetailActivity detail = openGood("p1");

        assertEquals("有机苹果", text(detail, R.id.tv_name));
        // The detail prints prices with two decimals, so the tab's 9.9 reads 9.90 here.
        assertEquals("9.90", text(detail, R.id.tv_price));
        assertEquals(2, ((NumImageView) detail.findViewById(R.id.iv_cart)).getNum());

        detail.findViewById(R.id.tv_cart).performClick();
        chip(popup(), "5斤装").performClick();
        // Choosing the 5斤装 chip changes the price, fills the original price and shows its row.
        assertEquals("39.00", text(detail, R.id.tv_price));
        assertEquals("45.00", text(detail, R.id.tv_original_price));
        assertTrue(detail.findViewById(R.id.rl_original_price).isShown());
    }

    @Test
    public void aGoodOffTheShelfIsShownAsSuch() {
        // No login is needed, because the off-shelf state shows as soon as the good loads.
        GoodsDetailActivity detail = openGood("p4");

        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.tv_off).isShown());
        assertFalse(detail.findViewById(R.id.ll_button).isShown());
    }

    @Test
    public void addToCartAndBuyNow() {
        TestSession.logIn(server);
        GoodsDetailActivity detail = openGood("p1");

        detail.findViewById(R.id.tv_cart).performClick();
        View sheet = popup();
        sheet.findViewById(R.id.tv_submit).performClick();
        // Submitting straight away is refused as an invalid quantity; two taps on add then give 2,
        // so the sheet's count starts at 0.
        assertEquals("商品数量不合法", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.img_add).performClick();
        sheet.findViewById(R.id.img_add).performClick();
        sheet.findViewById(R.id.tv_submit).performClick();
        Await.settled(server);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.find("carts", "goodsId", "g1").get("goodsNum").getAsInt());
        // The badge follows the new cart count: 2 after adding two of g1.
        assertEquals(2, ((NumImageView) detail.findViewById(R.id.iv_cart)).getNum());

        detail.findViewById(R.id.tv_buy).performClick();
        sheet = popup();
        chip(sheet, "5斤装").performClick();
        sheet.findViewById(R.id.img_add).performClick();
        sheet.findViewById(R.id.tv_submit).performClick();
        Await.settled(server);
        // Buying the 5斤装 spec with one add stores goodsNum 1 under g2, so each spec has its own
        // goods id.
        assertEquals(1, server.store.find("carts", "goodsId", "g2").get("goodsNum").getAsInt());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), next.getComponent().getClassName());
        // Buy now opens the cart with type 0, the same value ShopDetailTest passes to openCart.
        assertEquals("0", next.getStringExtra("type"));
    }

    @Test
    public void aGuestIsAskedToLogInBeforeAddingToTheCart() {
        GoodsDetailActivity detail = openGood("p1");
        detail.findViewById(R.id.tv_cart).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该功能仅对登录用户开放"));
        // The carts table stays empty, so nothing was sent to the server before the login prompt.
        assertEquals(0, server.store.list("carts").size());
    }

    /**
     * Builds a cart row for member m1 whose id is c followed by the goods id, for example cg3 for
     * g3.
     */
    private static JsonObject cartRow(String goodsId, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("id", "c" + goodsId);
        row.addProperty("memberId", "m1");
        row.addProperty("goodsId", goodsId);
        row.addProperty("goodsNum", num);
        return row;
    }

    /**
     * Collects every TextView text below view depth first, in child order. EditText and Button
     * count too, as TextView subclasses, and other leaf views add nothing.
     */
    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Finds a spec chip by exact text among the children of the flow layout, casting each child to
     * TextView; a missing name fails with an AssertionError that names it.
     */
    private static View chip(View sheet, String name) {
        android.view.ViewGroup flow = sheet.findViewById(R.id.flow);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (name.equals(((TextView) flow.getChildAt(i)).getText().toString())) {
                return flow.getChildAt(i);
            }
        }
        throw new AssertionError("no spec " + name);
    }
}
