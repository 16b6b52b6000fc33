/*
 * Tests VisitRecodeActivity, the visitor records, and AuditVisitActivity, the pass opened from a
 * record. openRecords taps 访客授权记录 on the home grid. openPass clicks the row whose text equals the
 * visitor's name and builds the pass screen from the intent that row started. The first test
 * checks the list, the pass QR code, saving, sharing through a chooser, and cancelling, which sets
 * the apply's status to "3". The second test checks that an apply without a card number hides
 * ll_submit, and that cancelling an apply already at status "3" leaves the screen open.
 */
package com.dorvivo.ipss_home.classes.module.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.AuditVisitActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.VisitRecodeActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The visitor records and the visitor pass opened from them. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPassTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // AppConfig.baseURL is static, so it is pointed at this test's server before anything is
        // opened.
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the records from the home grid. */
    private Activity openRecords() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "访客授权记录");
        return Screens.next(home, VisitRecodeActivity.class, server).get();
    }

    /** Opens the records and taps the row of the visitor; returns the pass screen it starts. */
    private Activity openPass(String visitor) throws Exception {
        Activity records = openRecords();
        LinearLayout rows = records.findViewById(sj.qqkeyboard.R.id.content);
        // Every row that contains the name is clicked, not only the first. getNextStartedActivity
        // returns the earliest intent not yet taken, so when several rows match, the first one's
        // pass is built.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (contains(rows.getChildAt(i), visitor)) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(AuditVisitActivity.class.getName(), next.getComponent().getClassName());
        Activity pass = Robolectric.buildActivity(AuditVisitActivity.class, next).setup().get();
        Await.settled(server);
        return pass;
    }

    /**
     * Exact text match anywhere in the subtree. A TextView ends the search on its branch, and so
     * does any TextView subclass.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void recordsListTheVisitorsAndThePassIsShownSharedSavedAndCancelled() throws Exception {
        Activity records = openRecords();
        List<String> texts = StartApp.visibleTexts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of("访客授权记录", "王五", "已授权", "粤A88888", "赵六", "申请中")));

        Activity pass = openPass("王五");
        ImageView code = pass.findViewById(jiguang.chat.R.id.iv);
        // The QR image is filled in later, so the test waits for its drawable.
        Await.until(() -> code.getDrawable() != null);
        assertTrue(StartApp.visibleTexts(pass).containsAll(List.of("访客记录详情", "王五", "13900000003")));
        pass.findViewById(R.id.btn_save).performClick();
        assertEquals("二维码已保存", ShadowToast.getTextOfLatestToast());
        pass.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Picks the first item of the share dialog. Success means no failure toast and a chooser
        // whose inner intent carries EXTRA_STREAM.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertFalse(ShadowToast.showedToast("钥匙 分享失败"));
        Intent chooser = shadowOf(pass).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).hasExtra(Intent.EXTRA_STREAM));

        pass.findViewById(R.id.btn_cancel).performClick();
        // A successful cancel finishes the screen and sets v1's status in the store to "3".
        Await.until(pass::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.store.find("visitorApplies", "id", "v1").get("status").getAsString());
    }

    @Test
    public void aPassWithoutCardShowsNoCodeAndACancelledOneIsRefused() throws Exception {
        // Without cardNo, the pass shows 卡号为空 and hides ll_submit.
        server.store.find("visitorApplies", "id", "v1").remove("cardNo");
        Activity pass = openPass("王五");
        assertEquals("卡号为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pass.findViewById(R.id.ll_submit).getVisibility());

        // Marks v2 (赵六) as already cancelled. Cancelling it again must leave the screen open and
        // the status still "3".
        server.store.find("visitorApplies", "id", "v2").addProperty("status", "3");
        Activity applying = openPass("赵六");
        applying.findViewById(R.id.btn_cancel).performClick();
        Await.settled(server);
        assertFalse(applying.isFinishing());
        assertEquals("3", server.store.find("visitorApplies", "id", "v2").get("status").getAsString());
    }
}
