/*
 * Covers the logged-in "my" tab and the profile screen. The test checks the greeting, role and
 * points on the tab, then the call and chat shortcuts. On the profile it edits the nickname, email
 * and avatar, passing the form checks one at a time, and confirms the store and the server's image
 * address hold the new values. A second member is then added and changes their own avatar, to
 * prove each upload gets its own address and does not overwrite the first. openMyTab and
 * openProfile are static so the logout and password tests can reuse them.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static com.dorvivo.ipss_home.classes.module.presonalcenter.LoginTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.TestStorage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myTabShowsTheMemberCallsAndChatsAndTheEditedProfileIsSavedWithItsAvatar() throws Exception {
        Activity home = openMyTab(server);
        List<String> shown = StartApp.visibleTexts(home);
        // Only the end of the greeting, the member's name, is fixed, so the test matches by
        // suffix.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("好！张三")));
        assertTrue(shown.toString(), shown.containsAll(List.of("业主", "500")));
        home.findViewById(R.id.ll_contact).performClick();
        // ll_contact starts an intent whose data is a tel: address.
        assertEquals("tel:13000000000", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.ll_chat).performClick();
        // The chat screen starts later than the tap, so the test polls until an intent is queued;
        // the expected class comes from jiguang.chat.
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(jiguang.chat.activity.MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Activity profile = openProfile(server, home);
        assertTrue(StartApp.visibleTexts(profile).containsAll(List.of("张三", "13800000001", "zhangsan@example.com")));
        // The profile's code image must have a drawable set.
        assertNotNull(((ImageView) profile.findViewById(R.id.ivw_code)).getDrawable());

        allowPhotoPicking();
        // id_over is tapped once before the avatar, in the same order used for the second member;
        // the later taps submit the form.
        profile.findViewById(R.id.id_over).performClick();
        profile.findViewById(R.id.circle_img).performClick();
        // The pick intent is answered with a SELECTED_PHOTOS list holding the path of a real 20×20
        // PNG file.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo.getPath())));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, picked);

        // An empty nickname is refused before the email is checked; the bad email is then refused
        // once the nickname is valid.
        type(profile, R.id.tv_nickname, "");
        profile.findViewById(R.id.id_over).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.tv_nickname, "张小三");
        type(profile, R.id.tv_email, "not-an-email");
        profile.findViewById(R.id.id_over).performClick();
        assertEquals("请输入正确邮箱地址", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.tv_email, "xiaosan@example.com");
        profile.findViewById(R.id.id_over).performClick();
        Await.settled(server);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        JsonObject user = server.store.find("users", "loginName", TestSession.ACCOUNT);
        assertEquals("张小三", user.get("fullName").getAsString());
        assertEquals("xiaosan@example.com", user.get("email").getAsString());
        // The stored picture ends in ".jpg" even though the picked file is a PNG.
        assertTrue(user.get("userPic").getAsString().endsWith(".jpg"));
        // PicassoHelper.imgPath turns the stored value into a URL that the server answers; the
        // returned bytes are kept to compare against later.
        HttpURLConnection avatar = (HttpURLConnection) new URL(PicassoHelper.imgPath(user.get("userPic").getAsString())).openConnection();
        assertEquals(200, avatar.getResponseCode());
        byte[] mine = avatar.getInputStream().readAllBytes();
        assertTrue(mine.length > 0);

        // another member picks another picture: each avatar stays at its own address
        JsonObject other = user.deepCopy();
        // A new id and loginName make lookups by account find the second member, not the first.
        other.addProperty("id", "2");
        other.addProperty("loginName", "13800000002");
        server.store.list("users").add(other);
        TestSession.logIn(server, "13800000002");
        // Built without an intent; the screen loads whoever TestSession logged in last.
        Activity otherProfile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Await.settled(server);
        otherProfile.findViewById(R.id.id_over).performClick();
        otherProfile.findViewById(R.id.circle_img).performClick();
        pick = shadowOf(otherProfile).getNextStartedActivityForResult().intent;
        File otherPhoto = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(otherPhoto)) {
            // A different size and pixel format give this file bytes that differ from the first.
            Bitmap.createBitmap(40, 40, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(otherProfile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(otherPhoto.getPath()))));
        otherProfile.findViewById(R.id.id_over).performClick();
        Await.settled(server);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String otherPic = other.get("userPic").getAsString();
        assertNotEquals(user.get("userPic").getAsString(), otherPic);
        // The first avatar is fetched again and must match byte for byte, so the second upload did
        // not overwrite it.
        HttpURLConnection again = (HttpURLConnection) new URL(PicassoHelper.imgPath(user.get("userPic").getAsString())).openConnection();
        assertArrayEquals(mine, again.getInputStream().readAllBytes());
        HttpURLConnection theirs = (HttpURLConnection) new URL(PicassoHelper.imgPath(otherPic)).openConnection();
        assertEquals(200, theirs.getResponseCode());
        assertFalse(Arrays.equals(mine, theirs.getInputStream().readAllBytes()));
    }

    /** Logged in, from the start, the "my" tab. */
    static Activity openMyTab(StandInServer server) throws Exception {
        // The session is set before launch, so the tab opens as a member and not as a guest.
        TestSession.logIn(server);
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_my).performClick();
        Await.settled(server);
        return home;
    }

    /** The profile, opened from the header of the "my" tab. */
    static Activity openProfile(StandInServer server, Activity home) {
        // rl_info is the header of the "my" tab and must start PersonInfoActivity.
        home.findViewById(R.id.rl_info).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), open.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(PersonInfoActivity.class, open).setup().get();
        Await.settled(server);
        return profile;
    }

    private static void allowPhotoPicking() {
        // Camera and storage permissions are granted through TestStorage before the avatar is
        // tapped.
        TestStorage.allow(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
