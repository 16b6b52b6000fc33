package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.HomeScreenTest;
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
    public void guestLogsInWithProjectAccountAndPasswordAfterTheFieldAndPasswordChecks() throws Exception {
        Activity login = openLoginFromTheMyTab(server);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        chooseProject(server, login, "翠湖花园");
        assertEquals("翠湖花园", ((TextView) login.findViewById(R.id.tv_rent_account)).getText().toString());

        login.findViewById(R.id.bt_login).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_account, "13800000001");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_pwd, "654321");
        login.findViewById(R.id.bt_login).performClick();
        Await.settled(server);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());

        type(login, R.id.edt_pwd, "123456");
        login.findViewById(R.id.bt_login).performClick();
        Await.settled(server);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(SharedPrefrenceUtil.getToken().length() > 0);
        assertEquals("13800000001&123456", SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_accountinfo"));
    }

    /** From the start: the guest taps the "my" tab and "立即登录". */
    static Activity openLoginFromTheMyTab(StandInServer server) throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_my).performClick();
        HomeScreenTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即登录");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        Await.settled(server);
        return login;
    }

    /** Taps the project row (ll_rent), picks the community in the chooser and returns with it. */
    static void chooseProject(StandInServer server, Activity screen, String community) {
        screen.findViewById(R.id.ll_rent).performClick();
        Await.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(ChooseComunityActivity.class, open).setup().get();
        Await.settled(server);
        clickRow(chooser.getWindow().getDecorView(), community);
        shadowOf(screen).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the nearest clickable parent of the shown text. */
    static boolean clickRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
