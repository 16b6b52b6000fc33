package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.LifePaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PrePropertyPaymentActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ALiPayResultActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrePropertyPaymentTest {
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
     * Returns only after the server settles, so the house and the fee items are loaded.
     */
    private Activity openPrepay() {
        Activity life = Robolectric.buildActivity(LifePaymentActivity.class).setup().get();
        life.findViewById(R.id.llt_pre_pay_property).performClick();
        Intent next = shadowOf(life).getNextStartedActivity();
        Activity prepay = Robolectric.buildActivity(PrePropertyPaymentActivity.class, next).setup().get();
        Await.settled(server);
        return prepay;
    }

    @Test
    public void prepayingOpensAnUnpaidOrderAndItsOwnSuccessfulResultClosesTheScreen() {
        Activity prepay = openPrepay();
        assertTrue(StartApp.visibleTexts(prepay).contains("翠湖花园1栋101"));
        prepay.findViewById(R.id.llt_item).performClick();
        // The item picker is a popup whose content is a ListView; performItemClick at position 1
        // picks the second item as a tap would.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertTrue(StartApp.visibleTexts(prepay).contains("公摊水电费"));
        ((EditText) prepay.findViewById(R.id.edt_amount)).setText("300");
        prepay.findViewById(R.id.btn_commit).performClick();

        Await.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the order this submit created, the second entry in feeOrders.
        JsonObject order = server.store.list("feeOrders").get(1).getAsJsonObject();
        assertEquals("3", order.get("billType").getAsString());
        assertEquals("h1", order.get("house").getAsString());
        assertEquals("fi2", order.get("feeItemId").getAsString());
        // The typed 300 is stored with two decimals.
        assertEquals("300.00", order.get("amount").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        // Still open: a cancelled payment must not close the screen.
        assertFalse(prepay.isFinishing());

        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("yunzhu://pay?errCode=0000&errStr=支付成功"));
        List<ResolveInfo> answering = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(back, 0);
        // The manifest must route the link to exactly one activity, ALiPayResultActivity;
        // otherwise the result could not reach that screen.
        assertEquals(1, answering.size());
        assertEquals(ALiPayResultActivity.class.getName(), answering.get(0).activityInfo.name);
        Activity result = Robolectric.buildActivity(ALiPayResultActivity.class, back).setup().get();
        // Idling the main looper runs the queued work that closes both screens before they are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertTrue(prepay.isFinishing());
    }

    @Test
    public void prepayNeedsAnItemAndAnAmount() {
        Activity prepay = openPrepay();
        prepay.findViewById(R.id.btn_commit).performClick();
        // With nothing chosen, the item check fires first.
        assertEquals("请选择收费项目", ShadowToast.getTextOfLatestToast());
        prepay.findViewById(R.id.llt_item).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        prepay.findViewById(R.id.btn_commit).performClick();
        // Once an item is chosen, the empty amount is the next check to refuse the submit.
        assertEquals("输入预缴金额", ShadowToast.getTextOfLatestToast());
    }
}
