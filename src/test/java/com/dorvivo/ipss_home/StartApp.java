/*
 * Boots the app under Robolectric against a StandInServer and prints what the first screen shows.
 * start owns the server and stops it in finally. launch, callable from other tests, wires the
 * server URL and the BLE service binding, resolves and builds the launcher activity, and waits
 * until its requests settle. visibleTexts walks the shown view tree for its texts.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.telvozo.access.btsmart.BtSmartService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start (README): Robolectric is the app's host. It starts the backend stand-in, points
 * AppConfig.baseURL at it, lets Robolectric create the application from the manifest, launches
 * the manifest's launcher activity as Android would, waits until it has loaded and prints the
 * texts the screen shows. Not a test (its name does not end in Test); run it with
 * `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            Activity activity = launch(server);
            System.out.println("== " + activity.getClass().getName());
            for (String text : visibleTexts(activity)) {
                System.out.println(text);
            }
        } finally {
            server.stop();
        }
    }

    public static Activity launch(StandInServer server) throws ClassNotFoundException {
        // Set before the activity is built, so its first requests already go to the server.
        AppConfig.baseURL = server.baseUrl();
        Context app = RuntimeEnvironment.getApplication();
        // Android creates a bound service of the manifest on bindService; Robolectric is handed its binder.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, BtSmartService.class), Robolectric.setupService(BtSmartService.class).onBind(null));
        // Resolves the manifest's MAIN/LAUNCHER activity, as a home screen does.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        Await.settled(server);
        return activity;
    }

    /** The texts of the shown TextViews (buttons too), top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are left out.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. EditText counts as a TextView, so typed text appears, but hints
        // do not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Parents come before their children, and children come in their layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
