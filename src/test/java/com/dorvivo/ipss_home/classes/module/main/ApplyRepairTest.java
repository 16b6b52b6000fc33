package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyRepairActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.classes.module.main.activity.HouseSelectActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RecodeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RepairItemActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RepairItemListActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RepairItemThirdActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectTimeActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyRepairTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
        // Grants audio, camera and storage up front, so the photo and video steps never stop on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        // All-files access is granted too. Together with the external dir added just before, this
        // keeps the storage checks from sending the test to a settings screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Taps by sending a touch down and up to the view's parent, for views that react to touch
     * events rather than to `performClick`. The point is 2 px inside the view's top-left corner;
     * `getLeft` and `getTop` are in the parent's coordinates, which is why the parent gets the
     * events. The up event is stamped 50 ms after the down.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        int[] at = {view.getLeft() + 2, view.getTop() + 2};
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    @Test
    public void repairFromTheHomeGridIsStoredWithItsItemTimeAndMedia() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "维修管理");
        // The repair screen is built from the intent the home screen started, and it shows the
        // default house on open.
        ActivityController<ApplyRepairActivity> controller = Screens.next(home, ApplyRepairActivity.class, server);
        ApplyRepairActivity repair = controller.get();
        assertTrue(StartApp.visibleTexts(repair).contains("翠湖花园1栋101"));

        repair.findViewById(R.id.ll_room).performClick();
        // The started intent is peeked, not taken, so `Screens.next` can still build the house
        // list from it, and `returnResult` can answer that same request.
        Intent houseIntent = shadowOf(repair).peekNextStartedActivity();
        HouseSelectActivity houses = Screens.next(repair, HouseSelectActivity.class, server).get();
        Screens.tapText(houses, "翠湖花园1栋101");
        Screens.returnResult(repair, houseIntent, houses);

        repair.findViewById(R.id.ll_type).performClick();
        Activity level1 = Screens.next(repair, RepairItemActivity.class, server).get();
        Screens.tapText(level1, "水电维修");
        Activity level2 = Screens.next(level1, RepairItemListActivity.class, server).get();
        Screens.tapText(level2, "水管");
        Screens.tapText(Screens.next(level2, RepairItemThirdActivity.class, server).get(), "水管漏水");
        // The third-level item choice is only expected to show after the repair screen goes
        // through pause and resume. No activity result is passed back for it.
        controller.pause().resume();
        assertTrue(StartApp.visibleTexts(repair).contains("水管漏水"));

        repair.findViewById(R.id.ll_time).performClick();
        Intent timeIntent = shadowOf(repair).peekNextStartedActivity();
        SelectTimeActivity time = Screens.next(repair, SelectTimeActivity.class, server).get();
        List<String> shown = StartApp.visibleTexts(time);
        assertTrue(shown.toString(), shown.containsAll(List.of("2026-12-15", "2026-12-16")) && !shown.contains("2026-12-18"));
        ListView slots = time.findViewById(R.id.lv_time);
        Screens.tapText(time, "2026-12-16");
        Await.settled(server);
        // After changing the day, the slot list reloads from the server. `populateItems` makes the
        // `ListView` create its rows so `getChildAt` and the visible-text check can see them.
        shadowOf(slots).populateItems();
        shown = StartApp.visibleTexts(time);
        assertTrue(shown.toString(), shown.contains("14:00-15:00") && !shown.contains("09:00-10:00"));
        Screens.tapText(time, "2026-12-15");
        Await.settled(server);
        shadowOf(slots).populateItems();
        // The first slot of the first day is chosen; the line below the confirm step expects it to
        // read 09:00-10:00.
        slots.getChildAt(0).findViewById(R.id.ll_time).performClick();
        time.findViewById(R.id.tv_confirm).performClick();
        Screens.returnResult(repair, timeIntent, time);
        assertTrue(StartApp.visibleTexts(repair).contains("2026-12-15 09:00-10:00"));

        // The first cell of the media grid is the add-photo cell and responds only to a real
        // touch, hence `tap`.
        tap(((ViewGroup) repair.findViewById(R.id.recycler_view)).getChildAt(0));
        Intent pickIntent = shadowOf(repair).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pickIntent.getComponent().getClassName());
        // A tiny three-byte temp file stands in for the picked photo. Its content only needs to be
        // non-empty for the upload check at the end.
        File photo = File.createTempFile("leak", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getAbsolutePath());
        shadowOf(repair).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));

        repair.findViewById(R.id.iv_video).performClick();
        Intent videoIntent = shadowOf(repair).peekNextStartedActivity();
        RecodeActivity recorder = Screens.next(repair, RecodeActivity.class, server).get();
        recorder.findViewById(R.id.tv_record).performClick();
        Screens.returnResult(repair, videoIntent, recorder);

        ((TextView) repair.findViewById(R.id.edt_name)).setText("张三");
        ((TextView) repair.findViewById(R.id.edt_phone)).setText("13800000001");
        ((TextView) repair.findViewById(R.id.edt_content)).setText("厨房水管漏水");
        repair.findViewById(R.id.bt_submit).performClick();
        Await.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(repair.isFinishing());
        // Index 1, because the store already holds one repair before the test starts; the form
        // test confirms the count is 1 when nothing is submitted.
        JsonObject form = server.store.list("repairs").get(1).getAsJsonObject();
        assertEquals("h1", form.get("houseId").getAsString());
        assertEquals("张三", form.get("reporterName").getAsString());
        assertEquals("ri111", form.get("maintainItemId").getAsString());
        assertEquals("厨房水管漏水", form.get("contentText").getAsString());
        assertEquals("2026-12-15", form.get("planDay").getAsString());
        assertEquals("pt1", form.get("planTimeId").getAsString());

        // the slot's last place is taken: it is shown as full and refuses the next booking
        time = Robolectric.buildActivity(SelectTimeActivity.class, timeIntent).setup().get();
        Await.settled(server);
        slots = time.findViewById(R.id.lv_time);
        shadowOf(slots).populateItems();
        slots.getChildAt(0).findViewById(R.id.ll_time).performClick();
        assertEquals("该时间段不能预约", ShadowToast.getTextOfLatestToast());
        String files = form.get("formAttachment").toString();
        assertTrue(files, files.contains("imageAttachment") && files.contains("videoAttachment"));
        String photoPath = null;
        for (JsonElement file : form.getAsJsonArray("formAttachment")) {
            if (file.getAsJsonObject().get("field").getAsString().equals("imageAttachment")) {
                photoPath = file.getAsJsonObject().get("filePath").getAsString();
            }
        }
        HttpURLConnection served = (HttpURLConnection) new URL(server.baseUrl() + photoPath).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void repairFormRefusesMissingOrBadFields() {
        ApplyRepairActivity repair = Robolectric.buildActivity(ApplyRepairActivity.class).setup().get();
        Await.settled(server);
        // Each row holds the name, the phone and the expected toast. Rows run in the order the
        // form checks fields, so each row fills just enough to reach the next check. The last row
        // passes both text checks and fails only because no repair item was chosen.
        String[][] cases = {{"", "", "请输入报修人姓名"}, {"张三", "", "请输入报修人联系电话"},
                {"张三", "12345", "联系电话不合法"}, {"张三", "13800000001", "请选择维修项目"}};
        for (String[] c : cases) {
            ((TextView) repair.findViewById(R.id.edt_name)).setText(c[0]);
            ((TextView) repair.findViewById(R.id.edt_phone)).setText(c[1]);
            repair.findViewById(R.id.bt_submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Still only the pre-seeded repair, so no refused form reached the server.
        assertEquals(1, server.store.list("repairs").size());
    }
}
