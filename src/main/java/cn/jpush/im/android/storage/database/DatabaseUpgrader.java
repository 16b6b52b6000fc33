/*
 * Migrates a SQLite schema forward from an older version number inside one transaction, running
 * every step whose threshold is above oldVersion, so a database several versions behind gets each
 * later step in order. All statements, table names and column names come from the string table
 * decoded when the class loads. For a database at version 4 or older, one column of every row is
 * also rewritten: its JSON list of strings is resolved to ids through ServerSync and stored back
 * as JSON. columnExists guards one step so that an existing column is not added again.
 */
package cn.jpush.im.android.storage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.utils.IdListCodec;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.ServerSync;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DatabaseUpgrader {
    // Strings are stored XOR-obfuscated and decoded once when the class loads.
    private static final String[] sqlStrings = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});

    public static void upgrade(SQLiteDatabase database, int oldVersion) {
        database.beginTransaction();
        // Thresholds add up: oldVersion 4 passes every check below (<5, <=4, <6, <7, <9, <12),
        // while oldVersion 8 runs only the <9 and <12 steps.
        if (5 > oldVersion) {
            database.execSQL(sqlStrings[12]);
            if (4 >= oldVersion) {
                Cursor cursor = database.query(sqlStrings[8], new String[]{sqlStrings[13], sqlStrings[9]}, null, null, null, null, null);
                // A cursor with no rows is closed in the else branch without entering the loop.
                if (cursor != null && cursor.getCount() > 0) {
                    try {
                        // One ContentValues object is reused for every row; put replaces the same
                        // key each time, so each update carries only that row's new list.
                        ContentValues contentValues = new ContentValues();
                        TypeToken<List<String>> listType = new TypeToken<List<String>>() {
                        };
                        while (cursor.moveToNext()) {
                            long rowId = cursor.getLong(cursor.getColumnIndex(sqlStrings[13]));
                            List<Long> ids = ServerSync.resolveIds(database,
                                    IdListCodec.fromJson(cursor.getString(cursor.getColumnIndex(sqlStrings[9])), listType),
                                    JCoreInterface.getAppKey());
                            contentValues.put(sqlStrings[9], IdListCodec.toJson(ids));
                            // The row is matched by the id read before conversion, so each
                            // converted list is written back to the row it came from.
                            database.update(sqlStrings[8], contentValues, sqlStrings[6], new String[]{String.valueOf(rowId)});
                        }
                    } finally {
                        cursor.close();
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (6 > oldVersion) {
            database.execSQL(sqlStrings[5]);
        }
        // The existence check skips the step when the column is already present, which keeps it
        // from failing on a database that already has it.
        if (7 > oldVersion && !columnExists(database, sqlStrings[8], sqlStrings[7])) {
            database.execSQL(sqlStrings[11]);
        }
        if (9 > oldVersion) {
            database.execSQL(sqlStrings[14]);
        }
        if (12 > oldVersion) {
            database.execSQL(sqlStrings[10]);
        }
        // The steps above are committed together only after each one has returned without
        // throwing.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns true when the query yields at least one row; any exception is logged and treated as
     * absent, and the cursor is closed in every case.
     */
    private static boolean columnExists(SQLiteDatabase database, String tableName, String columnName) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = database.rawQuery(sqlStrings[3], new String[]{tableName, columnName});
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch (Exception e) {
            Logger.warn(sqlStrings[4], sqlStrings[1] + e.getMessage());
            exists = false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.debug(sqlStrings[4], sqlStrings[2] + columnName + sqlStrings[0] + exists);
        return exists;
    }

    /**
     * Rewrites each array element in place by XOR-ing every char with a key picked by its position
     * modulo 5 (position 7 uses slot 2, key 84), interns the result and returns the same array.
     */
    private static String[] decode(String[] encoded) {
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int slot = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (slot == 0 ? 101 : slot == 1 ? 95 : slot == 2 ? 84 : slot == 3 ? 59 : 34));
            }
            encoded[index] = new String(chars).intern();
        }
        return encoded;
    }
}
