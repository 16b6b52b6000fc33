/*
 * Changes the password from the profile screen. The test steps through the form's checks in order:
 * an empty old password, an empty confirmation, a mismatch, and an old password the server
 * rejects. Then it submits the right old password and checks that the store now holds the new
 * password for the logged-in account.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static com.dorvivo.ipss_home.classes.module.presonalcenter.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ModifyPwdActivity;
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
public class ModifyPasswordTest {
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
    public void passwordChangedFromTheProfileAfterTheFieldChecksAndAWrongOldPassword() throws Exception {
        Activity profile = PersonalCentreTest.openProfile(server, PersonalCentreTest.openMyTab(server));
        profile.findViewById(R.id.ll_modify_pwd).performClick();
        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        // With all fields empty, the old-password check fires first.
        modify.findViewById(R.id.bt_submit).performClick();
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edt_old_pwd, "000000");
        type(modify, R.id.edt_pwd, "abc123");
        // The new password is filled but the confirmation is empty, so the confirmation error is
        // expected; an empty new password is never tried.
        modify.findViewById(R.id.bt_submit).performClick();
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        // The confirmation differs from the new password only in its last character.
        type(modify, R.id.edt_pwd_again, "abc124");
        modify.findViewById(R.id.bt_submit).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edt_pwd_again, "abc123");
        modify.findViewById(R.id.bt_submit).performClick();
        // "000000" passes the local checks and is refused only after the server answers; the
        // submit button must be usable again afterwards.
        Await.settled(server);
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.findViewById(R.id.bt_submit).isEnabled());

        // Only the old password changes; the new password and its confirmation still both hold
        // "abc123".
        type(modify, R.id.edt_old_pwd, "123456");
        modify.findViewById(R.id.bt_submit).performClick();
        Await.settled(server);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // The store keeps the new value under "password" for the logged-in account.
        assertEquals("abc123", server.store.find("users", "loginName", TestSession.ACCOUNT).get("password").getAsString());
    }
}
