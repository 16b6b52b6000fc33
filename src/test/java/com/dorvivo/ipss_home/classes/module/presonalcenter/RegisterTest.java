/*
 * Walks a new phone number through registration in a fixed order. The project must be chosen
 * first, the phone length is checked on the client, a number that is already a user is refused by
 * the server, and a fresh number gets a code and a 60-second countdown. The code is then read back
 * from the server's authCodes table. A wrong code and a mismatched password confirmation are each
 * rejected. The right code registers the user, stores a token, opens the identity check and
 * finishes both the register and login screens. The route to the screen is reused from LoginTest.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static com.dorvivo.ipss_home.classes.module.presonalcenter.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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
    public void newPhoneRegistersWithTheCodeTheServerMadeAndGoesOnToTheIdentityCheck() throws Exception {
        Activity login = LoginTest.openLoginFromTheMyTab(server);
        login.findViewById(R.id.tv_register).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        // The register screen is built from the intent the login click actually fired, so it gets
        // whatever extras that click passes.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

        // Asking for a code before a project is picked fails at once on the client, so no Await is
        // needed before reading the toast.
        register.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        LoginTest.chooseProject(server, register, "翠湖花园");
        // Ten digits, one short, so the length check rejects it without any server call.
        type(register, R.id.edt_phone, "1390000000");
        register.findViewById(R.id.tv_get_code).performClick();
        assertEquals("手机号长度错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_phone, "13800000001");
        // This number is expected to exist already as a user, so the refusal only arrives after
        // the server answers, hence Await.settled.
        register.findViewById(R.id.tv_get_code).performClick();
        Await.settled(server);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edt_phone, "13900000002");
        register.findViewById(R.id.tv_get_code).performClick();
        Await.settled(server);
        TextView codeButton = register.findViewById(R.id.tv_get_code);
        assertEquals("60s后重新获取", codeButton.getText().toString());
        // idleFor moves the main looper's clock forward 3 seconds, so a countdown that ticks once
        // a second goes from 60s to 57s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("57s后重新获取", codeButton.getText().toString());
        // The code is read from the server's authCodes table instead of being hardcoded, because
        // the server makes it at request time.
        String code = server.store.where("authCodes", "phone", "13900000002").get(0).getAsJsonObject().get("code").getAsString();

        register.findViewById(R.id.bt_register).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Chooses a code that can never match the real one: if the server made 000000, the test
        // types 111111 instead.
        type(register, R.id.edt_code, "000000".equals(code) ? "111111" : "000000");
        type(register, R.id.edt_pwd, "abc123");
        // The confirmation differs by its last character, so the mismatch is caught on the client
        // before the code is ever sent.
        type(register, R.id.edt_pwd_again, "abc124");
        register.findViewById(R.id.bt_register).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_pwd_again, "abc123");
        // With both passwords equal, the request now reaches the server, which rejects the wrong
        // code.
        register.findViewById(R.id.bt_register).performClick();
        Await.settled(server);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edt_code, code);
        register.findViewById(R.id.bt_register).performClick();
        Await.settled(server);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(UserServiceValidateActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Both screens finishing means the flow does not fall back to login after a successful
        // registration.
        assertTrue(register.isFinishing() && login.isFinishing());
        assertNotNull(server.store.find("users", "loginName", "13900000002"));
        // A non-empty token shows the app kept a session after registering, without a separate
        // login.
        assertTrue(SharedPrefrenceUtil.getToken().length() > 0);
    }
}
