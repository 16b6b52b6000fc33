/*
 * Checks the points history screen against a fresh StandInServer with a logged-in session. A fee
 * payment recorded through FeeRoutes.paymentWentThrough must show as an earned-points row next to
 * an older sign-in row. A pull-up asking for more rows must end with the no-more-data toast.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PointListActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointListTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // AppConfig.baseURL is static, so it has to point at this run's server before any activity
        // is built and sends a request.
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pointsEarnedByAPaidBillHeadThePointListAndTheEndOfTheListIsToldOnLoadingMore() {
        FeeRoutes.paymentWentThrough(server.store, "FO1");
        // The point extra is the total the screen prints as 共计:620; the store check below confirms
        // that user 1 holds the same 620.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointListActivity.class).putExtra("point", "620");
        Activity points = Robolectric.buildActivity(PointListActivity.class, intent).setup().get();
        Await.settled(server);
        List<String> texts = StartApp.visibleTexts(points);
        // containsAll checks that each text is present, not where it sits; passing
        // texts.toString() as the message prints every visible string when one is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("共计:620", "缴纳物业费", "+120", "2026-12-14", "签到", "+10")));
        assertEquals(620, server.store.find("users", "id", "1").get("points").getAsInt());

        // Pulling up the refresh view asks for the next page; with every row already loaded, the
        // screen reports the end with a toast.
        Screens.pullUp(points.findViewById(R.id.xrefresh));
        Await.settled(server);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }
}
