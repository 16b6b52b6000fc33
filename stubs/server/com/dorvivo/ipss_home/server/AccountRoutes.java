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
        server.route("/web/authCode", request -> authCode(store, request));
        server.route("/web/registerCheck", request -> checkCode(store, request.param("phone"), "1", request.param("authCode")));
        server.route("/web/codeCheck", request -> checkCode(store, request.param("phone"),
                request.param("businessType"), request.param("authCode")));
        server.route("/web/register", request -> register(store, request));
        server.route("/web/forgetPwd", request -> forgetPwd(store, request));
        server.route("/web/modifyPwd", request -> modifyPwd(store, request));
        server.route("/web/logout", request -> {
            store.closeSession(request);
            return new JsonObject();
        });
        server.route("/web/cancelUser", request -> {
            JsonObject user = store.requireUser(request);
            store.list("users").remove(user);
            store.closeSessions(user);
            return new JsonObject();
        });
        server.route("/web/org/list", request -> store.list("orgs"));
        server.route("/systemApp/updateUser", request -> updateUser(store, request));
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

    /**
     * A new code for the phone: businessType 1 (register) wants a new phone, 2 (forgotten password)
     * a known one. The code is kept in "authCodes", where a test reads it.
     */
    private static Object authCode(Store store, StandInServer.Request request) {
        String phone = request.param("phone");
        String business = request.param("businessType");
        boolean known = store.find("users", "loginName", phone) != null;
        if ("1".equals(business) && known) {
            throw new StandInServer.Refusal(1004, "该手机号已注册");
        }
        if ("2".equals(business) && !known) {
            throw new StandInServer.Refusal(1001, "账号不存在");
        }
        store.list("authCodes").remove(codeOf(store, phone, business));
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("businessType", business);
        code.addProperty("code", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
        store.list("authCodes").add(code);
        return new JsonObject();
    }

    private static JsonObject codeOf(Store store, String phone, String business) {
        for (JsonElement e : store.where("authCodes", "phone", phone)) {
            if (business.equals(e.getAsJsonObject().get("businessType").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object checkCode(Store store, String phone, String business, String authCode) {
        JsonObject code = codeOf(store, phone, business);
        if (code == null || !code.get("code").getAsString().equals(authCode)) {
            throw new StandInServer.Refusal(1003, "验证码错误");
        }
        return new JsonObject();
    }

    /** A new member of the project in the orgCode header, logged in at once. */
    private static Object register(Store store, StandInServer.Request request) {
        String phone = request.param("phone");
        checkCode(store, phone, "1", request.param("authCode"));
        store.list("authCodes").remove(codeOf(store, phone, "1"));
        JsonObject user = new JsonObject();
        user.addProperty("id", store.newId());
        user.addProperty("loginName", phone);
        user.addProperty("password", request.param("password"));
        user.addProperty("orgCode", request.header("orgCode"));
        user.addProperty("fullName", phone);
        user.addProperty("phone", phone);
        user.addProperty("talkId", phone);
        user.addProperty("talkPwd", phone);
        user.addProperty("memberId", "m" + user.get("id").getAsString());
        user.add("authCommunitys", new JsonArray());
        user.addProperty("memberStatus", "0");
        store.list("users").add(user);
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.addProperty("accessToken", store.openSession(user));
        return answer;
    }

    private static Object forgetPwd(Store store, StandInServer.Request request) {
        String phone = request.param("phone");
        checkCode(store, phone, "2", request.param("authCode"));
        if (!request.param("newPwd").equals(request.param("confirmPwd"))) {
            throw new StandInServer.Refusal(1005, "新密码和确认密码不一致");
        }
        store.list("authCodes").remove(codeOf(store, phone, "2"));
        store.find("users", "loginName", phone).addProperty("password", request.param("newPwd"));
        return new JsonObject();
    }

    private static Object modifyPwd(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        if (!user.get("password").getAsString().equals(request.param("oldPwd"))) {
            throw new StandInServer.Refusal(1002, "旧密码错误");
        }
        if (!request.param("newPwd").equals(request.param("confirmPwd"))) {
            throw new StandInServer.Refusal(1005, "两次输入密码不一致");
        }
        user.addProperty("password", request.param("newPwd"));
        return new JsonObject();
    }

    /** The profile as edited: name, phone, e-mail when sent, and the uploaded avatar. */
    private static Object updateUser(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        user.addProperty("fullName", request.param("name"));
        user.addProperty("phone", request.param("phone"));
        if (request.params.containsKey("email")) {
            user.addProperty("email", request.param("email"));
        }
        if (request.files.containsKey("images")) {
            String name = request.files.get("images").get(0);
            user.addProperty("userPic", store.keepUpload(request, "images", name,
                    "/upload/" + user.get("id").getAsString() + "/" + name));
        }
        return new JsonObject();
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
