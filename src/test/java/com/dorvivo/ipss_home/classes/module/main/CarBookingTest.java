package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyCarManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.CarMakeAnAppointmentDetailActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.CarManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.CarManagerListActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarBookingTest {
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

    /**
     * Opens the plate key pad and taps each key by its label, in order. The final "完成" key ends
     * input, so callers pass it last.
     */
    private static void typePlate(Activity apply, String... keys) {
        apply.findViewById(R.id.ll_key_bord).performClick();
        for (String key : keys) {
            Screens.tapText(apply, key);
        }
    }

    private static void chooseChannel(Activity apply, String name) {
        apply.findViewById(R.id.ll_room).performClick();
        // The lane chooser is a popup window, not a dialog, so it is fetched through the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Idles the main looper so the popup's rows are laid out and have a real height before the
        // size check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View lane = ((ViewGroup) popup.getContentView().findViewById(R.id.layout)).getChildAt(0).findViewById(R.id.itemLayout);
        // Each lane row must be at least 48 dp tall. The height is in pixels, so the 48 is scaled
        // by the screen density.
        assertTrue("a lane row a finger can hit", lane.getHeight() >= 48 * lane.getResources().getDisplayMetrics().density);
        // With a null name no lane is chosen before confirming, which is how the second test
        // reaches the "请选择通道" refusal.
        if (name != null) {
            // the lane's label lies in the row that takes the tap
            Screens.tapText(popup.getContentView(), name);
        }
        Screens.tapText(popup.getContentView(), "确定");
    }

    private static void fill(Activity apply, String name, String phone) {
        ((TextView) apply.findViewById(R.id.edt_name)).setText(name);
        ((TextView) apply.findViewById(R.id.edt_phone)).setText(phone);
    }

    @Test
    public void bookingIsStoredAndShownInTheRecords() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "车辆管理");
        Activity cars = Screens.next(home, CarManagerActivity.class, server).get();
        cars.findViewById(R.id.ll1).performClick();
        Activity apply = Screens.next(cars, ApplyCarManagerActivity.class, server).get();
        typePlate(apply, "粤", "B", "1", "2", "3", "4", "5", "完成");
        fill(apply, "张三", "13800000001");
        ((TextView) apply.findViewById(R.id.edt_remark)).setText("搬家");
        chooseChannel(apply, "北门车道");
        assertTrue(StartApp.visibleTexts(apply).contains("北门车道"));
        apply.findViewById(R.id.bt_apply).performClick();
        Await.until(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.isFinishing());
        // Index 0, because the booking store starts empty; the rules test relies on that to assert
        // a count of 0.
        JsonObject booking = server.store.list("carReservations").get(0).getAsJsonObject();
        assertEquals("粤B12345", booking.get("numberPlate").getAsString());
        assertEquals("c2", booking.get("channelIds").getAsString());

        // `ll2` opens the records list, which must show the booking just stored, read back from
        // the server.
        cars.findViewById(R.id.ll2).performClick();
        Activity records = Screens.next(cars, CarManagerListActivity.class, server).get();
        List<String> texts = StartApp.visibleTexts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of("粤B12345", "北门车道", "张三", "搬家")));
        Screens.tapText(records, "粤B12345");
        Activity detail = Screens.next(records, CarMakeAnAppointmentDetailActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(detail).containsAll(List.of("粤B12345", "北门车道", "13800000001")));
    }

    @Test
    public void bookingFormRules() {
        Activity apply = Robolectric.buildActivity(ApplyCarManagerActivity.class).setup().get();
        Await.settled(server);
        apply.findViewById(R.id.bt_apply).performClick();
        // The plate is checked before any other field, so an untouched form gives the plate toast
        // first.
        assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
        typePlate(apply, "粤", "B", "1", "2", "3", "4", "5", "完成");
        // Each row holds the name, the phone and the expected toast, ordered as the form checks
        // them. A three-digit phone fails the format check, and the last row passes every text
        // check and stops only at the lane.
        String[][] cases = {{"", "", "请输入姓名"}, {"张三", "", "请输入电话号码"}, {"张三", "138", "请输入正确的电话号码"},
                {"张三", "13800000001", "请选择通道"}};
        for (String[] c : cases) {
            fill(apply, c[0], c[1]);
            apply.findViewById(R.id.bt_apply).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Confirming the popup without choosing a lane must still leave the form unsubmittable.
        chooseChannel(apply, null);
        assertEquals("请选择通道", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.list("carReservations").size());
    }
}
