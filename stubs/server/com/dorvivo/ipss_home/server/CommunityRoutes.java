/*
 * Part of the backend stand-in (test scope): the paths of the community board screens (topics,
 * comments, likes, reports, neighbourhood circles) and of the door list on the door tab.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class CommunityRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/comm/topicApp/categoryList", request -> categories(store, request.param("type")));
        server.route("/comm/topicApp/applist", request -> topicPage(store, request));
        server.route("/comm/topicApp/appThumbsUp", request -> like(store, request));
        server.route("/comm/topicApp/appCommentsave", request -> comment(store, request));
        server.route("/comm/topicApp/appreport", request -> report(store, request));
        server.route("/comm/topicApp/topicDetail", request -> detail(store, request));
        server.route("/comm/topicApp/appCommentList", request -> page(comments(store, request.param("topicId")), request));
        server.route("/comm/topicApp/appTopicsave", request -> post(store, request));
        server.route("/comm/topicApp/appSelfTopic", request -> myTopics(store, request));
        server.route("/comm/topicApp/delTopic", request -> delete(store, request, "topics"));
        server.route("/comm/topicApp/appSelfComment", request -> myComments(store, request));
        server.route("/comm/topicApp/delComment", request -> delete(store, request, "topicComments"));
        server.route("/comm/topicApp/chatgroups", request -> groups(store, request.param("cid")));
        server.route("/comm/topicApp/groupdetail", request -> group(store, request.param("gid")));
        server.route("/comm/topicApp/joingroup", request -> joinOrQuit(store, request, true));
        server.route("/comm/topicApp/quitgroup", request -> joinOrQuit(store, request, false));
        server.route("/property/customerApply/doorList", request -> doors(store, request));
        server.route("/property/customerApply/openDoor", request -> openDoor(store, request));
    }

    /** The topic categories of one set (type 1 or 2); without a type, all of them. */
    private static JsonArray categories(Store store, String type) {
        return type.isEmpty() ? store.list("topicCategories") : store.where("topicCategories", "type", type);
    }

    /** One page of a community's topics in a category, newest first: {cAll, list}. */
    private static Object topicPage(Store store, StandInServer.Request request) {
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (matches(t, "community", request.param("communityId")) && matches(t, "categoryId", request.param("categoryId"))) {
                found.add(shown(store, t, store.sessionUser(request)));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cAll", found.size());
        answer.add("list", page(newestFirst(found), request));
        return answer;
    }

    private static boolean matches(JsonObject record, String field, String value) {
        return value.isEmpty() || (record.has(field) && record.get(field).getAsString().equals(value));
    }

    /** A topic as the app shows it: counts from the stored likes and comments, the latest comments. */
    private static JsonObject shown(Store store, JsonObject topic, JsonObject user) {
        JsonObject t = topic.deepCopy();
        String id = t.get("id").getAsString();
        JsonArray likes = store.where("topicLikes", "topicId", id);
        JsonArray comms = comments(store, id);
        t.addProperty("goodSum", t.has("goodSum") ? t.get("goodSum").getAsInt() + likes.size() : likes.size());
        t.addProperty("hasGood", user != null && liked(likes, user) != null);
        t.addProperty("commentSum", comms.size());
        t.add("comms", comms);
        t.addProperty("url", "/static/h5/topic.html?id=" + id);
        return t;
    }

    private static JsonElement liked(JsonArray likes, JsonObject user) {
        for (JsonElement like : likes) {
            if (like.getAsJsonObject().get("userId").getAsString().equals(user.get("id").getAsString())) {
                return like;
            }
        }
        return null;
    }

    private static JsonArray newestFirst(JsonArray records) {
        JsonArray out = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            out.add(records.get(i));
        }
        return out;
    }

    /** Page cur (from 1) of size rows, as the list screens ask. */
    private static JsonArray page(JsonArray all, StandInServer.Request request) {
        int cur = request.param("cur").isEmpty() ? 1 : Integer.parseInt(request.param("cur"));
        int size = request.param("size").isEmpty() ? 10 : Integer.parseInt(request.param("size"));
        JsonArray out = new JsonArray();
        for (int i = (cur - 1) * size; i < Math.min(all.size(), cur * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject topic(Store store, String id) {
        JsonObject topic = store.find("topics", "id", id);
        if (topic == null) {
            throw new StandInServer.Refusal(404, "该话题已删除");
        }
        return topic;
    }

    /** A like from a member; a second like by the same member takes it back. */
    private static Object like(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        String id = topic(store, request.param("topicId")).get("id").getAsString();
        JsonElement mine = liked(store.where("topicLikes", "topicId", id), user);
        if (mine != null) {
            store.list("topicLikes").remove(mine);
        } else {
            JsonObject like = new JsonObject();
            like.addProperty("topicId", id);
            like.addProperty("userId", user.get("id").getAsString());
            store.list("topicLikes").add(like);
        }
        return new JsonObject();
    }

    private static Object comment(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        String id = topic(store, request.param("topicId")).get("id").getAsString();
        if (request.param("contentText").trim().isEmpty()) {
            throw new StandInServer.Refusal(1, "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.newId());
        comment.addProperty("topicId", id);
        comment.addProperty("commentTitle", request.param("commentTitle"));
        comment.addProperty("contentText", request.param("contentText"));
        comment.addProperty("creatorId", user.get("id").getAsString());
        comment.addProperty("creatorFullName", user.get("fullName").getAsString());
        comment.addProperty("createdDate", LocalDate.now().toString());
        comment.addProperty("floorNo", comments(store, id).size() + 1);
        store.list("topicComments").add(comment);
        return comment;
    }

    private static JsonArray comments(Store store, String topicId) {
        return store.where("topicComments", "topicId", topicId);
    }

    private static Object report(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        topic(store, request.param("targetId"));
        if (request.param("contentText").trim().isEmpty()) {
            throw new StandInServer.Refusal(1, "请输入举报原因");
        }
        JsonObject report = new JsonObject();
        report.addProperty("targetId", request.param("targetId"));
        report.addProperty("targetType", request.param("targetType"));
        report.addProperty("contentText", request.param("contentText"));
        report.addProperty("userId", user.get("id").getAsString());
        store.list("topicReports").add(report);
        return new JsonObject();
    }

    /** The topic with its counts; each reading counts as a click. */
    private static Object detail(Store store, StandInServer.Request request) {
        JsonObject topic = topic(store, request.param("tid"));
        topic.addProperty("clickSum", topic.has("clickSum") ? topic.get("clickSum").getAsInt() + 1 : 1);
        JsonObject shown = shown(store, topic, store.sessionUser(request));
        shown.remove("comms");
        return shown;
    }

    /** A new topic of the member, with the uploaded photos; it goes to the top of the feed. */
    private static Object post(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject category = store.find("topicCategories", "id", request.param("categoryId"));
        if (category == null) {
            throw new StandInServer.Refusal(1, "请选择话题类型");
        }
        if (request.param("topicTitle").trim().isEmpty() || request.param("contentText").trim().isEmpty()) {
            throw new StandInServer.Refusal(1, "请输入话题标题和内容");
        }
        String id = store.newId();
        JsonObject topic = new JsonObject();
        topic.addProperty("community", request.param("communityId"));
        topic.addProperty("id", id);
        topic.addProperty("categoryId", category.get("id").getAsString());
        topic.addProperty("categoryName", category.get("name").getAsString());
        topic.addProperty("type", category.get("type").getAsString());
        topic.addProperty("topicTitle", request.param("topicTitle"));
        topic.addProperty("contentText", request.param("contentText"));
        topic.addProperty("creamLevel", request.param("creamLevel").isEmpty() ? 0 : Integer.parseInt(request.param("creamLevel")));
        topic.addProperty("creatorId", user.get("id").getAsString());
        topic.addProperty("creatorFullName", user.get("fullName").getAsString());
        topic.addProperty("createdDate", LocalDate.now().toString());
        JsonArray images = new JsonArray();
        for (Map.Entry<String, List<String>> names : request.files.entrySet()) {
            for (String name : names.getValue()) {
                images.add(store.keepUpload(request, names.getKey(), name, "/static/upload/" + id + "/" + name));
            }
        }
        topic.add("images", images);
        store.list("topics").add(topic);
        return new JsonObject();
    }

    /** The member's own topics, newest first: {datas}. */
    private static Object myTopics(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonArray mine = new JsonArray();
        for (JsonElement t : store.where("topics", "creatorId", user.get("id").getAsString())) {
            mine.add(shown(store, t.getAsJsonObject(), user));
        }
        JsonObject answer = new JsonObject();
        answer.add("datas", page(newestFirst(mine), request));
        return answer;
    }

    /** The member's own comments, each with its topic: {datas}. */
    private static Object myComments(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.where("topicComments", "creatorId", user.get("id").getAsString())) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonObject topic = store.find("topics", "id", c.get("topicId").getAsString());
            if (topic != null) {
                c.addProperty("topicTitle", topic.get("topicTitle").getAsString());
                c.addProperty("parentTopicTitle", topic.get("topicTitle").getAsString());
                c.addProperty("topicText", topic.get("contentText").getAsString());
                c.addProperty("topicCommentSum", String.valueOf(comments(store, topic.get("id").getAsString()).size()));
            }
            mine.add(c);
        }
        JsonObject answer = new JsonObject();
        answer.add("datas", page(newestFirst(mine), request));
        return answer;
    }

    /** Deletes the member's own records named in ids (comma separated); others' are refused. */
    private static Object delete(Store store, StandInServer.Request request, String collection) {
        JsonObject user = store.requireUser(request);
        List<String> ids = Arrays.asList(request.param("ids").split(","));
        for (String id : ids) {
            JsonObject record = store.find(collection, "id", id);
            if (record == null || !record.has("creatorId")
                    || !record.get("creatorId").getAsString().equals(user.get("id").getAsString())) {
                throw new StandInServer.Refusal(403, "只能删除自己发布的内容");
            }
        }
        for (String id : ids) {
            store.list(collection).remove(store.find(collection, "id", id));
            if (collection.equals("topics")) {
                for (JsonElement c : comments(store, id)) {
                    store.list("topicComments").remove(c);
                }
            }
        }
        return new JsonObject();
    }

    /** The circles of a community: {gcount, glist}. */
    private static Object groups(Store store, String cid) {
        JsonArray glist = cid.isEmpty() ? store.list("chatGroups") : store.where("chatGroups", "community", cid);
        JsonObject answer = new JsonObject();
        answer.addProperty("gcount", glist.size());
        answer.add("glist", glist);
        return answer;
    }

    private static JsonObject group(Store store, String gid) {
        JsonObject group = store.find("chatGroups", "id", gid);
        if (group == null) {
            throw new StandInServer.Refusal(404, "该圈子不存在");
        }
        return group;
    }

    /** A member's application to join (or quit) a circle, kept for the circle's review (the circle screen and my groups quit here). */
    private static Object joinOrQuit(Store store, StandInServer.Request request, boolean join) {
        JsonObject user = store.requireUser(request);
        JsonObject group = group(store, request.param("gid"));
        String userId = user.get("id").getAsString();
        boolean member = group.has("members") && group.getAsJsonArray("members").toString().contains("\"" + userId + "\"");
        if (join && member) {
            throw new StandInServer.Refusal(1, "您已是该圈子成员");
        }
        if (!join && !member) {
            throw new StandInServer.Refusal(1, "您还不是该圈子成员");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("gid", group.get("id").getAsString());
        apply.addProperty("userId", userId);
        apply.addProperty("action", join ? "join" : "quit");
        store.list("groupApplies").add(apply);
        return new JsonObject();
    }

    /** The doors of the community the member may open, with the page of the door QR code. */
    private static Object doors(Store store, StandInServer.Request request) {
        store.requireUser(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", store.object("doorQrcode").get("url").getAsString());
        answer.add("list", store.where("doors", "community", request.param("communityCode")));
        return answer;
    }

    /** Opens a door of a community the member is certified in; an offline door is refused. */
    private static Object openDoor(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject door = store.find("doors", "id", request.param("id"));
        if (door == null || !user.has("authCommunitys")
                || !user.getAsJsonArray("authCommunitys").toString().contains("\"" + door.get("community").getAsString() + "\"")) {
            throw new StandInServer.Refusal(403, "您无权开启该门禁");
        }
        if (door.has("online") && !door.get("online").getAsBoolean()) {
            throw new StandInServer.Refusal(1, "门禁设备离线，开门失败");
        }
        JsonObject opening = new JsonObject();
        opening.addProperty("doorId", door.get("id").getAsString());
        opening.addProperty("userId", user.get("id").getAsString());
        store.list("doorOpenings").add(opening);
        return new JsonObject();
    }
}
