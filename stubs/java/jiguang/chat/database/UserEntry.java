/* Stand-in for the IM chat module's UserEntry: the local record of a chat account (user name and
 * app key), kept on the device in a SharedPreferences file. */
package jiguang.chat.database;

import android.content.Context;
import android.content.SharedPreferences;

import jiguang.chat.application.JGApplication;

public class UserEntry {

    private static final String PREFS_NAME = "jchat_user_entries";

    public final String username;
    public final String appKey;

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * Stores this account; saving the same user name and app key again keeps one record.
     */
    public void save() {
        prefs().edit().putString(key(username, appKey), username).apply();
    }

    /**
     * Returns the stored record for this user name and app key, or null when none was saved.
     */
    public static UserEntry getUser(String username, String appKey) {
        String stored = prefs().getString(key(username, appKey), null);
        if (stored == null) {
            return null;
        }
        return new UserEntry(stored, appKey);
    }

    private static String key(String username, String appKey) {
        return (appKey == null ? "" : appKey) + "/" + username;
    }

    private static SharedPreferences prefs() {
        return JGApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
