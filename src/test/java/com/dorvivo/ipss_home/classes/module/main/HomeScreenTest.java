package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startedAppShowsTheSeededCommunityAndTheServiceGrid() throws Exception {
        Activity home = StartApp.launch(server);
        List<String> texts = StartApp.visibleTexts(home);

        assertEquals(MainActivity.class, home.getClass());
        assertTrue(texts.toString(), texts.contains("翠湖花园"));
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "商城", "智能", "我的")));
        assertTrue(texts.toString(), texts.containsAll(List.of("物业缴费", "维修管理", "通知公告", "联系管家", "身份认证", "投诉建议")));
        assertTrue(texts.toString(), texts.contains("停水通知: 本周六9点至12点停水检修"));
    }
}
