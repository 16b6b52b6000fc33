package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import jiguang.chat.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StewardTest {
    /**
     * One server per test, created in startServer and stopped in stopServer.
     */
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
    public void stewardsListByBuildingWithCallAndChat() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "联系管家");
        Activity stewards = Screens.next(home, ManagerActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(stewards).containsAll(List.of("1栋", "王管家", "2栋", "赵管家")));
        ViewGroup buildings = stewards.findViewById(R.id.content);
        View first = buildings.getChildAt(0);
        View second = buildings.getChildAt(1);
        // Only the first building offers a phone action; the second one's is INVISIBLE, so it
        // keeps its space in the row.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ll_phone).getVisibility());

        first.findViewById(R.id.ll_phone).performClick();
        // The call intent is taken from the shadow's started-activity queue, and its data must be
        // a tel: URI holding the first steward's number.
        Intent call = shadowOf(stewards).getNextStartedActivity();
        assertEquals("tel:13900000001", call.getDataString());

        first.findViewById(R.id.ll_chat).performClick();
        // Starting the chat is asynchronous, so the test polls with peek, which leaves the intent
        // queued for Screens.next to consume.
        Await.until(() -> shadowOf(stewards).peekNextStartedActivity() != null);
        Activity chat = Screens.next(stewards, ChatActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(chat).toString().contains("王管家"));
    }
}
