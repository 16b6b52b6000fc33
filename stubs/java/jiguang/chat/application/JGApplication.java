/* Stand-in for the IM chat module's JGApplication: the application base that starts the IM client
 * and the chat preference store before the app's own setup runs. */
package jiguang.chat.application;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;

import jiguang.chat.utils.SharePreferenceManager;

/**
 * Keeps the application context for the chat classes (UserEntry reads it) and opens the chat
 * preference file and the IM client's stored session.
 */
public class JGApplication extends MApplication {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharePreferenceManager.init(context, "JChat_configs");
        JMessageClient.init(context);
    }
}
