/*
 * Exercises publishing parking spaces and houses for rent or sale from the release list. The tests
 * check the form rules, the lease the server stores and the uploaded photo. They also check how
 * the listing then appears in the rentals screen and in the user's own releases. Every screen is
 * built directly with Robolectric from the intent the previous screen started, and Await.settled
 * follows each build or submit so server data is loaded before views are read. Choice dialogs are
 * answered with click and text fields are filled with type. Rows and tabs are picked by position,
 * so the tests depend on the order of the server's houses, parking spaces and leases.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.TestStorage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseResourcesActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseListActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseParkingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WebViewActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
        // Storage and camera permissions are granted, so picking and uploading a photo runs
        // without prompts.
        TestStorage.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void parkingSpacePublishedForRentAppearsInTheRentals() throws Exception {
        RentalServiceActivity rentals = Robolectric.buildActivity(RentalServiceActivity.class).setup().get();
        Await.settled(server);
        rentals.findViewById(R.id.id_over).performClick();
        // The release list is built from the intent that id_over started, so it gets the same
        // extras the rentals screen sent.
        ReleaseListActivity list = Robolectric.buildActivity(ReleaseListActivity.class, shadowOf(rentals).getNextStartedActivity()).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(list).containsAll(List.of("翠湖花园1栋101", "翠湖花园地下车库B1-018")));

        LinearLayout parks = list.findViewById(R.id.parking_content);
        // tv_lease on the first parking row opens the parking form for renting that space.
        parks.getChildAt(0).findViewById(R.id.tv_lease).performClick();
        ReleaseParkingActivity publish = Robolectric.buildActivity(ReleaseParkingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Await.settled(server);
        // The form shows the space number taken from the chosen row.
        assertEquals("B1-018", ((TextView) publish.findViewById(R.id.tv_number)).getText().toString());
        type(publish, R.id.edt_title, "地下车位B1-018出租");
        type(publish, R.id.edt_phone, "13800000001");
        type(publish, R.id.tv_address, "翠湖花园地下车库");
        type(publish, R.id.edt_free, "300");
        type(publish, R.id.lease_way, "押一付三");
        publish.findViewById(R.id.ll_parking_type).performClick();
        // Pressing 确定 without moving the picker accepts its current choice, which is 地下车位.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("地下车位", ((TextView) publish.findViewById(R.id.tv_parking_type)).getText().toString());
        publish.findViewById(R.id.add_iv).performClick();
        Intent album = shadowOf(publish).getNextStartedActivity();
        // The album screen is never built; its RESULT_OK reply is delivered directly, carrying one
        // temporary image path under SELECTED_PHOTOS.
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photo()));
        publish.findViewById(R.id.tv_zc).performClick();
        Intent agreement = shadowOf(publish).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // tv_zc opens the agreement in WebViewActivity, with the text passed as the content extra.
        assertEquals("出租人应保证房源信息真实。", agreement.getStringExtra("content"));
        ((CheckBox) publish.findViewById(R.id.remember)).setChecked(true);
        publish.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject lease = server.store.find("leases", "title", "地下车位B1-018出租");
        // houseId ties the lease to parking space p18, the row picked above.
        assertEquals("p18", lease.get("houseId").getAsString());
        assertEquals("地下车位", lease.get("houseType").getAsString());
        assertEquals("押一付三", lease.get("depositType").getAsString());
        String photoPath = lease.get("imageAttachments").getAsString();
        assertTrue(photoPath, photoPath.startsWith("/upload/" + lease.get("leaseId").getAsString() + "/") && photoPath.endsWith(".jpg"));
        // Fetching the stored path through PicassoHelper.imgPath returns 200 with a non-empty
        // body, which shows the uploaded file is served, not just named.
        HttpURLConnection photo = (HttpURLConnection) new URL(PicassoHelper.imgPath(photoPath)).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertTrue(photo.getInputStream().readAllBytes().length > 0);

        RentalServiceActivity again = Robolectric.buildActivity(RentalServiceActivity.class).setup().get();
        Await.settled(server);
        ((ViewGroup) ((ViewGroup) again.findViewById(R.id.select_tag_view)).getChildAt(0)).getChildAt(2).performClick();
        Await.settled(server);
        // The monthly rent of 300 shows as ¥300.00元/月.
        assertTrue(StartApp.visibleTexts(again).containsAll(List.of("地下车位B1-018出租", "¥300.00元/月")));
    }

    @Test
    public void housePublishedForSaleAppearsUnderBuying() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseListActivity.class);
        ReleaseListActivity list = Robolectric.buildActivity(ReleaseListActivity.class, intent).setup().get();
        Await.settled(server);
        ((LinearLayout) list.findViewById(R.id.house_content)).getChildAt(1).findViewById(R.id.tv_sell).performClick();
        ReleaseHouseActivity second = Robolectric.buildActivity(ReleaseHouseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Await.settled(server);
        assertEquals(List.of("88.00", "南", "简装"), List.of(((TextView) second.findViewById(R.id.edt_area)).getText().toString(),
                ((TextView) second.findViewById(R.id.tv_orientation)).getText().toString(),
                ((TextView) second.findViewById(R.id.tv_renovation)).getText().toString()));
        ((LinearLayout) list.findViewById(R.id.house_content)).getChildAt(0).findViewById(R.id.tv_sell).performClick();
        // This form, for the first house, is the one that gets filled in and published.
        ReleaseHouseActivity publish = Robolectric.buildActivity(ReleaseHouseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Await.settled(server);
        type(publish, R.id.edt_tittle, "翠湖花园1栋101室出售");
        type(publish, R.id.edt_phone, "13800000001");
        type(publish, R.id.edt_area, "95");
        type(publish, R.id.edt_address, "翠湖花园1栋");
        type(publish, R.id.edt_total_price, "1800000");
        // The unit price follows the fields as they change: 1800000 / 95 = 18947.368…, shown as
        // 18947.37.
        assertEquals("18947.37", ((TextView) publish.findViewById(R.id.tv_price)).getText().toString());
        // Each of these pickers is answered with its default choice.
        for (int id : new int[]{R.id.ll_type, R.id.ll_renovation, R.id.ll_orientation}) {
            publish.findViewById(id).performClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        publish.findViewById(R.id.ll_house_type).performClick();
        android.app.Dialog rooms = ShadowDialog.getLatestDialog();
        ((EditText) rooms.findViewById(R.id.edt_room)).setText("3");
        ((EditText) rooms.findViewById(R.id.edt_hall)).setText("2");
        ((EditText) rooms.findViewById(R.id.edt_shower_room)).setText("1");
        // The dialog's confirm view is looked up with the submit_tv id from jiguang.chat.R.
        rooms.findViewById(jiguang.chat.R.id.submit_tv).performClick();
        publish.findViewById(R.id.ll_floor).performClick();
        android.app.Dialog floors = ShadowDialog.getLatestDialog();
        ((EditText) floors.findViewById(R.id.edt_floor)).setText("8");
        ((EditText) floors.findViewById(R.id.edt_total_floor)).setText("6");
        floors.findViewById(jiguang.chat.R.id.submit_tv).performClick();
        // Floor 8 over a total of 6 is refused and the dialog stays open, so the floor is
        // corrected to 1 in the same dialog.
        assertEquals("楼层不能大于总楼层", ShadowToast.getTextOfLatestToast());
        ((EditText) floors.findViewById(R.id.edt_floor)).setText("1");
        floors.findViewById(jiguang.chat.R.id.submit_tv).performClick();
        // Facility tags are tapped by their visible text.
        Screens.tapText(publish, "床");
        Screens.tapText(publish, "电视");
        ((CheckBox) publish.findViewById(R.id.remember)).setChecked(true);
        publish.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject lease = server.store.find("leases", "title", "翠湖花园1栋101室出售");
        assertEquals("2", lease.get("leaseStyle").getAsString());
        // roomNum joins rooms, halls and shower rooms in the order they were typed; floor is
        // stored as floor/total.
        assertEquals("3,2,1", lease.get("roomNum").getAsString());
        assertEquals("1/6", lease.get("floor").getAsString());
        assertEquals("住宅", lease.get("houseType").getAsString());
        assertEquals("3室2厅", lease.get("houseLayout").getAsString()); // the 户型 filter's 三室

        ReleaseResourcesActivity mine = Robolectric.buildActivity(ReleaseResourcesActivity.class).setup().get();
        Await.settled(server);
        ((LinearLayout) mine.findViewById(R.id.content)).getChildAt(1).performClick();
        ReleaseDetailHouseActivity detail = Robolectric.buildActivity(ReleaseDetailHouseActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Await.settled(server);
        List<String> shown = StartApp.visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("翠湖花园1栋101室出售", "3室2厅", "精装", "南", "1/6", "床", "电视", "18947.37元")));

        RentalServiceActivity rentals = Robolectric.buildActivity(RentalServiceActivity.class).setup().get();
        Await.settled(server);
        ((ViewGroup) ((ViewGroup) rentals.findViewById(R.id.select_tag_view)).getChildAt(0)).getChildAt(1).performClick();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(rentals).toString(),
                StartApp.visibleTexts(rentals).containsAll(List.of("翠湖花园1栋101室出售", "3室2厅/95平方/南/1/6", "¥1800000.00元")));
    }

    @Test
    public void aZeroOrDotAreaLeavesTheUnitPriceBlank() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseListActivity.class);
        ReleaseListActivity list = Robolectric.buildActivity(ReleaseListActivity.class, intent).setup().get();
        Await.settled(server);
        ((LinearLayout) list.findViewById(R.id.house_content)).getChildAt(0).findViewById(R.id.tv_sell).performClick();
        ReleaseHouseActivity publish = Robolectric.buildActivity(ReleaseHouseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Await.settled(server);
        TextView unitPrice = publish.findViewById(R.id.tv_price);
        type(publish, R.id.edt_total_price, "1800000");
        type(publish, R.id.edt_area, "95");
        // Here the total is typed before the area, and the price still appears, so the computation
        // does not depend on which field is typed first.
        assertEquals("18947.37", unitPrice.getText().toString());

        type(publish, R.id.edt_area, "0");
        // An area of 0 blanks the unit price instead of dividing by zero.
        assertEquals("", unitPrice.getText().toString());
        // Resetting to 95 first shows that the blank below comes from the lone dot, which is not a
        // number, and not from the earlier 0.
        type(publish, R.id.edt_area, "95");
        type(publish, R.id.edt_area, ".");
        assertEquals("", unitPrice.getText().toString());
        // The screen is still open, so neither input closed it.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void publishingNeedsTheFieldsAndTheAgreement() {
        // Opened directly with extras id p18 and type 0, skipping the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseParkingActivity.class).putExtra("id", "p18").putExtra("type", 0);
        ReleaseParkingActivity publish = Robolectric.buildActivity(ReleaseParkingActivity.class, intent).setup().get();
        Await.settled(server);
        publish.findViewById(R.id.bt_submit).performClick();
        // Checks run in a fixed order: title, parking type, total price, then the agreement. Each
        // tap stops at the first missing one.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.edt_title, "车位出售");
        type(publish, R.id.edt_phone, "13800000001");
        publish.findViewById(R.id.bt_submit).performClick();
        assertEquals("车位类型不能为空", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.ll_parking_type).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        type(publish, R.id.tv_address, "翠湖花园地下车库");
        publish.findViewById(R.id.bt_submit).performClick();
        assertEquals("总价不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.edt_total_price, "150000");
        publish.findViewById(R.id.bt_submit).performClick();
        assertEquals("请同意线上管理协议", ShadowToast.getTextOfLatestToast());
        // The store still holds three leases, so none of the refused submits saved anything.
        assertEquals(3, server.store.list("leases").size());
    }

    /**
     * setText fires the field's text listeners, which is how derived values such as the unit price
     * update.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches depth first for a TextView whose text equals text and returns its performClick
     * result. A match whose click returns false does not stop the search, and false overall means
     * nothing handled the click.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes an 8×8 ARGB image as PNG to a temp file and returns its path in an ArrayList, the
     * type putStringArrayListExtra needs.
     */
    private static ArrayList<String> photo() throws Exception {
        File file = File.createTempFile("parking", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        return paths;
    }
}
