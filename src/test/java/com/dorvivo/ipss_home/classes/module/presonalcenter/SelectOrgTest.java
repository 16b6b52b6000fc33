/*
 * Checks what happens when back is pressed on the register screen after a project was chosen.
 * SelectOrgActivity opens, and once its request settles it starts ChooseComunityActivity for a
 * result and finishes itself. Picking a different community in that list finishes the chooser,
 * starts MainActivity and writes both the company and the chosen community into the app's shared
 * preferences. Reaching the register screen and picking the first project are done through
 * LoginTest helpers.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.SelectOrgActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectOrgTest {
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
    public void backFromRegisterAfterAProjectOpensTheProjectChoiceWhichStoresCompanyAndCommunity() throws Exception {
        Activity login = LoginTest.openLoginFromTheMyTab(server);
        login.findViewById(R.id.tv_register).performClick();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        LoginTest.chooseProject(server, register, "翠湖花园");
        // A back key down event is sent through dispatchKeyEvent, so whatever the screen does with
        // a back key press is what runs.
        register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Intent open = shadowOf(register).getNextStartedActivity();
        assertEquals(SelectOrgActivity.class.getName(), open.getComponent().getClassName());
        Activity selectOrg = Robolectric.buildActivity(SelectOrgActivity.class, open).setup().get();
        // The company preference is still empty at this point; it only holds a value after a
        // community is picked, as the last assertions show.
        assertEquals("", SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_companyId"));
        Await.settled(server);
        // getNextStartedActivityForResult shows the chooser was started for a result, not with a
        // plain startActivity.
        Intent choose = shadowOf(selectOrg).getNextStartedActivityForResult().intent;
        assertEquals(ChooseComunityActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(selectOrg.isFinishing());

        Activity chooser = Robolectric.buildActivity(ChooseComunityActivity.class, choose).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(chooser).containsAll(java.util.List.of("选择项目", "翠湖花园", "阳光小区", "Willow Court")));
        // Clearing earlier intents means the MainActivity intent read after the click can only
        // come from this row.
        shadowOf(chooser).clearNextStartedActivities();
        // A different project is chosen here than on the register screen, so the stored community
        // reflects this click.
        LoginTest.clickRow(chooser.getWindow().getDecorView(), "阳光小区");

        assertTrue(chooser.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        String company = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_companyId");
        // The company preference holds JSON text, so a substring match on its code field is
        // enough; the full value is printed when it fails.
        assertTrue(company, company.contains("\"code\":\"gzcf\""));
        // The stored community string must include the id 102, which the test expects for the row
        // it picked.
        assertTrue(SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString").contains("\"102\""));
    }
}
