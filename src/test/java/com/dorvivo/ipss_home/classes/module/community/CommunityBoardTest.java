/*
 * Robolectric tests that drive the neighbourhood topic board end to end against a StandInServer
 * started fresh for each test, with the app's base URL pointed at it and a logged-in session.
 * Tests open screens by reading the intent a tap recorded and building the target activity from it
 * by hand. They act on views with clicks, synthetic touches and typed dialog text, then wait with
 * Await.settled and assert on toasts, visible texts and the server's JSON store. The static
 * helpers page, texts, drag, send, find, withText and tap are shared with other test classes in
 * the package. Tests that seed the store do so before the screen that loads it is opened.
 */
package com.dorvivo.ipss_home.classes.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import me.iwf.photopicker.PhotoPicker;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.TestStorage;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.PartBuildingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MoreTopicListActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvivo.ipss_home.config.AppConfig;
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
        // Every request goes to this test's server only because the base URL is replaced before
        // login and before any screen is built.
        AppConfig.baseURL = server.baseUrl();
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
        // Checks that "more" really targets the board before the intent is turned into an
        // activity.
        assertEquals(PartBuildingActivity.class.getName(), intent.getComponent().getClassName());
        PartBuildingActivity board = Robolectric.buildActivity(PartBuildingActivity.class, intent).setup().get();
        Await.settled(server);
        return board;
    }

    /**
     * The index follows the order of the support fragment manager's fragment list, and an index
     * past its end throws. The returned view is the fragment's own root.
     */
    static View page(FragmentActivity activity, int index) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(index).getView();
    }

    /**
     * Walks the tree depth first, collecting non-empty text in layout order. A view that is not
     * VISIBLE contributes nothing, and a hidden group hides its whole subtree. Only a view's own
     * visibility flag is checked, not whether it lies on screen.
     */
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
        // a pull starts where the user has scrolled the list to: its end for a pull up, its top
        // for a pull down
        ScrollView list = find(view, ScrollView.class);
        // When the dragged view holds no ScrollView, the gesture is sent without any scrolling
        // first.
        if (list != null) {
            // A ScrollView holds a single child, so that child's height is its bottom: a pull up
            // starts from the end of the list and a pull down from its top.
            list.scrollTo(0, dy < 0 ? list.getChildAt(0).getHeight() : 0);
        }
        long t = SystemClock.uptimeMillis();
        // The finger starts at 100 for a downward pull and at 2100 for an upward one. With dy =
        // 2000 it moves 100 → 300 → 2100, and with dy = -2000 it moves 2100 → 1900 → 100.
        float y = dy > 0 ? 100 : 2100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The first move covers a tenth of dy and the second the full distance, so the view sees a
        // short step before the long one and then the release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /**
     * Appends n topics of community 101 to the store's live topics array. For example, (12, "c2",
     * "学习") gives ids x学习1 to x学习12 with titles 学习1 to 学习12.
     */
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
        // The twelve extra topics are in category c2, and they must be in the store before the
        // board makes its first load.
        addTopics(12, "c2", "学习");
        PartBuildingActivity board = openBoard();

        List<String> party = texts(page(board, 0));
        // Page 0 shows the party-building category tabs with their topics, and a neighbourhood
        // topic must not leak into it.
        assertTrue(party.toString(), party.containsAll(List.of("党建活动", "学习园地", "党员志愿者招募", "周末清理小区绿地，欢迎报名")));
        assertFalse(party.contains("闲置婴儿车转让"));
        List<String> neighbours = texts(page(board, 1));
        // The comment count is shown as "（1)", with a full-width opening bracket and an ASCII
        // closing one.
        assertTrue(neighbours.toString(), neighbours.containsAll(List.of("闲置交换", "邻里互助", "闲置婴儿车转让", "还在吗？", "（1)")));

        // another category tab; ten rows a page, the rest on load more
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(board, 0).findViewById(R.id.select_tag_view)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Await.settled(server);
        ViewGroup rows = page(board, 0).findViewById(R.id.content);
        // The first page holds ten rows.
        assertEquals(10, rows.getChildCount());
        drag(page(board, 0).findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        // A pull up loads the remaining two rows of this category: 10 + 2 = 12 rows are shown.
        assertEquals(12, rows.getChildCount());

        // a topic posted meanwhile shows after a pull to refresh
        addTopics(1, "c2", "新帖");
        // The pull down reloads into the same rows container, so the later lookup on rows still
        // sees the new topic.
        drag(page(board, 0).findViewById(R.id.xrefresh), 2000);
        Await.settled(server);
        assertTrue(texts(rows).contains("新帖1"));
    }

    /** Types into the comment/report dialog that the tap opened and sends it. */
    static void send(String text) {
        // Always takes the most recent dialog, so it must be called right after the tap that
        // opened the comment or report dialog. It does not wait for the server; callers settle
        // afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content_edt)).setText(text);
        dialog.findViewById(R.id.push_btn).performClick();
    }

    @Test
    public void likeCommentReportAndShareFromTheFeedAndTheDetail() throws Exception {
        PartBuildingActivity board = openBoard();
        ViewGroup rows = page(board, 1).findViewById(R.id.content);

        // Row 0 of the neighbourhood page is topic t1.
        rows.getChildAt(0).findViewById(R.id.ll_praise).performClick();
        Await.settled(server);
        assertEquals(1, server.store.where("topicLikes", "topicId", "t1").size());
        // The like count " (2)" has a leading space and ASCII brackets, unlike the comment count
        // beside it.
        assertTrue(texts(rows.getChildAt(0)).containsAll(List.of("点赞", " (2)", "评论", "（1)")));

        rows.getChildAt(0).findViewById(R.id.ll_evaluate).performClick();
        send("周六下午可以来取吗");
        Await.settled(server);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The store now holds the comment already on t1 plus the new one, and the row's count
        // shows （2).
        assertEquals(2, server.store.where("topicComments", "topicId", "t1").size());
        assertTrue(texts(rows).containsAll(List.of("周六下午可以来取吗", "（2)")));

        rows.getChildAt(0).findViewById(R.id.ll_report).performClick();
        send("广告");
        Await.settled(server);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report is keyed by targetId, and the typed reason is stored as its contentText.
        assertEquals("广告", server.store.find("topicReports", "targetId", "t1").get("contentText").getAsString());

        rows.getChildAt(0).findViewById(R.id.ll_share).performClick();
        // Share opens an AlertDialog list with four targets.
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

        // the same actions from the topic's own screen
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        Await.settled(server);
        assertEquals(" (2)", ((TextView) detail.findViewById(R.id.tv_praise_num)).getText().toString());
        // The detail screen starts at the feed's like count of 2, so this second like from the
        // same user lowers it.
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
        // One report came from the feed and one from the detail screen, both on t1.
        assertEquals(2, server.store.where("topicReports", "targetId", "t1").size());
    }

    @Test
    public void emptyTextsAreRejectedGuestsAreAskedToLogInAndARemovedTopicIsRefused() throws Exception {
        PartBuildingActivity board = openBoard();
        ViewGroup rows = page(board, 1).findViewById(R.id.content);
        rows.getChildAt(0).findViewById(R.id.ll_evaluate).performClick();
        // Text of only spaces counts as empty, so it is refused before any request is made, and no
        // settle is needed.
        send("  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The refused comment dialog stays open, so it is closed before the report dialog is
        // opened.
        ShadowDialog.getLatestDialog().dismiss();
        rows.getChildAt(0).findViewById(R.id.ll_report).performClick();
        send("");
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server.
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
        // The prompt replaced the like request, so no like was stored.
        assertEquals(0, server.store.list("topicLikes").size());
        // The board's own publish button refuses a guest with a toast rather than a dialog.
        board.findViewById(R.id.push_topic_iv).performClick();
        assertEquals("请登陆后再发布话题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicScreenShowsTheTopicAndPagesItsComments() throws Exception {
        // Seeds twelve comments c1 to c12 on t1 before the screen opens. Together with the one t1
        // already has, that gives the count （13).
        for (int i = 1; i <= 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "c" + i);
            c.addProperty("topicId", "t1");
            c.addProperty("contentText", "第" + i + "楼");
            c.addProperty("creatorFullName", "王五");
            server.store.list("topicComments").add(c);
        }
        PartBuildingActivity board = openBoard();
        ((ViewGroup) page(board, 1).findViewById(R.id.content)).getChildAt(0).performClick();
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        Await.settled(server);

        List<String> shown = StartApp.visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("话题详情", "闲置婴儿车转让", "张三  发布于  2026-12-09", "九成新，自提", "（13)", "还在吗？", "第9楼")));
        ViewGroup comments = detail.findViewById(R.id.ll_comment);
        // The first page holds ten comments, and 第9楼 is among them.
        assertEquals(10, comments.getChildCount());
        drag(detail.findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        // The pull up loads the other three: 10 + 3 = 13 comment views.
        assertEquals(13, comments.getChildCount());
        assertTrue(texts(comments).contains("第12楼"));
        // Opening the detail screen leaves t1's clickSum in the store at 4.
        assertEquals(4, server.store.find("topics", "id", "t1").get("clickSum").getAsInt());
    }

    /**
     * Searches depth first and checks the root itself before its children. It returns the first
     * match in child order, or null when the tree holds none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Needs an exact match on the whole text and, unlike texts, ignores visibility. It returns the
     * first match depth first, or null.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a touch down and up at the same point 50 ms apart, for targets chosen by where the
     * finger lands rather than reached through performClick.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void postATopicWithPhotosAndSeeItInTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage and camera permissions so the photo picker can be started from the
        // editor.
        TestStorage.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Registers the app's package for this process's uid, so package lookups made for the
        // current uid find the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        PartBuildingActivity board = openBoard();
        // Selects the neighbourhood page, which the editor then receives as type 2.
        board.findViewById(R.id.rb_sqwh).performClick();
        board.findViewById(R.id.push_topic_iv).performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("type", 0));
        ReleaseTopicActivity release = Robolectric.buildActivity(ReleaseTopicActivity.class, open).setup().get();
        Await.settled(server);

        // category picker: all categories, the first one preselected
        assertEquals("党建活动", ((TextView) release.findViewById(R.id.tv_type)).getText().toString());
        release.findViewById(R.id.ll_type).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker value 3 confirmed with 确定 selects 邻里互助, which the saved topic shows to be
        // category c4.
        find(picker, NumberPicker.class).setValue(3);
        withText(picker, "确定").performClick();
        assertEquals("邻里互助", ((TextView) release.findViewById(R.id.tv_type)).getText().toString());

        // two photos from the picker that the add tile opens
        RecyclerView photos = release.findViewById(R.id.recycler_view);
        // The photo grid needs a measure and layout before its add tile has bounds to tap.
        photos.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 900, 900);
        View add = photos.getChildAt(0);
        // Taps the centre of the add tile: left + width / 2 and top + height / 2.
        tap(photos, add.getLeft() + add.getWidth() / 2f, add.getTop() + add.getHeight() / 2f);
        Intent pick = shadowOf(release).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        for (String name : List.of("a.jpg", "b.jpg")) {
            File f = new File(app.getCacheDir(), name);
            // Writes two real 40×30 JPEG files into the cache, so the upload has actual image
            // bytes to read.
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            chosen.add(f.getPath());
        }
        // Returns the two paths as the picker's result under PhotoPicker.KEY_SELECTED_PHOTOS, the
        // way the picker itself would.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));

        ((EditText) release.findViewById(R.id.edt_title)).setText("借梯子");
        ((EditText) release.findViewById(R.id.edt_content)).setText("谁家有人字梯，用半天");
        release.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful publish closes the editor.
        assertTrue(release.isFinishing());
        JsonObject posted = server.store.find("topics", "topicTitle", "借梯子");
        assertEquals("c4", posted.get("categoryId").getAsString());
        assertEquals("101", posted.get("community").getAsString());
        // The topic is stored with the user's community 101 and both images.
        assertEquals(2, posted.getAsJsonArray("images").size());

        // the board opened again shows the new topic in its category
        board = Robolectric.buildActivity(PartBuildingActivity.class, board.getIntent()).setup().get();
        Await.settled(server);
        // Tab 1 of the neighbourhood page is the 邻里互助 category, which the new topic was posted to.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(board, 1).findViewById(R.id.select_tag_view)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Await.settled(server);
        assertTrue(texts(page(board, 1)).containsAll(List.of("借梯子", "谁家有人字梯，用半天")));
    }

    @Test
    public void releaseScreenAsksForCategoryTitleAndContent() throws Exception {
        // The store hands out its live array, so a deep copy is kept before the categories are
        // emptied one by one.
        JsonArray categories = server.store.list("topicCategories").deepCopy();
        while (server.store.list("topicCategories").size() > 0) {
            server.store.list("topicCategories").remove(0);
        }
        // The editor is built without an intent, and with no categories a tap on the type row can
        // only toast.
        ReleaseTopicActivity release = Robolectric.buildActivity(ReleaseTopicActivity.class).setup().get();
        Await.settled(server);
        release.findViewById(R.id.ll_type).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        release.findViewById(R.id.bt_submit).performClick();
        // The category is checked first, so a submit with nothing filled in reports the missing
        // type.
        assertEquals("请选择话题类型", ShadowToast.getTextOfLatestToast());

        server.store.list("topicCategories").addAll(categories);
        // A new editor is needed because the categories are loaded only when the screen is set up.
        release = Robolectric.buildActivity(ReleaseTopicActivity.class).setup().get();
        Await.settled(server);
        release.findViewById(R.id.bt_submit).performClick();
        // With categories back, the first one is preselected, so the next refusal is for the
        // missing title and then for the missing content.
        assertEquals("请输入话题标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.edt_title)).setText("标题");
        release.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入话题内容", ShadowToast.getTextOfLatestToast());
        // After the refusals the submit button stays enabled.
        assertTrue(release.findViewById(R.id.bt_submit).isEnabled());
        // No refused submit added a topic; the store still holds only its two seeded ones.
        assertEquals(2, server.store.list("topics").size());
    }

    /** The home grid's 闲置交换 opens the screen without a topicCategoryId: it lists the topics of every category. */
    @Test
    public void topicsOfAllCategoriesWithLoadMoreAndReloads() throws Exception {
        // Twelve c3 topics plus the two seeded ones make fourteen across all categories.
        addTopics(12, "c3", "旧物");
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "闲置交换");
        MoreTopicListActivity more = Screens.next(home, MoreTopicListActivity.class, server).get();
        ViewGroup rows = more.findViewById(R.id.content);
        assertTrue(StartApp.visibleTexts(more).containsAll(List.of("闲置交换", "旧物12", "旧物3")));
        assertEquals(10, rows.getChildCount());
        drag(more.findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        // The pull up adds the last four: 10 + 4 = 14.
        assertEquals(14, rows.getChildCount());
        assertTrue(texts(rows).containsAll(List.of("闲置婴儿车转让", "还在吗？", "党员志愿者招募")));

        // A refresh, a like and a comment each reload page 1 in place of the rows after a load more.
        drag(more.findViewById(R.id.xrefresh), 2000);
        Await.settled(server);
        // The refresh brings the list back to page 1's ten rows.
        assertEquals(10, rows.getChildCount());
        drag(more.findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        rows.getChildAt(0).findViewById(R.id.ll_praise).performClick();
        Await.settled(server);
        // After a load more, the like also leaves page 1's ten rows rather than fourteen.
        assertEquals(10, rows.getChildCount());
        drag(more.findViewById(R.id.xrefresh), -2000);
        Await.settled(server);
        rows.getChildAt(0).findViewById(R.id.ll_evaluate).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.comment_content_edt)).setText("还要吗？");
        comment.findViewById(R.id.push_btn).performClick();
        Await.settled(server);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A comment behaves the same, ending with ten rows.
        assertEquals(10, rows.getChildCount());
    }

    /** A comment dialog dismissed on one topic and opened on the next posts to the next one. */
    @Test
    public void aCommentAfterACancelledDialogGoesToTheTopicItWasOpenedOn() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "闲置交换");
        MoreTopicListActivity more = Screens.next(home, MoreTopicListActivity.class, server).get();
        ViewGroup rows = more.findViewById(R.id.content);
        assertEquals("党员志愿者招募", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("闲置婴儿车转让", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.ll_evaluate).performClick();
        // cancel, unlike dismiss, goes through the dialog's cancel path.
        ShadowDialog.getLatestDialog().cancel(); // a tap outside the dialog
        rows.getChildAt(1).findViewById(R.id.ll_evaluate).performClick();
        // The latest dialog is now the one opened on row 1, the stroller topic t1.
        send("能送到楼下吗？");
        Await.settled(server);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment went only to t1, its row shows it, and row 0's topic keeps one comment.
        assertEquals(2, server.store.where("topicComments", "topicId", "t1").size());
        assertEquals(1, server.store.where("topicComments", "topicId", "t2").size());
        assertTrue(texts(rows.getChildAt(1)).contains("能送到楼下吗？"));
        assertFalse(texts(rows.getChildAt(0)).contains("能送到楼下吗？"));
    }
}
