/*
 * Stand-in for the IM SDK's ServerSync. The IM server that maps user names to user ids is a
 * service that is not here: only names that already are numeric ids resolve.
 */
package cn.jpush.im.android.utils;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class ServerSync {
    public static List<Long> resolveIds(SQLiteDatabase database, List<String> names, String appKey) {
        List<Long> ids = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                try {
                    ids.add(Long.parseLong(name));
                } catch (NumberFormatException notAnId) {
                    // unknown without the IM server
                }
            }
        }
        return ids;
    }
}
