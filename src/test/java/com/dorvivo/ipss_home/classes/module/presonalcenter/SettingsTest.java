/*
 * Runs the settings screen end to end. It opens from the My tab, shows the version, asks the
 * server about updates twice and clears a cached picture. The first check must give an up-to-date
 * dialog, whose width is also measured. Raising the server's appVersion to 2.0 then makes the same
 * click offer a download, whose button fires a VIEW intent at the APK under the server's base URL.
 * Dialogs are read through ShadowDialog.getLatestDialog, so each one is inspected before the next
 * one opens.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.module.main.HomeScreenTest;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.SettingActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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
    public void settingsCheckForUpdatesOpenTheDownloadAndClearTheCache() throws Exception {
        Activity home = PersonalCentreTest.openMyTab(server);
        home.findViewById(R.id.ll_setting).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(StartApp.visibleTexts(settings).containsAll(java.util.List.of("设置", "当前版本1.0")));

        settings.findViewById(R.id.ll_update).performClick();
        Await.settled(server);
        assertTrue(HomeScreenTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已是最新版本"));
        // Idling the main looper lets the dialog's window lay out, so its width is real when it is
        // measured next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View upToDate = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The width is compared in pixels as 280 dp times the density, for example at least 280 px
        // at density 1.0 or 560 px at 2.0.
        assertTrue("wide enough for its title", upToDate.getWidth() >= 280 * upToDate.getResources().getDisplayMetrics().density);
        ShadowDialog.getLatestDialog().dismiss();
        // The store's appVersion object is changed in place, so the next update check sees the
        // newer version without restarting the server.
        server.store.object("appVersion").addProperty("version", "2.0");
        settings.findViewById(R.id.ll_update).performClick();
        Await.settled(server);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(HomeScreenTest.texts(offer.getWindow().getDecorView()).contains("是否立即下载最新版本更新"));
        HomeScreenTest.click(offer.getWindow().getDecorView(), "立即更新");
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download URL is the server's base URL plus the APK path, so it follows whatever port
        // this run's server uses.
        assertEquals(server.baseUrl() + "/static/app/yezhu.apk", download.getDataString());

        // A file is made under DCIM/FanHai in the public storage root; clearing the cache is
        // expected to delete it.
        File cache = new File(Environment.getExternalStoragePublicDirectory("/"), "DCIM/FanHai/old.jpg");
        cache.getParentFile().mkdirs();
        assertTrue(cache.createNewFile());
        settings.findViewById(R.id.ll_clear_cache).performClick();
        HomeScreenTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即清除");
        // The success toast is read with no Await first, so the clearing happens within the click
        // and the confirm tap.
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cache.exists());
    }
}
