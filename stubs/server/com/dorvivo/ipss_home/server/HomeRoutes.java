/*
 * Part of the backend stand-in (test scope): what the home screen loads at start.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/web/config/get", request -> store.object("config"));
        server.route("/comm/appInterface/appUpdate", request -> appUpdate(store, request));
        for (JsonElement path : store.object("appVersion").getAsJsonArray("filePath")) {
            server.route(path.getAsString(), request -> apk(store));
        }
        server.route("/systemApp/userInfo", request -> userInfo(store, request));
        server.route("/comm/appInterface/indexPage", request -> indexPage(store, request.param("community"), request.param("type")));
        server.route("/web/yezhuappmenu/list", request -> store.list("menus"));
    }

    /** The newest version; its download paths are given in full, on this server. */
    private static Object appUpdate(Store store, StandInServer.Request request) {
        JsonObject version = store.object("appVersion").deepCopy();
        JsonArray paths = new JsonArray();
        for (JsonElement path : version.getAsJsonArray("filePath")) {
            paths.add("http://" + request.header("Host") + path.getAsString());
        }
        version.add("filePath", paths);
        return version;
    }

    /** The download: an apk of the newest version (5000 bytes, so the progress moves in steps). */
    private static byte[] apk(Store store) {
        byte[] bytes = new byte[5000];
        byte[] name = ("yezhu v" + store.object("appVersion").get("version").getAsString()).getBytes();
        System.arraycopy(name, 0, bytes, 0, name.length);
        return bytes;
    }

    /** The member behind the token, with the communities the member is certified in. */
    private static Object userInfo(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject info = new JsonObject();
        info.addProperty("memberId", user.get("memberId").getAsString());
        info.addProperty("memberStatus", user.has("memberStatus") ? user.get("memberStatus").getAsString() : "0");
        info.addProperty("fullName", user.get("fullName").getAsString());
        info.addProperty("phone", user.get("phone").getAsString());
        info.add("nameJson", field("name", user.get("fullName")));
        info.add("phoneJson", field("phone", user.get("phone")));
        info.add("emailJson", field("email", user.get("email")));
        info.addProperty("ownerType", user.has("ownerType") ? user.get("ownerType").getAsInt() : 0);
        info.add("point", user.get("points"));
        info.add("userPic", user.get("userPic"));
        JsonArray communities = new JsonArray();
        if (user.has("authCommunitys")) {
            for (JsonElement id : user.getAsJsonArray("authCommunitys")) {
                communities.add(store.find("communities", "id", id.getAsString()));
            }
        }
        info.add("authCommunitys", communities);
        return info;
    }

    /** {key: value}, as the profile's nameJson, phoneJson and emailJson are. */
    private static JsonObject field(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The community's banners and topics (of the tab's type, when one is asked for), and its newest notice as the news line. */
    private static Object indexPage(Store store, String community, String type) {
        JsonObject page = new JsonObject();
        page.add("slideshowObjs", store.where("banners", "community", community));
        JsonArray topics = new JsonArray();
        for (JsonElement topic : store.where("topics", "community", community)) {
            if (type.isEmpty() || type.equals(topic.getAsJsonObject().get("type").getAsString())) {
                topics.add(topic);
            }
        }
        page.add("topicDatas", topics);
        JsonArray notices = store.where("notices", "community", community);
        if (notices.size() > 0) {
            page.add("news", notices.get(notices.size() - 1));
        }
        return page;
    }
}
