/*
 * Checks both ways a session ends from the profile screen. In the first pass, the member logs in
 * through the PersonalCentreTest helpers, exits, and the test checks that a logout request was
 * sent, that the local session keys are empty, and that the old token now gets "请先登录" from the
 * server. In the second pass, the member logs in again, deletes the account through its
 * confirmation dialog, and a login attempt with that account then fails. userInfoWith asks the
 * server directly with a given token, and assertLoggedOutTo checks the redirect and the cleared
 * keys, then returns the login intent.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static com.dorvivo.ipss_home.classes.module.presonalcenter.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.HomeScreenTest;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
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
    public void logoutClearsTheSessionAndADeletedAccountCanNoLongerLogIn() throws Exception {
        Activity home = PersonalCentreTest.openMyTab(server);
        Activity profile = PersonalCentreTest.openProfile(server, home);
        // The token must be read before the exit, because exiting clears sp_token_key; it is used
        // afterwards to show the server no longer accepts it.
        String loggedOut = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_token_key");
        profile.findViewById(R.id.ll_exit).performClick();
        Await.settled(server);
        // Requests are recorded as a method and path joined by a space.
        assertTrue(server.requests().contains("GET /web/logout"));
        assertLoggedOutTo(profile);
        // The exit finishes the home screen as well as the profile.
        assertTrue(home.isFinishing());
        assertTrue(userInfoWith(loggedOut).contains("请先登录"));

        // openMyTab logs in again through TestSession, so the second pass starts with a fresh
        // session, home screen and profile.
        home = PersonalCentreTest.openMyTab(server);
        profile = PersonalCentreTest.openProfile(server, home);
        String deleted = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_token_key");
        profile.findViewById(R.id.ll_cancellation).performClick();
        // The deletion goes ahead only after "确定" is clicked in the latest dialog.
        HomeScreenTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Await.settled(server);
        // The user record is looked up by loginName; null means the store no longer holds it.
        assertNull(server.store.find("users", "loginName", TestSession.ACCOUNT));
        assertTrue(userInfoWith(deleted).contains("请先登录"));
        // The LoginActivity intent returned by the logout check is reused to build the login
        // screen.
        Activity login = Robolectric.buildActivity(LoginActivity.class, assertLoggedOutTo(profile)).setup().get();

        type(login, R.id.edt_account, TestSession.ACCOUNT);
        type(login, R.id.edt_pwd, "123456");
        login.findViewById(R.id.bt_login).performClick();
        Await.settled(server);
        // The password is the one used to log in before, so "账号不存在" shows the account, not the
        // password, is what now fails.
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }

    /** What the stand-in answers to the profile request that carries the token. */
    private String userInfoWith(String token) throws Exception {
        // A plain HttpURLConnection is used here, outside the app's client, with the token in the
        // Access-Token header. getInputStream throws on an error status, so the "请先登录" reply must
        // come back with a success status.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/systemApp/userInfo").openConnection();
        connection.setRequestProperty("Access-Token", token);
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Intent assertLoggedOutTo(Activity profile) {
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // Each key must read as an empty string; the key is passed as the assertion message so a
        // failure names it.
        for (String key : new String[]{"sp_token_key", "sp_userinfo", "sp_memberId", "validateCommunityString", "sp_userIsValidate"}) {
            assertEquals(key, "", SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, key));
        }
        return next;
    }
}
