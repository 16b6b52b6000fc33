/*
 * Process-wide Application that, on creation, publishes itself and its context through static
 * fields, opens the app's private SharedPreferences file and caches the user's validation flag.
 * Static getters let code with no Context reach the instance, the context and the preferences,
 * which all stay null until onCreate has run. Activities read and write app state through it, and
 * the other helpers find the current process name, keep a single-entry Platform list, log the chat
 * user out while caching their name and avatar, and blank the stored login keys.
 */
package com.dorvivo.ipss_home.classes.genneral.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.cn.org.cyberwayframework2_0.classes.utils.Platform;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.SharePreferenceManager;

public class MApplication extends Application{
    private static MApplication instance = null;

    /**
     * Shared by the BaseActivity loaders and by onClearCache; null until onCreate opens it.
     */
    public static SharedPreferences sharedPreferences;

    public static boolean userIsValidate;

    public static Context mContext;

    public List<Platform> platformList = new ArrayList<Platform>();

    private BaseActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext must be set before getSharedPrefrenceName runs, because that method reads it.
        mContext = this;
        instance = this;

        String sharedPreferencesString = getSharedPrefrenceName();
        sharedPreferences = getSharedPreferences(sharedPreferencesString, Context.MODE_PRIVATE);
        userIsValidate = SharedPrefrenceUtil.getValidateState();
    }

    /**
     * Finds the current process by matching this pid against the running-process list; returns
     * null if the context is null, no entry matches or the lookup throws.
     */
    public static String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获取sharedPreferences Name
     * @return
     */
    public String getSharedPrefrenceName(){
        // For a package named com.example.app this gives com.example.app_sharedPreferences.
        return mContext.getPackageName() + "_sharedPreferences";
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // any class in them is loaded.
        MultiDex.install(this);
    }


    /**
     * Get PlatformList
     *
     * @return List
     */
    public List<Platform> getPlatformList() {
        return platformList;
    }

    /**
     * Set PlatformList
     *
     * @param platform
     */
    public void setPlatformList(Platform platform) {
        // Clears and then adds, so the list holds at most one entry after the call; passing null
        // just empties it.
        if (platformList.size() > 0) {
            platformList.clear();
        }
        if (platform != null) {
            platformList.add(platform);
        }
    }


    /**
     * 设置当前Activity
     * @param currentActivity
     */
    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }


    /**
     * Only when the chat SDK has a current user: caches the username and, if there is an avatar
     * file, its path, then logs out. With no current user nothing happens.
     */
    public void loginOutSuccess() {
        UserInfo userInfo = JMessageClient.getMyInfo();
        if (userInfo != null) {
            SharePreferenceManager.setCachedUsername(userInfo.getUserName());
            if (userInfo.getAvatarFile() != null) {
                SharePreferenceManager.setCachedAvatarPath(userInfo.getAvatarFile().getAbsolutePath());
            }
            JMessageClient.logout();
        }
    }

    /**
     * 清除缓存
     */
    public void onClearCache() {
        // Each login key is overwritten with an empty string rather than removed, so readers that
        // test StringUtil.isEmpty treat it as absent.
        SharedPrefrenceUtil.writeToSp(sharedPreferences, "sp_memberId", "");
        SharedPrefrenceUtil.writeToSp(sharedPreferences,"sp_currentSelectHchString","");
        SharedPrefrenceUtil.writeToSp(sharedPreferences, "sp_token_key","");
        SharedPrefrenceUtil.writeToSp(sharedPreferences, "sp_userinfo", "");
        SharedPrefrenceUtil.writeToSp(sharedPreferences, "validateCommunityString", "");
        SharedPrefrenceUtil.writeToSp(sharedPreferences, "sp_userIsValidate", "");
        SharedPrefrenceUtil.writeToSp(sharedPreferences, "sp_door_code", "");
        SharedPrefrenceUtil.writeToSp(sharedPreferences, "sp_door_card_list", "");
    }

}
