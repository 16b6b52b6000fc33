/* Stand-in for the IM SDK's IdListCodec: id lists kept as JSON text in its database. */
package cn.jpush.im.android.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class IdListCodec {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, TypeToken<T> type) {
        return json == null ? null : GSON.<T>fromJson(json, type.getType());
    }

    public static String toJson(List<Long> ids) {
        return GSON.toJson(ids);
    }
}
