package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.TestStorage;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.genneral.utils.CloudUtil;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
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
    public void newerVersionOnTheServerIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject version = server.store.object("appVersion");
        version.addProperty("version", "2.0");
        version.addProperty("description", "修复若干问题");
        // The size is given as 5000/1024.0 (about 4.88). Later the test expects a downloaded file
        // of exactly 5000 bytes, so the size field is treated as a count of 1024-byte units.
        version.addProperty("size", 5000 / 1024.0);
        Application app = RuntimeEnvironment.getApplication();
        TestStorage.allow(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Install permission is already granted, so tapping download should lead straight to the
        // installer and not to the unknown-sources tip.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        Activity home = StartApp.launch(server);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(HomeScreenTest.texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.List.of("检测到新版本：v2.0", "修复若干问题", "下次再说")));

        HomeScreenTest.click(dialog.getWindow().getDecorView(), "下载更新");
        // The download runs off the main thread, so the test polls until an activity start is
        // recorded. It uses peek, so the intent stays queued for `getNextStartedActivity` below.
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertTrue(server.requests().contains("GET /static/app/yezhu.apk"));
        // The progress text is read from the same dialog after the download ends, so that dialog
        // must stay on screen and show the full percentage.
        assertTrue(HomeScreenTest.texts(dialog.getWindow().getDecorView()).contains("已下载 100.00%"));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(5000, new File(CloudUtil.getAPKDir(), "yezhu.apk").length());
    }

    @Test
    public void installStartsWhenTheUserAllowedUnknownSourcesAndCameBack() throws Exception {
        server.store.object("appVersion").addProperty("version", "2.0");
        server.store.object("appVersion").addProperty("size", 5000 / 1024.0);
        TestStorage.allow(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Install permission is refused, so after the download the app shows a tip dialog instead
        // of starting the installer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        Activity home = StartApp.launch(server);
        Dialog update = ShadowDialog.getLatestDialog();
        HomeScreenTest.click(update.getWindow().getDecorView(), "下载更新");
        Await.until(() -> ShadowDialog.getLatestDialog() != update);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(HomeScreenTest.texts(tip.getWindow().getDecorView()).contains("安装应用需要打开未知来源权限，请去设置中开启权限!"));
        HomeScreenTest.click(tip.getWindow().getDecorView(), "确定");
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Settings is answered with `RESULT_CANCELED` even though the permission is now on. For
        // the install to start, the app must check the permission again on return rather than
        // trust the result code.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Runs work posted to the main looper by the result handler before the started activities
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(home).getNextStartedActivity();
        assertTrue("no install started", install != null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // No further dialog may appear on return: the tip is still the latest one.
        assertEquals(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void comingBackFromTheAllFilesScreenGoesOnToTheUpdateDialog() throws Exception {
        server.store.object("appVersion").addProperty("version", "2.0");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        // `MODE_DEFAULT` leaves all-files access ungranted, so launch opens the all-files screen
        // first and no update dialog exists yet.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Activity home = StartApp.launch(server);
        assertEquals("the all-files screen comes first", null, ShadowDialog.getLatestDialog());

        // Robolectric does not record startActivityIfNeeded, so the return from request 10000 is handed over directly.
        TestStorage.allow(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(home).callOnActivityResult(10000, Activity.RESULT_CANCELED, null);
        // Lets the main looper run what the result handler posted, so the version check can show
        // its dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no update dialog after the all-files screen", dialog != null && dialog.isShowing());
        assertTrue(HomeScreenTest.texts(dialog.getWindow().getDecorView()).contains("检测到新版本：v2.0"));
    }
}
