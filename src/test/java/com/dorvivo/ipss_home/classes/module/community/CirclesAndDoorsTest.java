/*
 * Robolectric tests that drive the community-circle screens and the door-access tab against a
 * StandInServer started fresh for each test. Helpers open the board's circles page, a circle's
 * detail screen and the measured door list. Every click that sends a request is followed by
 * Await.settled before toasts or the server's store are read. View lookup and text gathering come
 * from CommunityBoardTest's static helpers, so those helpers' rules, such as only visible text
 * being counted, apply here too.
 */
package com.dorvivo.ipss_home.classes.module.community;

import static com.dorvivo.ipss_home.classes.module.community.CommunityBoardTest.page;
import static com.dorvivo.ipss_home.classes.module.community.CommunityBoardTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.community.activity.DoorQrcodeActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.GroupDetailActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.PartBuildingActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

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
public class CirclesAndDoorsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps group applications and door openings written by one test out
        // of the next.
        server = new StandInServer().start();
        // Logging in needs the running server, so it comes after start.
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home "more", then the board's third tab: the circles of the chosen community. */
    private PartBuildingActivity openCircles() throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_more).performClick();
        // Robolectric does not start the activity that "more" requests, so the recorded intent is
        // built into the board by hand.
        PartBuildingActivity board = Robolectric.buildActivity(PartBuildingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The board's data must have loaded before its tab is switched.
        Await.settled(server);
        // The third tab's fragment is page index 2 in page().
        board.findViewById(R.id.tab_iv3).performClick();
        return board;
    }

    private GroupDetailActivity openGroup(PartBuildingActivity board, int position) {
        GridView grid = page(board, 2).findViewById(R.id.gridview);
        // performItemClick needs a row view, so the adapter builds a fresh one for the position,
        // and the position is also passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent intent = shadowOf(board).getNextStartedActivity();
        // Confirms that the tap routes to the circle detail screen before that screen is built
        // from the intent.
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        Await.settled(server);
        return group;
    }

    @Test
    public void circlesListDetailJoinAndQuit() throws Exception {
        PartBuildingActivity board = openCircles();
        List<String> shown = texts(page(board, 2));
        // The list of shown texts is used as the failure message, so a missing entry is reported
        // together with what actually appeared.
        assertTrue(shown.toString(), shown.containsAll(List.of("翠湖花园", "圈子数:3", "翠湖业主群", "人气120", "翠湖跑步群", "人气12")));

        // Grid position 2 is the runners' circle, whose store id the assertion below shows to be
        // g3; position 0 is the owners' circle, g1.
        GroupDetailActivity runners = openGroup(board, 2);
        assertTrue(StartApp.visibleTexts(runners).containsAll(List.of("圈子详情", "翠湖跑步群", "人气12", "每天早上小区跑步")));
        runners.findViewById(R.id.tv_join).performClick();
        Await.settled(server);
        assertEquals("申请加入成功,请耐心等待审核", ShadowToast.getTextOfLatestToast());
        // A join creates a pending application row in groupApplies rather than a membership.
        assertEquals("join", server.store.find("groupApplies", "gid", "g3").get("action").getAsString());

        GroupDetailActivity owners = openGroup(board, 0);
        owners.findViewById(R.id.tv_quit).performClick();
        Await.settled(server);
        assertEquals("申请退出成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        // A quit is recorded the same way, with action "quit" for g1.
        assertEquals("quit", server.store.find("groupApplies", "gid", "g1").get("action").getAsString());
    }

    @Test
    public void circleRefusalsAndTheGuestLoginPrompt() throws Exception {
        PartBuildingActivity board = openCircles();
        GroupDetailActivity owners = openGroup(board, 0);
        owners.findViewById(R.id.tv_join).performClick();
        Await.settled(server);
        // The user already belongs to g1, so joining is refused on the spot.
        assertEquals("您已是该圈子成员", ShadowToast.getTextOfLatestToast());
        GroupDetailActivity runners = openGroup(board, 2);
        runners.findViewById(R.id.tv_quit).performClick();
        Await.settled(server);
        assertEquals("您还不是该圈子成员", ShadowToast.getTextOfLatestToast());
        // Neither refusal wrote an application row.
        assertEquals(0, server.store.list("groupApplies").size());

        // a guest is asked to log in; 立即登录 opens the login and closes the board (it cast the board to MainActivity)
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", "");
        // With sp_userinfo cleared, the same grid tap now shows a dialog instead of opening the
        // detail screen.
        GridView grid = page(board, 2).findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(prompt).contains("该功能仅对项目登录用户开放"));
        CommunityBoardTest.withText(prompt, "立即登录").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        assertTrue(board.isFinishing());
    }

    private RecyclerView openDoorTab(Activity home) {
        ((View) home.findViewById(R.id.tv_item).getParent()).performClick();
        Await.settled(server);
        RecyclerView doors = home.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child rows until it has been measured and laid out, so without
        // these two calls getChildAt would return null.
        doors.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        doors.layout(0, 0, 900, 1600);
        return doors;
    }

    @Test
    public void doorTabOpensADoorAndSharesItsQrCode() throws Exception {
        Activity home = StartApp.launch(server);
        RecyclerView doors = openDoorTab(home);
        assertTrue(texts(doors).containsAll(List.of("东门", "3栋单元门", "地库入口")));

        // Row 1 is the unit door, which the assertion below shows has id d2.
        doors.getChildAt(1).performClick();
        Await.settled(server);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        // A successful open leaves one doorOpenings row tying user 1 to d2.
        assertEquals("d2", server.store.find("doorOpenings", "userId", "1").get("doorId").getAsString());

        doors.getChildAt(0).findViewById(R.id.ll_share).performClick();
        Intent qr = shadowOf(home).getNextStartedActivity();
        assertEquals(DoorQrcodeActivity.class.getName(), qr.getComponent().getClassName());
        // The share hands the QR screen a server-relative page path in the "url" extra.
        assertEquals("/static/h5/door-qrcode.html", qr.getStringExtra("url"));
        DoorQrcodeActivity code = Robolectric.buildActivity(DoorQrcodeActivity.class, qr).setup().get();
        assertTrue(StartApp.visibleTexts(code).contains("开门二维码"));
    }

    @Test
    public void doorRefusalsAreShown() throws Exception {
        Activity home = StartApp.launch(server);
        RecyclerView doors = openDoorTab(home);
        // Row 2 is the garage entrance, which the server answers as an offline device.
        doors.getChildAt(2).performClick();
        Await.settled(server);
        assertEquals("门禁设备离线，开门失败", ShadowToast.getTextOfLatestToast());

        // a door of another community
        server.store.find("doors", "id", "d1").addProperty("community", "102");
        doors.getChildAt(0).performClick();
        Await.settled(server);
        assertEquals("您无权开启该门禁", ShadowToast.getTextOfLatestToast());
        // Neither refusal recorded an opening.
        assertEquals(0, server.store.list("doorOpenings").size());
    }
}
