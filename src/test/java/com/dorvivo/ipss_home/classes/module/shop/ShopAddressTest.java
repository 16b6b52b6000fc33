/*
 * Tests the shop address book against the StandInServer with a logged-in session. The first test
 * reads the seeded default row, then walks the add form through each validation toast in order. It
 * adds a second address that becomes the default and clears the seed's flag, edits the seed
 * address back to default, and picks the second row in picking mode. The second test deletes the
 * only address from checkout and checks that the order screen then refuses to submit. Opening
 * screens and reading text reuse ShopOrderTest helpers.
 */
package com.dorvivo.ipss_home.classes.module.shop;

import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.clickText;
import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.open;
import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.putInCart;
import static com.dorvivo.ipss_home.classes.module.shop.ShopOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.shop.activity.AddAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ConfirmOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ModifyAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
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
public class ShopAddressTest {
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
     * type is passed as an extra: null opens the plain book, and 1 opens it for picking, where a
     * checked row and the done button return the choice.
     */
    private MyAddressActivity openBook(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class);
        intent.putExtra("type", type);
        return open(server, MyAddressActivity.class, intent);
    }

    /**
     * Rows are the children of the view with id content in list order, so index 0 is the first
     * address the server returned.
     */
    private static View row(Activity book, int i) {
        return ((ViewGroup) book.findViewById(R.id.content)).getChildAt(i);
    }

    /**
     * setText fires the field's text watchers just as typing would, so the form sees the new
     * value.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void addEditMakeDefaultAndPickAnAddress() {
        MyAddressActivity book = openBook(null);
        assertEquals("张三", text(row(book, 0), R.id.tv_name));
        assertTrue(row(book, 0).findViewById(R.id.iv_defualt).isShown());

        book.findViewById(R.id.bt_add).performClick();
        AddAddressActivity add = open(server, AddAddressActivity.class, shadowOf(book).getNextStartedActivity());
        add.findViewById(R.id.bt_submit).performClick();
        // The form checks its fields in a fixed order: name, phone length, region, detail. Each
        // submit here therefore fails on the next field not yet filled.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_name, "李四");
        type(add, R.id.edt_phone, "1380000");
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("手机号长度错误", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_phone, "13900000002");
        type(add, R.id.edt_code, "510000");
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("请选择省、市、区", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_province).performClick();
        // Confirming the region dialog without changing it keeps its default selection, which is
        // enough to pass the region check.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_detail, "翠湖路1号5栋302");
        add.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JsonObject added = server.store.find("addresses", "contactName", "李四");
        // The new address comes back as default and the seeded a1 loses its flag, so only one of
        // the two is default.
        assertTrue(added.get("defaultAddr").getAsBoolean());
        assertFalse(server.store.find("addresses", "id", "a1").get("defaultAddr").getAsBoolean());

        book = openBook(null);
        // Row 0 is still a1, as the detail text read from the edit form shows.
        row(book, 0).findViewById(R.id.iv_modify).performClick();
        ModifyAddressActivity edit = open(server, ModifyAddressActivity.class, shadowOf(book).getNextStartedActivity());
        assertEquals("翠湖路1号3栋501", ((EditText) edit.findViewById(R.id.edt_detail)).getText().toString());
        type(edit, R.id.edt_detail, "翠湖路1号3栋502");
        // The switch moves the default back onto a1; after submitting, the added address is no
        // longer default.
        edit.findViewById(R.id.iv_switch).performClick();
        edit.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject a1 = server.store.find("addresses", "id", "a1");
        assertEquals("翠湖路1号3栋502", a1.get("address").getAsString());
        assertTrue(a1.get("defaultAddr").getAsBoolean());
        assertFalse(added.get("defaultAddr").getAsBoolean());

        MyAddressActivity picker = openBook("1");
        // In picking mode, pressing done with no row checked is refused with a toast and no
        // result.
        picker.findViewById(R.id.id_over).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Row 1 is the address added above, so its contact name comes back in the result.
        row(picker, 1).findViewById(R.id.iv_check).performClick();
        picker.findViewById(R.id.id_over).performClick();
        // The picker returns result code 101 and puts the chosen AddressBean under the bean extra.
        assertEquals(101, shadowOf(picker).getResultCode());
        assertEquals("李四", ((AddressBean) shadowOf(picker).getResultIntent().getSerializableExtra("bean")).getContactName());
    }

    @Test
    public void aDeletedDefaultAddressIsNoLongerOfferedAtCheckout() {
        putInCart(server, "g1", 1);
        ConfirmOrderActivity confirm = ShopOrderTest.settle(server);
        // Checkout fills the consignee from the default address, the seeded one here.
        assertEquals("张三", text(confirm.getWindow().getDecorView(), R.id.tv_consignee));

        confirm.findViewById(R.id.ll_address).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        MyAddressActivity book = open(server, MyAddressActivity.class, pick);
        // Tapping the row itself, not its modify icon, still opens ModifyAddressActivity, which
        // holds the delete button.
        row(book, 0).performClick();
        ModifyAddressActivity view = open(server, ModifyAddressActivity.class, shadowOf(book).getNextStartedActivity());
        view.findViewById(R.id.bt_del).performClick();
        Await.settled(server);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.list("addresses").size());

        // Back from the address book without picking one.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_CANCELED, null);
        Await.settled(server);
        // With no addresses left, checkout shows an empty consignee after the cancelled pick.
        assertEquals("", text(confirm.getWindow().getDecorView(), R.id.tv_consignee));
        // Confirming without an address is refused on the client, and the orders table stays
        // empty.
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.list("orders").size());
    }
}
