/*
 * Gives the Robolectric app an external storage folder, all-files access and the given
 * permissions; call allow before the screen that checks them starts.
 */
package com.dorvivo.ipss_home;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What a phone has and Robolectric does not give by itself, for the screens that save or pick
 * files: an external storage folder, all-files access, and the given permissions granted.
 */
public final class TestStorage {
    private TestStorage() {
    }

    public static void allow(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // Allows MANAGE_EXTERNAL_STORAGE, the app-op behind all-files access, for this app's uid
        // and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With no arguments, only the folder and all-files access are set.
        shadowOf(app).grantPermissions(permissions);
    }
}
