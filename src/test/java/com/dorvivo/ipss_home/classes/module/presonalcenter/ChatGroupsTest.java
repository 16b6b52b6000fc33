/*
 * Robolectric test of the user's chat-group screen against a fresh local server with a logged-in
 * user. It checks that only the user's groups are listed with their 人气 counts, and that a pull-up
 * load adds no rows. Tapping quit on the second group must then store a quit application for that
 * group and user on the server.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyChatGroupActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatGroupsTest {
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
    public void myGroupsAreListedAndQuittingOneIsAppliedFor() {
        MyChatGroupActivity groups = Robolectric.buildActivity(MyChatGroupActivity.class).setup().get();
        Await.settled(server);
        List<String> texts = StartApp.visibleTexts(groups);
        assertTrue(texts.toString(), texts.containsAll(List.of("翠湖业主群", "人气120", "翠湖宠物群", "人气35")));
        // A group the server does not return for this user must not appear.
        assertFalse(texts.contains("翠湖跑步群"));

        GridView grid = groups.findViewById(R.id.gridview);
        Screens.pullUp(groups.findViewById(R.id.xrefreshView));
        Await.settled(server);
        // After the pull-up load the grid still holds two entries, so the further page added
        // nothing and repeated nothing.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(groups.findViewById(R.id.lv).isShown());

        // Index 1 is the second group, which the stored application records as g2.
        grid.getChildAt(1).findViewById(R.id.quit_btn).performClick();
        Await.settled(server);
        assertEquals("申请退出成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject application = server.store.list("groupApplies").get(0).getAsJsonObject();
        assertEquals("g2", application.get("gid").getAsString());
        assertEquals("1", application.get("userId").getAsString());
        assertEquals("quit", application.get("action").getAsString());
    }
}
