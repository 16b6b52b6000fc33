package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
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

    /** Scrolls the list to its end, drags it up past the footer and lets go, as a user asks for more rows. */
    static void pullUp(View list) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (((ViewGroup) list).getChildAt(i) instanceof ScrollView) {
                ScrollView scroll = (ScrollView) ((ViewGroup) list).getChildAt(i);
                scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            }
        }
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 850}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 200, m[1], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void aPaidBillHeadsThePaymentRecordsMoreRowsAppendAndARowOpensItsDetail() {
        FeeRoutes.paymentWentThrough(server.store, "FO1");
        Activity records = Robolectric.buildActivity(PaymentRecodeActivity.class).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(records).contains("翠湖花园1栋101"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.select_tag_view)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Await.settled(server);
        ViewGroup rows = records.findViewById(sj.qqkeyboard.R.id.content);
        assertEquals(10, rows.getChildCount());
        List<String> first = StartApp.visibleTexts(records);
        assertTrue(first.toString(), first.containsAll(List.of("120.50元", "2026-12-14 10:00:00", "微信")));

        pullUp(records.findViewById(R.id.xrefresh));
        Await.settled(server);
        assertEquals(12, rows.getChildCount());
        assertEquals("2025-01-05 09:00:00", ((TextView) rows.getChildAt(11).findViewById(R.id.tv_time)).getText().toString());

        rows.getChildAt(0).performClick();
        Await.settled(server);
        Intent next = shadowOf(records).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PaymentRecodeDetailActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(StartApp.visibleTexts(detail).containsAll(List.of("详情", "应收账期：", "2026-10", "120.50元", "物业费")));
    }
}
