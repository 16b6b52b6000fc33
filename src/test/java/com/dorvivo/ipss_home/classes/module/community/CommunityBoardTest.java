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
import android.widget.EditText;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.PartBuildingActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.gzcf.YunZhuOwner.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** Types into the comment/report dialog that the tap opened and sends it. */
    static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content_edt)).setText(text);
        dialog.findViewById(R.id.push_btn).performClick();
    }

    @Test
    public void likeCommentReportAndShareFromTheFeedAndTheDetail() throws Exception {
        PartBuildingActivity board = openBoard();
        ViewGroup rows = page(board, 1).findViewById(R.id.content);

        rows.getChildAt(0).findViewById(R.id.ll_praise).performClick();
        Await.settled(server);
        assertEquals(1, server.store.where("topicLikes", "topicId", "t1").size());
        assertTrue(texts(rows).contains(" (2)"));

        rows.getChildAt(0).findViewById(R.id.ll_evaluate).performClick();
        send("周六下午可以来取吗");
        Await.settled(server);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.where("topicComments", "topicId", "t1").size());
        assertTrue(texts(rows).containsAll(List.of("周六下午可以来取吗", "（2)")));

        rows.getChildAt(0).findViewById(R.id.ll_report).performClick();
        send("广告");
        Await.settled(server);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("广告", server.store.find("topicReports", "targetId", "t1").get("contentText").getAsString());

        rows.getChildAt(0).findViewById(R.id.ll_share).performClick();
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

        // the same actions from the topic's own screen
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        Await.settled(server);
        assertEquals(" (2)", ((TextView) detail.findViewById(R.id.tv_praise_num)).getText().toString());
        detail.findViewById(R.id.ll_praise).performClick();
        Await.settled(server);
        assertEquals("a second like takes it back", " (1)", ((TextView) detail.findViewById(R.id.tv_praise_num)).getText().toString());
        detail.findViewById(R.id.ll_evaluate).performClick();
        send("已取走");
        Await.settled(server);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail.findViewById(R.id.ll_comment)).contains("已取走"));
        detail.findViewById(R.id.ll_report).performClick();
        send("重复发帖");
        Await.settled(server);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.where("topicReports", "targetId", "t1").size());
    }

    @Test
    public void emptyTextsAreRejectedGuestsAreAskedToLogInAndARemovedTopicIsRefused() throws Exception {
        PartBuildingActivity board = openBoard();
        ViewGroup rows = page(board, 1).findViewById(R.id.content);
        rows.getChildAt(0).findViewById(R.id.ll_evaluate).performClick();
        send("  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        rows.getChildAt(0).findViewById(R.id.ll_report).performClick();
        send("");
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.list("topicReports").size() == 0);

        // the topic was removed meanwhile: the server's refusal is shown
        server.store.list("topics").remove(server.store.find("topics", "id", "t1"));
        send("广告");
        Await.settled(server);
        assertEquals("该话题已删除", ShadowToast.getTextOfLatestToast());

        // the fragment's own publish button opens the editor (it cast its host to MainActivity)
        page(board, 0).findViewById(R.id.id_right_btn).performClick();
        assertEquals(ReleaseTopicActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());

        // a guest gets the login prompt instead of the like
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", "");
        ((ViewGroup) page(board, 0).findViewById(R.id.content)).getChildAt(0).findViewById(R.id.ll_praise).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该功能仅对项目登录用户开放"));
        assertEquals(0, server.store.list("topicLikes").size());
        board.findViewById(R.id.push_topic_iv).performClick();
        assertEquals("请登陆后再发布话题", ShadowToast.getTextOfLatestToast());
    }
}
