package com.dorvivo.ipss_home.classes.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.PartBuildingActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityBoardTest {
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

    /** Home "more" opens the board; page 0 is the party-building set, page 1 the neighbourhood set. */
    private PartBuildingActivity openBoard() throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_more).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PartBuildingActivity.class.getName(), intent.getComponent().getClassName());
        PartBuildingActivity board = Robolectric.buildActivity(PartBuildingActivity.class, intent).setup().get();
        Await.settled(server);
        return board;
    }

    static View page(FragmentActivity activity, int index) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(index).getView();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A finger drag of dy pixels on the view (down: pull to refresh, up: load more). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 2100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private void addTopics(int n, String category, String title) {
        for (int i = 1; i <= n; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("community", "101");
            t.addProperty("id", "x" + title + i);
            t.addProperty("categoryId", category);
            t.addProperty("topicTitle", title + i);
            t.addProperty("contentText", "正文");
            server.store.list("topics").add(t);
        }
    }

    @Test
    public void feedShowsTopicsByCategoryRefreshesAndLoadsMore() throws Exception {
        addTopics(12, "c2", "学习");
        PartBuildingActivity board = openBoard();

        List<String> party = texts(page(board, 0));
        assertTrue(party.toString(), party.containsAll(List.of("党建活动", "学习园地", "党员志愿者招募", "周末清理小区绿地，欢迎报名")));
        assertFalse(party.contains("闲置婴儿车转让"));
        List<String> neighbours = texts(page(board, 1));
        assertTrue(neighbours.toString(), neighbours.containsAll(List.of("闲置交换", "邻里互助", "闲置婴儿车转让", "还在吗？", "（1)")));

        // another category tab; ten rows a page, the rest on load more
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(board, 0).findViewById(R.id.select_tag_view)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Await.settled(server);
        ViewGroup rows = page(board, 0).findViewById(R.id.content);
        assertEquals(10, rows.getChildCount());
        drag(page(board, 0).findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        assertEquals(12, rows.getChildCount());

        // a topic posted meanwhile shows after a pull to refresh
        addTopics(1, "c2", "新帖");
        drag(page(board, 0).findViewById(R.id.xrefresh), 2000);
        Await.settled(server);
        assertTrue(texts(rows).contains("新帖1"));
    }
}
