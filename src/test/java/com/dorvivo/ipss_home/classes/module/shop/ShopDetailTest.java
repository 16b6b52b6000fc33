/*
 * Tests the shop page reached from the cart. It must show the shop's name, address and blurb and
 * only some of the goods. A goods row opens GoodsDetailActivity with its product id, and the
 * service row dials the shop's phone. A second test opens shop s2 by id directly and checks that a
 * shop with no phone gives a toast instead of a dial intent. Setup and screen helpers come from
 * ShopOrderTest.
 */
package com.dorvivo.ipss_home.classes.module.shop;

import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.open;
import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.openCart;
import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.putInCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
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

    @Test
    public void shopDetailFromTheCartShowsTheShopAndItsGoodsAndCallsTheMerchant() {
        // One g1 in the cart makes the cart list a shop row, whose click opens the shop page.
        putInCart(server, "g1", 1);
        ShopCartActivity cart = openCart(server, "0");
        cart.findViewById(R.id.ll_shop).performClick();
        ShopDetailActivity shop = open(server, ShopDetailActivity.class, shadowOf(cart).getNextStartedActivity());

        List<String> texts = new java.util.ArrayList<>();
        // Each text is trimmed so that surrounding whitespace cannot stop an exact match below.
        StartApp.visibleTexts(shop).forEach(t -> texts.add(t.trim()));
        assertTrue(texts.toString(), texts.containsAll(List.of("翠湖生鲜", "翠湖花园东门商铺3号", "每日新鲜果蔬，小区内送货上门", "有机苹果", "¥9.9", "土鸡蛋")));
        // These two names must not appear, so the page lists only a subset of the goods the server
        // holds.
        assertFalse(texts.contains("冬枣"));
        assertFalse(texts.contains("日常保洁"));

        ((ViewGroup) shop.findViewById(sj.qqkeyboard.R.id.content)).getChildAt(1).performClick();
        // The click above was on child 1 of the content list, the second good, so its detail must
        // open with id p2.
        Intent good = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("p2", good.getStringExtra("id"));

        shop.findViewById(R.id.ll_service).performClick();
        Intent call = shadowOf(shop).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02088880001", call.getDataString());
    }

    @Test
    public void aShopWithoutAPhoneCannotBeCalled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
        // s2 is the shop the test expects to have no phone number.
        intent.putExtra("id", "s2");
        ShopDetailActivity shop = open(server, ShopDetailActivity.class, intent);

        shop.findViewById(R.id.ll_service).performClick();
        assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());
        // A null next activity shows that no dial intent was started after the toast.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
