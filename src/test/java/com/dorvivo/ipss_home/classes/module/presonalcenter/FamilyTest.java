/*
 * Robolectric tests of the personal-center screens for houses, family members, relationships and
 * praises. Each test runs against a fresh local server with a logged-in user, and storage and
 * camera permissions are granted. The tests build real activities, answer photo pickers through
 * Robolectric shadows with a small PNG from photo, and wait for the server with Await. They then
 * check texts on screen and the records in the server's store. served fetches a stored picture
 * path through PicassoHelper.imgPath to show it can be reached, and clickText taps a dialog button
 * found by its text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.TestStorage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.AddFamilyActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyFamilyActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRecognitionActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRelationshipActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.UpdateFamilyActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;
import com.google.gson.JsonObject;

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
public class FamilyTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
        TestStorage.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void housesAndFamilyListAddEdit() throws Exception {
        Activity houses = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(houses).containsAll(List.of("翠湖花园1栋101", "翠湖花园2栋202")));

        MyFamilyActivity family = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(family).containsAll(List.of("姓名:李四", "与业主关系:配偶", "电话:13900000002")));

        family.findViewById(R.id.addTxt).performClick();
        Intent toAdd = shadowOf(family).getNextStartedActivity();
        // The add screen opens for the first house, h1, which the new record must carry.
        assertEquals("h1", toAdd.getStringExtra("houseId"));
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, toAdd).setup().get();
        Await.settled(server);
        ((EditText) add.findViewById(R.id.edt_name)).setText("李小");
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13900000003");
        // These taps type nothing, yet the record checked below has ownerShip "子 女" and an end
        // date, so the relationship and dates come from these choices.
        add.findViewById(R.id.txt5).performClick();
        add.findViewById(R.id.txtJr).performClick();
        add.findViewById(R.id.txt13).performClick();
        add.findViewById(R.id.layout).performClick();
        // The photo picker is started for a result. Answering it with RESULT_OK and the PNG path
        // makes the screen upload the picture, which ends in the upload toast.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photo()));
        Await.until(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.saveTxt).performClick();
        // No certificate number was entered, and the save must go ahead without asking for one.
        assertFalse(ShadowToast.showedToast("请输入证件号码"));
        // Waiting on isFinishing lets the save's request complete before the store is read.
        Await.until(add::isFinishing);
        assertEquals("添加家人成功", ShadowToast.getTextOfLatestToast());
        JsonObject added = server.store.find("customers", "name", "李小");
        assertEquals("h1", added.get("houseId").getAsString());
        assertEquals("子 女", added.get("ownerShip").getAsString());
        assertEquals("2099-12-31", added.get("validityPeriodDateEnd").getAsString());
        String picture = added.get("avatar").getAsString();
        assertTrue(served(picture).length > 0);

        // Acts as the return from the add screen: RESULT_OK with no data makes the family list
        // load again and show 李小.
        shadowOf(family).receiveResult(toAdd, Activity.RESULT_OK, null);
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(family).contains("姓名:李小"));
        Await.until(() -> server.requests().contains("GET " + picture));

        // findViewById returns the first match depth-first, so this edits the first member, c1, as
        // the store check shows.
        family.findViewById(R.id.content).findViewById(R.id.updateTxt).performClick();
        Intent toEdit = shadowOf(family).getNextStartedActivity();
        UpdateFamilyActivity edit = Robolectric.buildActivity(UpdateFamilyActivity.class, toEdit).setup().get();
        Await.settled(server);
        ((EditText) edit.findViewById(R.id.edt_phone)).setText("13900000009");
        edit.findViewById(R.id.layoutOwnerShip).performClick();
        Screens.pick("其他");
        assertEquals("其他", ((android.widget.TextView) edit.findViewById(R.id.edt_ownerShip)).getText().toString());
        edit.findViewById(R.id.txt_familyType).performClick();
        Screens.pick("租户");
        assertEquals("租户", ((android.widget.TextView) edit.findViewById(R.id.txt_familyType)).getText().toString());
        edit.findViewById(R.id.documentTypeByHouseTxt).performClick();
        Screens.pick("身份证");
        assertEquals("身份证", ((android.widget.TextView) edit.findViewById(R.id.documentTypeByHouseTxt)).getText().toString());
        edit.findViewById(R.id.circle_img).performClick();
        Intent editPicker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(editPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photo()));
        Await.settled(server);
        edit.findViewById(R.id.saveTxt).performClick();
        Await.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject edited = server.store.find("customers", "id", "c1");
        assertEquals("13900000009", edited.get("mobilePhone").getAsString());
        // A new upload during the edit replaces the avatar path with a different one that can also
        // be fetched.
        assertNotEquals(picture, edited.get("avatar").getAsString());
        assertTrue(served(edited.get("avatar").getAsString()).length > 0);
    }

    @Test
    public void addFamilyRulesStopTheSave() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFamilyActivity.class).putExtra("houseId", "h1");
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, intent).setup().get();
        Await.settled(server);
        // The save checks come one at a time, in this order: name, then start date (set by tapping
        // txt14), then avatar. Each save stops at the first missing item.
        add.findViewById(R.id.saveTxt).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_name)).setText("王五");
        add.findViewById(R.id.saveTxt).performClick();
        assertEquals("请选择有效开始日期", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.txt14).performClick();
        add.findViewById(R.id.saveTxt).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        // Only the one record already stored remains, so none of the refused saves added a
        // customer.
        assertEquals(1, server.store.list("customers").size());
    }

    @Test
    public void relationshipReviewAndMyPraises() throws Exception {
        // Reaches the relationship list as a user does: home, the 我的 tab, then the 我的关系 entry.
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_my).performClick();
        Await.settled(server);
        Screens.tapText(home, "我的关系");
        MyRelationshipActivity relations = Screens.next(home, MyRelationshipActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(relations).containsAll(List.of("王小明", "审核", "赵六", "解绑关系")));
        android.widget.LinearLayout rows = relations.findViewById(R.id.content);
        rows.getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        android.app.Dialog audit = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the widths compared below are real.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("the reason field spans the dialog", audit.getWindow().getDecorView().getWidth(),
                audit.findViewById(R.id.edt_content).getWidth());
        // With the reason empty, cancel gets the refusal toast, matching the server's rule that
        // approveStatus "2" needs a reason.
        audit.findViewById(R.id.tv_cancel).performClick();
        assertEquals("请输入不通过理由", ShadowToast.getTextOfLatestToast());
        audit.findViewById(R.id.tv_confirm).performClick();
        Await.settled(server);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.store.find("relationships", "id", "r1").get("approveStatus").getAsString());

        // The second row is unbound after the confirmation dialog. The server only cancels a
        // relationship whose approveStatus is "1", and sets it to "-1".
        rows.getChildAt(1).findViewById(R.id.tv_unbind).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Await.settled(server);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", server.store.find("relationships", "id", "r2").get("approveStatus").getAsString());

        MyRecognitionActivity praises = Robolectric.buildActivity(MyRecognitionActivity.class).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(praises).containsAll(List.of("保安李师傅帮忙搬运家具", "待受理", "保洁阿姨打扫认真")));
        ((android.view.ViewGroup) ((android.view.ViewGroup) praises.findViewById(R.id.select_tag_view)).getChildAt(0)).getChildAt(4).performClick();
        Await.settled(server);
        List<String> done = StartApp.visibleTexts(praises);
        assertTrue(done.contains("保洁阿姨打扫认真"));
        assertTrue(!done.contains("保安李师傅帮忙搬运家具"));
    }

    @Test
    public void familyOfAUserWithoutAHouseOpensEmpty() {
        // Removes the first two house records so the family screen has no house to load, and it
        // must then show no rows.
        server.store.list("userHouses").remove(0);
        server.store.list("userHouses").remove(0);
        MyFamilyActivity family = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        Await.settled(server);
        assertEquals(0, ((android.widget.LinearLayout) family.findViewById(R.id.content)).getChildCount());
    }

    private static boolean clickText(android.view.View view, String text) {
        // performClick returns true only when the view has a click listener, so a matching text
        // without one does not stop the depth-first search.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The bytes served at the path the app would show. */
    private static byte[] served(String path) throws Exception {
        // imgPath turns the stored path into the URL the app would load; an answer other than 200
        // fails with the path as the message.
        HttpURLConnection file = (HttpURLConnection) new URL(PicassoHelper.imgPath(path)).openConnection();
        assertEquals(path, 200, file.getResponseCode());
        return file.getInputStream().readAllBytes();
    }

    private static ArrayList<String> photo() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap written as PNG; the quality of 100 is ignored, because PNG is
            // lossless.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        return paths;
    }
}
