package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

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
        version.addProperty("size", 5000 / 1024.0);
        Application app = RuntimeEnvironment.getApplication();
        TestStorage.allow(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        Activity home = StartApp.launch(server);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(HomeScreenTest.texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.List.of("检测到新版本：v2.0", "修复若干问题", "下次再说")));

        HomeScreenTest.click(dialog.getWindow().getDecorView(), "下载更新");
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertTrue(server.requests().contains("GET /static/app/yezhu.apk"));
        assertTrue(HomeScreenTest.texts(dialog.getWindow().getDecorView()).contains("已下载 100.00%"));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(5000, new File(CloudUtil.getAPKDir(), "yezhu.apk").length());
    }
}
