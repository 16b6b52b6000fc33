/* Stand-in for the IM SDK's JMessageClient: the IM service is not part of this build, so sign-in
 * is kept on the device. login accepts any non-empty user name and password and answers through
 * the callback on the main thread; the session (user name, nickname, avatar path) is stored in a
 * SharedPreferences file once init has run, else in memory. */
package cn.jpush.im.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;

public class JMessageClient {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_LOGGED_IN = 871300;
    private static final int CODE_INVALID_PARAMETER = 871301;

    private static final String PREFS_NAME = "jmessage_session";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static SharedPreferences sPrefs;
    private static String sUserName;
    private static String sNickname;
    private static String sAvatarPath;

    /**
     * Opens the stored session, so a user signed in before a restart stays signed in.
     */
    public static synchronized void init(Context context) {
        JCoreInterface.init(context);
        sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sUserName = sPrefs.getString(KEY_USERNAME, null);
        sNickname = sPrefs.getString(KEY_NICKNAME, null);
        sAvatarPath = sPrefs.getString(KEY_AVATAR, null);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            answer(callback, CODE_INVALID_PARAMETER, "user name or password is empty");
            return;
        }
        synchronized (JMessageClient.class) {
            if (!userName.equals(sUserName)) {
                sNickname = null;
                sAvatarPath = null;
            }
            sUserName = userName;
            store();
        }
        answer(callback, CODE_SUCCESS, "Success");
    }

    public static synchronized void logout() {
        sUserName = null;
        sNickname = null;
        sAvatarPath = null;
        store();
    }

    /**
     * The signed-in account, or null when nobody is signed in. Each call returns a new copy.
     */
    public static synchronized UserInfo getMyInfo() {
        if (sUserName == null) {
            return null;
        }
        return new UserInfo(sUserName, JCoreInterface.getAppKey(), sNickname, sAvatarPath);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        synchronized (JMessageClient.class) {
            if (sUserName == null) {
                answer(callback, CODE_NOT_LOGGED_IN, "user not logged in");
                return;
            }
            if (field == null || info == null || !sUserName.equals(info.getUserName())) {
                answer(callback, CODE_INVALID_PARAMETER, "invalid parameter");
                return;
            }
            // Only the nickname is ever applied here; the IM SDK's updateMyInfo also changes other
            // profile fields such as signature, gender, birthday and region, which this stub's
            // Field enum lacks.
            if (field == UserInfo.Field.nickname) {
                sNickname = info.getNickname();
            }
            store();
        }
        answer(callback, CODE_SUCCESS, "Success");
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        synchronized (JMessageClient.class) {
            if (sUserName == null) {
                answer(callback, CODE_NOT_LOGGED_IN, "user not logged in");
                return;
            }
            if (avatar == null || !avatar.exists()) {
                answer(callback, CODE_INVALID_PARAMETER, "avatar file does not exist");
                return;
            }
            sAvatarPath = avatar.getAbsolutePath();
            store();
        }
        answer(callback, CODE_SUCCESS, "Success");
    }

    private static void store() {
        if (sPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = sPrefs.edit();
        putOrRemove(editor, KEY_USERNAME, sUserName);
        putOrRemove(editor, KEY_NICKNAME, sNickname);
        putOrRemove(editor, KEY_AVATAR, sAvatarPath);
        editor.apply();
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    private static void answer(final BasicCallback callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }
}
