/*
 * Part of the backend stand-in (test scope): projects, communities and the account paths.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Map;
import java.util.TreeMap;

class AccountRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/web/login", request -> login(store, request));
        server.route("/comm/appInterface/communityList", request -> communityList(store, request));
        server.route("/comm/appInterface/citys", request -> store.list("cities"));
    }

    private static Object login(Store store, StandInServer.Request request) {
        JsonObject user = store.find("users", "loginName", request.param("loginName"));
        String orgCode = request.header("orgCode");
        if (user == null || (!orgCode.isEmpty() && !orgCode.equals(user.get("orgCode").getAsString()))) {
            throw new StandInServer.Refusal(1001, "账号不存在");
        }
        if (!user.get("password").getAsString().equals(request.param("password"))) {
            throw new StandInServer.Refusal(1002, "密码错误");
        }
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.addProperty("accessToken", store.openSession(user));
        return answer;
    }

    /** Communities (of the city, when one is asked for) grouped by the first letter of their pinyin, as {idx, list} in A-Z order. */
    private static Object communityList(Store store, StandInServer.Request request) {
        boolean allOrgs = "1".equals(request.param("withoutOrg"));
        String orgCode = request.header("orgCode");
        String city = request.param("city");
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement e : store.list("communities")) {
            JsonObject community = e.getAsJsonObject();
            if ((allOrgs || orgCode.isEmpty() || orgCode.equals(community.get("orgCode").getAsString()))
                    && (city.isEmpty() || city.equals(community.get("city").getAsString()))) {
                groups.computeIfAbsent(firstLetter(community.get("name").getAsString()), k -> new JsonArray())
                        .add(community);
            }
        }
        JsonArray answer = new JsonArray();
        groups.forEach((idx, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("idx", idx);
            group.add("list", list);
            answer.add(group);
        });
        return answer;
    }

    static String firstLetter(String name) {
        char c = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
