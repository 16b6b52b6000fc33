/*
 * Drives the "my topics" and "my comments" screens end to end under Robolectric, against a
 * StandInServer whose store holds the logged-in member's data. Each test reaches its screen
 * through openFromMine, which taps the 我的 tab and then one row on the home screen, checks the
 * intent that row started and builds the activity from that intent. The tests read the list rows
 * with the shared texts helper, delete through a row's tv_del button, and then check the toast,
 * the store and the empty view. The last test checks paging: a page that fails to load is asked
 * for again on the next pull.
 */
package com.dorvivo.ipss_home.classes.module.community;

import static com.dorvivo.ipss_home.classes.module.community.CommunityBoardTest.drag;
import static com.dorvivo.ipss_home.classes.module.community.CommunityBoardTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.community.activity.MyCommentActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.MyTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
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
public class MyTopicsAndCommentsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, so a deletion or an added topic in one test never reaches
        // the next; logIn is given the server that was just started.
        server = new StandInServer().start();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, so the server is always stopped.
        server.stop();
    }

    /** "我的" tab, then the row that opens the screen. */
    private <T extends Activity> T openFromMine(int row, Class<T> screen) throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_my).performClick();
        Await.settled(server);
        home.findViewById(row).performClick();
        // getNextStartedActivity only returns the recorded intent and does not start the screen.
        // The screen is built from that same intent so that it gets the same extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails here with a clear message if the row opened some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Each step that reaches the server is followed by Await.settled before any view is read.
        Await.settled(server);
        return activity;
    }

    @Test
    public void myTopicsListAndDelete() throws Exception {
        MyTopicActivity mine = openFromMine(R.id.ll_topic, MyTopicActivity.class);
        // The list rows sit in a container with the id content from the sj.qqkeyboard R class, not
        // from the app's own R.
        ViewGroup rows = mine.findViewById(sj.qqkeyboard.R.id.content);
        assertEquals(1, rows.getChildCount());
        List<String> shown = texts(rows);
        // containsAll ignores order and extra labels. On failure the message prints every text
        // that was shown. Day "09" and month "12月" are shown as separate texts.
        assertTrue(shown.toString(), shown.containsAll(List.of("09", "12月", "闲置婴儿车转让", "九成新，自提", "1 评论")));

        rows.getChildAt(0).findViewById(R.id.tv_del).performClick();
        Await.settled(server);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // find returns null once the record is gone, which proves the server was updated and not
        // only the list.
        assertNull(server.store.find("topics", "id", "t1"));
        // With its only row deleted, the screen must switch to its no_data view.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void myCommentsListOpenTheTopicAndDelete() throws Exception {
        MyCommentActivity mine = openFromMine(R.id.ll_comment, MyCommentActivity.class);
        ViewGroup rows = mine.findViewById(sj.qqkeyboard.R.id.content);
        assertEquals(1, rows.getChildCount());
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.containsAll(List.of("回复：我报名", "原贴：周末清理小区绿地，欢迎报名", "2026-12-11", "1 评论")));

        // A tap on the row body, not on tv_del, opens the topic that was commented on. The "id"
        // extra carries the topic id t2, not the comment id tc2.
        rows.getChildAt(0).performClick();
        Intent topic = shadowOf(mine).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t2", topic.getStringExtra("id"));

        rows.getChildAt(0).findViewById(R.id.tv_del).performClick();
        Await.settled(server);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("topicComments", "id", "tc2"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aFailedLoadMoreOfMyTopicsIsAskedForAgainOnTheNextPull() throws Exception {
        // Copies topic t1 eleven times, so the member has 12 topics. deepCopy keeps every field
        // except the id and title set below.
        JsonObject first = server.store.find("topics", "id", "t1");
        for (int i = 1; i <= 11; i++) {
            JsonObject t = first.deepCopy();
            t.addProperty("id", "mine" + i);
            t.addProperty("topicTitle", "我的话题" + i);
            server.store.list("topics").add(t);
        }
        MyTopicActivity mine = openFromMine(R.id.ll_topic, MyTopicActivity.class);
        ViewGroup rows = mine.findViewById(sj.qqkeyboard.R.id.content);
        // Only 10 of the 12 topics appear, so the first page stops at ten.
        assertEquals(10, rows.getChildCount());

        // the session has lapsed while page 2 is asked for
        String token = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_token_key");
        // With a token that no longer works, the page-2 request fails. The row count staying at 10
        // shows that nothing was appended.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", "lapsed");
        // The drag helper from CommunityBoardTest pulls the list up by 2000 past its end, which
        // asks for the next page.
        drag(mine.findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        assertEquals(10, rows.getChildCount());

        // After the saved token is restored, the same pull must fetch page 2: 10 + 2 = 12 rows. If
        // the failed page had been counted as loaded, this pull would ask for the page after it,
        // and the count would stay at 10.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", token);
        drag(mine.findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        assertEquals(12, rows.getChildCount());
    }
}
