/*
 * Follows a member's repair request from the "my" tab. The test opens the repair list and then the
 * detail, and checks the detail offers no rating while the repair is in progress. It then moves
 * the stored repair forward directly in the store, reopens the detail, rates the repair, and
 * checks the store recorded the rating, the remark and the new status. Screens helpers open the
 * next started screen and tap rows by their text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.EvaluateActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.server.ServiceRoutes;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRepairTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myRepairShowsItsProgressAndTakesARatingOnceAccepted() throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_my).performClick();
        // Waiting after the tab switch lets the "my" page load before ll_my_repair is tapped.
        Await.settled(server);
        home.findViewById(R.id.ll_my_repair).performClick();
        Activity list = Screens.next(home, MyRepairRecodeActivity.class, server).get();
        List<String> rows = StartApp.visibleTexts(list);
        // A list row shows the number, category, description and status.
        assertTrue(rows.toString(), rows.containsAll(List.of("WX0001", "电路", "卫生间灯不亮", "处理中")));

        Screens.tapText(list, "卫生间灯不亮");
        Activity detail = Screens.next(list, MyRepairRecodeDetailActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(detail).toString(), StartApp.visibleTexts(detail).containsAll(List.of("处理中", "提交报修")));
        assertTrue(!StartApp.visibleTexts(detail).contains("评价"));

        // ServiceRoutes.advanceRepair changes repair r1 in the store directly, not through the
        // app.
        ServiceRoutes.advanceRepair(server.store, "r1", 5);
        // Tapping the list again opens a new detail screen, so the changed state is loaded fresh
        // and the earlier detail screen is not reused.
        Screens.tapText(list, "卫生间灯不亮");
        detail = Screens.next(list, MyRepairRecodeDetailActivity.class, server).get();
        Screens.tapText(detail, "评价");
        EvaluateActivity rate = Screens.next(detail, EvaluateActivity.class, server).get();
        // Choosing the fifth option is stored as satisfaction "100".
        rate.findViewById(R.id.ll_select5).performClick();
        ((TextView) rate.findViewById(R.id.content)).setText("修得很快");
        rate.findViewById(R.id.btn_commit).performClick();
        // This waits for the success toast rather than calling settled.
        Await.until(() -> "评价提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(rate.isFinishing());
        JsonObject form = server.store.find("repairs", "id", "r1");
        assertEquals("100", form.get("satisfaction").getAsString());
        assertEquals("修得很快", form.get("remark").getAsString());
        assertEquals("已评价", form.get("formStatus").getAsString());
    }
}
