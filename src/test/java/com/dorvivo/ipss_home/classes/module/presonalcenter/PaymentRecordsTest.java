/*
 * Lists payment records for a logged-in member. A bill is first marked paid in the store, then the
 * records screen is opened and the second tab is chosen. Pulling up appends a second page of rows,
 * and tapping a row opens its detail screen. baseURL is pointed at the server before logging in,
 * so every request goes to it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PaymentRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PaymentRecodeDetailActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.FeeRoutes;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentRecordsTest {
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
    public void aPaidBillHeadsThePaymentRecordsMoreRowsAppendAndARowOpensItsDetail() {
        // The payment of FO1 is written to the store before the screen loads, so the screen's
        // first request already sees it.
        FeeRoutes.paymentWentThrough(server.store, "FO1");
        Activity records = Robolectric.buildActivity(PaymentRecodeActivity.class).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(records).contains("翠湖花园1栋101"));
        // The tab strip is the first child of select_tag_view, and index 1 picks the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.select_tag_view)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Await.settled(server);
        // The row container id comes from sj.qqkeyboard's R, not from the app's own R.
        ViewGroup rows = records.findViewById(sj.qqkeyboard.R.id.content);
        // The first page holds 10 rows.
        assertEquals(10, rows.getChildCount());
        List<String> first = StartApp.visibleTexts(records);
        assertTrue(first.toString(), first.containsAll(List.of("120.50元", "2026-12-14 10:00:00", "微信")));

        Screens.pullUp(records.findViewById(R.id.xrefresh));
        Await.settled(server);
        // After one pull-up the list holds 12 rows (10 + 2), and the last one, at index 11,
        // carries the oldest time.
        assertEquals(12, rows.getChildCount());
        assertEquals("2025-01-05 09:00:00", ((TextView) rows.getChildAt(11).findViewById(R.id.tv_time)).getText().toString());

        // Row 0 is the paid bill that heads the list; the server is awaited before its intent is
        // read.
        rows.getChildAt(0).performClick();
        Await.settled(server);
        Intent next = shadowOf(records).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PaymentRecodeDetailActivity.class, next).setup().get();
        // Only the main looper is run here, so posted UI work on the detail screen finishes; no
        // server wait is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(StartApp.visibleTexts(detail).containsAll(List.of("详情", "应收账期：", "2026-10", "120.50元", "物业费")));
    }
}
