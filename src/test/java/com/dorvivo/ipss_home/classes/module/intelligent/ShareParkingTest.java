/*
 * Tests ShareCarParkActivity, where the owner offers parking space p1 for sharing. open taps ll9
 * on the home screen, picks the ShareCarParkActivity intent out of the started queue and builds
 * the screen from it. The form is filled through type for the text fields and through pick for the
 * number-picker dialogs; bt_apply then submits it, and the test checks the p1 record in
 * server.store. The button's label switches between 分享 and 取消分享. The other tests walk the
 * validation toasts in order, a submit the server refuses, and a space that failed to load, where
 * a tap must send nothing.
 */
package com.dorvivo.ipss_home.classes.module.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.ShareCarParkActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing my parking space, opened from 车位共享 on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareParkingTest {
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

    private Activity open() throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll9).performClick();
        // One home tap can start several screens, so the loop skips every intent that is not for
        // ShareCarParkActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!ShareCarParkActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(ShareCarParkActivity.class, next).setup().get();
        Await.settled(server);
        return screen;
    }

    /**
     * Depth-first search that returns the first view of the given kind. When text is not null,
     * that view's text must also equal it. A non-null text casts the view to TextView, so it only
     * works with TextView kinds. Returns null when nothing matches.
     */
    private static View find(View root, Class<?> kind, String text) {
        if (kind.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), kind, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row, turns the picker it opens to the position and confirms. */
    private static void pick(Activity screen, int row, int position) {
        screen.findViewById(row).performClick();
        // The picker sits in the latest dialog, so the search starts from that dialog's decor
        // view.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(picker, NumberPicker.class, null)).setValue(position);
        // The confirm button is found by its label 确定.
        find(picker, TextView.class, "确定").performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns only the latest toast and does not wait on the server, so it suits the checks that
     * fail before any request.
     */
    private static String apply(Activity screen) {
        screen.findViewById(R.id.bt_apply).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void ownerSharesTheSpaceAndStopsSharingIt() throws Exception {
        Activity screen = open();
        List<String> texts = StartApp.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("车位共享", "B1-023", "13800000001", "分享")));

        type(screen, R.id.edt_price, "5");
        pick(screen, R.id.ll_type, 1);
        type(screen, R.id.edt_time_pre, "2");
        type(screen, R.id.edt_price_sure, "10");
        type(screen, R.id.edt_price_outTime, "8");
        pick(screen, R.id.ll_start_time, 8);
        pick(screen, R.id.ll_end_time, 18);
        // Clicks directly instead of using apply, because the success path needs Await.settled
        // before the store is read.
        screen.findViewById(R.id.bt_apply).performClick();
        Await.settled(server);

        // The test relies on find returning the object the store keeps. That is why the second
        // tap's change to sharePark shows up on this same space at the later check.
        JsonObject space = server.store.find("parkSpaces", "id", "p1");
        assertEquals("1", space.get("sharePark").getAsString());
        assertEquals("13800000001", space.get("phone").getAsString());
        // Each stored field comes from one input: start 8 and end 18 give "8-18", picker position
        // 1 gives type "1", edt_time_pre gives hours "2", and edt_price_sure gives deposit "10".
        assertEquals("8-18", space.get("time").getAsString());
        assertEquals("1", space.get("type").getAsString());
        assertEquals("2", space.get("hours").getAsString());
        assertEquals("10", space.get("deposit").getAsString());
        assertEquals("取消分享", ((TextView) screen.findViewById(R.id.bt_apply)).getText().toString());

        // A second tap on the same button stops sharing the space.
        screen.findViewById(R.id.bt_apply).performClick();
        Await.settled(server);
        assertEquals("0", space.get("sharePark").getAsString());
        assertEquals("分享", ((TextView) screen.findViewById(R.id.bt_apply)).getText().toString());
    }

    @Test
    public void theShareFormIsCheckedAndARefusedSubmitSaysSo() throws Exception {
        Activity screen = open();
        // Each tap reports only the first rule not yet met. The order is: price, booking type,
        // advance time, deposit, overtime price, start time, end time, and finally start not after
        // end.
        assertEquals("请输入停车单价", apply(screen));
        type(screen, R.id.edt_price, "5");
        assertEquals("请选择预约类型", apply(screen));
        pick(screen, R.id.ll_type, 1);
        assertEquals("请输入可提前预约时间", apply(screen));
        type(screen, R.id.edt_time_pre, "2");
        assertEquals("请输入提前预约定金", apply(screen));
        type(screen, R.id.edt_price_sure, "10");
        assertEquals("请输入超时停车单价", apply(screen));
        type(screen, R.id.edt_price_outTime, "8");
        assertEquals("请选择开始时间", apply(screen));
        // Start 20 with end 18 fails only that last check, start not after end.
        pick(screen, R.id.ll_start_time, 20);
        assertEquals("请选择截止时间", apply(screen));
        pick(screen, R.id.ll_end_time, 18);
        assertEquals("开始时间不能晚于授权截止时间", apply(screen));

        // Start 8 now comes before end 18, so the form passes every check and is sent.
        pick(screen, R.id.ll_start_time, 8);
        // Giving p1 another member makes the server refuse the submit. The button stays at 分享.
        server.store.find("parkSpaces", "id", "p1").addProperty("memberId", "someone else");
        screen.findViewById(R.id.bt_apply).performClick();
        Await.settled(server);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertEquals("分享", ((TextView) screen.findViewById(R.id.bt_apply)).getText().toString());
    }

    @Test
    public void tappingShareAfterTheSpaceFailedToLoadSendsNothing() throws Exception {
        // The route that loads the space is replaced so it always refuses with code 1.
        server.route("/property/customerApply/sharePark", request -> {
            throw new StandInServer.Refusal(1, "加载失败");
        });
        Activity screen = open();

        screen.findViewById(R.id.bt_apply).performClick();
        Await.settled(server);

        // requests() lists what the server received. The test checks that no /shareParkSubmit
        // request was made, and that the screen stays open and showing.
        assertTrue(server.requests().toString(),
                server.requests().stream().noneMatch(r -> r.contains("/shareParkSubmit")));
        assertFalse(screen.isFinishing());
        assertTrue(StartApp.visibleTexts(screen).contains("车位共享"));
    }
}
