/*
 * Opens the member's own listings and follows the first row to its detail. There it withdraws the
 * listing through a confirmation dialog. It then checks the store, the detail screen, and the list
 * after the list activity has been paused and resumed. The ActivityController is kept for that
 * later lifecycle step. click is a local copy of the depth-first text-click helper.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseResourcesActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyListingsTest {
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
    public void myListingDetailAndWithdrawal() {
        // The controller, not just the activity, is kept so the same list instance can be paused
        // and resumed further down.
        ActivityController<ReleaseResourcesActivity> controller = Robolectric.buildActivity(ReleaseResourcesActivity.class).setup();
        ReleaseResourcesActivity mine = controller.get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(mine).containsAll(List.of("翠湖花园2栋202室", "2026-11-03", "取消发布")));

        ((LinearLayout) mine.findViewById(R.id.content)).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the queue. The detail is then built from
        // it, so it receives the extras exactly as the list set them.
        Intent toDetail = shadowOf(mine).getNextStartedActivity();
        assertEquals(ReleaseDetailHouseActivity.class.getName(), toDetail.getComponent().getClassName());
        ReleaseDetailHouseActivity detail = Robolectric.buildActivity(ReleaseDetailHouseActivity.class, toDetail).setup().get();
        Await.settled(server);
        List<String> shown = StartApp.visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("翠湖花园2栋公寓出租", "2100.00元/月", "60㎡", "近地铁")));
        // Each value must directly follow its label in depth-first order. For example, if 租金 is at
        // index k, then 2100.00元/月 must be at k + 1.
        assertEquals(shown.indexOf("租金") + 1, shown.indexOf("2100.00元/月"));
        assertEquals(shown.indexOf("面积") + 1, shown.indexOf("60㎡"));

        Screens.tapText(detail, "取消发布");
        // The confirmation dialog must be answered with 立即取消 for the withdrawal request to be
        // sent.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即取消");
        Await.settled(server);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The withdrawal must be recorded in the store as leaseStatus -2 on lease L3.
        assertEquals(-2, server.store.find("leases", "leaseId", "L3").get("leaseStatus").getAsInt());
        // After the withdrawal, the detail hides its submit button.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_submit).getVisibility());

        // The list is expected to show the new status only after this pause and resume, with the
        // server settled.
        controller.pause().resume();
        Await.settled(server);
        TextView status = ((LinearLayout) mine.findViewById(R.id.content)).getChildAt(0).findViewById(R.id.status);
        assertEquals("已取消发布", status.getText().toString());
    }

    private static boolean click(View view, String text) {
        // Stops at the first exact match whose performClick returns true. Otherwise it searches
        // the children in order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
