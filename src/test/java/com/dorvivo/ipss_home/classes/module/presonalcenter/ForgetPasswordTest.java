package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static com.dorvivo.ipss_home.classes.module.presonalcenter.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ForgetPwdActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RetrieveActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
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
    public void forgottenPasswordIsResetWithTheCodeAndOnlyTheNewOneLogsIn() throws Exception {
        // Starts at the login screen reached through the My tab, as a logged-out user would.
        Activity login = LoginTest.openLoginFromTheMyTab(server);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        LoginTest.chooseProject(server, forget, "翠湖花园");
        type(forget, R.id.edt_phone, "13800000001");
        forget.findViewById(R.id.bt_next).performClick();
        // Pressing next without a code must stop at the empty-code toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        forget.findViewById(R.id.tv_get_code).performClick();
        Await.settled(server);
        // The code the server issued for this phone is taken from authCodes, so the test doesn't
        // depend on how codes are made.
        String code = server.store.where("authCodes", "phone", "13800000001").get(0).getAsJsonObject().get("code").getAsString();
        type(forget, R.id.edt_code, code);
        forget.findViewById(R.id.bt_next).performClick();
        Await.settled(server);

        // A verified code must lead to the retrieve screen, which is built from that intent so it
        // gets the forget screen's extras.
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(RetrieveActivity.class.getName(), next.getComponent().getClassName());
        Activity retrieve = Robolectric.buildActivity(RetrieveActivity.class, next).setup().get();
        // The checks run in order: an empty new password first, then a mismatch between the two
        // fields.
        retrieve.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.edt_pwd, "newpass1");
        type(retrieve, R.id.edt_pwd_again, "newpass2");
        retrieve.findViewById(R.id.bt_submit).performClick();
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.edt_pwd_again, "newpass1");
        retrieve.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        Intent toLogin = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Both reset screens must be finishing once the password is set, leaving only the login
        // screen started.
        assertTrue(forget.isFinishing() && retrieve.isFinishing());

        Activity again = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(again, R.id.edt_account, "13800000001");
        // The previous password must now be refused with the wrong-password toast.
        type(again, R.id.edt_pwd, "123456");
        again.findViewById(R.id.bt_login).performClick();
        Await.settled(server);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(again, R.id.edt_pwd, "newpass1");
        again.findViewById(R.id.bt_login).performClick();
        Await.settled(server);
        // Only the new password starts the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
