/* Stand-in for the IM chat module's SharePreferenceManager: the chat settings kept in one
 * SharedPreferences file. */
package jiguang.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the cached chat account data. Until init has run (JGApplication does it) every write is
 * skipped.
 */
public class SharePreferenceManager {

    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_PSW = "jchat_cached_psw";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";

    private static SharedPreferences sSharedPreferences;

    public static void init(Context context, String name) {
        sSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        put(KEY_CACHED_USERNAME, username);
    }

    public static void setCachedPsw(String psw) {
        put(KEY_CACHED_PSW, psw);
    }

    /**
     * A null path removes the stored one.
     */
    public static void setCachedAvatarPath(String path) {
        put(KEY_CACHED_AVATAR_PATH, path);
    }

    private static void put(String key, String value) {
        if (sSharedPreferences == null) {
            return;
        }
        if (value == null) {
            sSharedPreferences.edit().remove(key).apply();
        } else {
            sSharedPreferences.edit().putString(key, value).apply();
        }
    }
}
