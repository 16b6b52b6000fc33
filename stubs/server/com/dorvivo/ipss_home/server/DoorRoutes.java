/*
 * Part of the backend stand-in (test scope): the paths of the door screens: door cards and the
 * Bluetooth unlock data, visitor applications, parking-space sharing.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers handlers on the server's paths for door cards, Bluetooth unlock data, visitor
 * applications and parking-space sharing, all reading and changing the server's shared Store. Each
 * handler first resolves the member through requireUser. It then filters Store lists by memberId,
 * house or community, answers with JSON built from the matching rows, and refuses with a Refusal
 * of code 1 when the member has no matching card, house or application. Visitor applications move
 * by status strings: submit stores 0, confirm stores the given status and adds a card number on 1,
 * and cancel stores 3 once.
 */
class DoorRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/comm/appInterface/myDoorCardList", request -> myDoorCards(store, request));
        server.route("/comm/appInterface/doorsList", request -> unlockData(store, request));
        server.route("/comm/visitorApply/app/queryHouseListByPhone", request -> housesByPhone(store, request));
        server.route("/comm/visitorApply/app/submit", request -> submitVisit(store, request));
        server.route("/comm/visitorApply/app/confirm", request -> confirmVisit(store, request));
        server.route("/comm/visitorApply/app/list", request -> visitList(store, request));
        server.route("/comm/visitorApply/app/cancel", request -> cancelVisit(store, request));
        server.route("/property/customerApply/sharePark", request -> parkSpaces(store, request));
        server.route("/property/customerApply/shareParkSubmit", request -> shareParkSubmit(store, request));
    }

    private static String memberId(JsonObject user) {
        return user.get("memberId").getAsString();
    }

    /** The door cards of the member: card number, house, house name. */
    private static Object myDoorCards(Store store, StandInServer.Request request) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : store.where("doorCards", "memberId", memberId(store.requireUser(request)))) {
            JsonObject card = e.getAsJsonObject();
            JsonObject house = store.find("doorHouses", "houseId", card.get("houseId").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("cardNo", card.get("cardNo").getAsString());
            row.addProperty("houseId", card.get("houseId").getAsString());
            row.addProperty("houseName", house.get("houseName").getAsString());
            cards.add(row);
        }
        return cards;
    }

    /** The Bluetooth unlock data of the member's card for the house: the card and the community's door readers. */
    private static Object unlockData(Store store, StandInServer.Request request) {
        String member = memberId(store.requireUser(request));
        JsonObject card = null;
        for (JsonElement e : store.where("doorCards", "houseId", request.param("houseId"))) {
            if (e.getAsJsonObject().get("memberId").getAsString().equals(member)) {
                card = e.getAsJsonObject();
            }
        }
        if (card == null) {
            throw new StandInServer.Refusal(1, "没有开门权限");
        }
        JsonObject data = new JsonObject();
        data.addProperty("useType", 1);
        data.addProperty("cardNo", Long.parseLong(card.get("cardNo").getAsString()));
        JsonArray devices = new JsonArray();
        for (JsonElement e : store.where("doorReaders", "community", request.param("communityId"))) {
            JsonObject reader = new JsonObject();
            reader.addProperty("deviceName", e.getAsJsonObject().get("deviceName").getAsString());
            reader.addProperty("deviceNo", e.getAsJsonObject().get("deviceNo").getAsString());
            devices.add(reader);
        }
        data.add("deviceList", devices);
        return data;
    }

    /** The houses whose owner has this phone, for the room picker. */
    private static Object housesByPhone(Store store, StandInServer.Request request) {
        store.requireUser(request);
        JsonArray houses = new JsonArray();
        for (JsonElement e : store.where("doorHouses", "ownerPhone", request.param("phone"))) {
            JsonObject row = new JsonObject();
            row.addProperty("houseId", e.getAsJsonObject().get("houseId").getAsString());
            row.addProperty("houseName", e.getAsJsonObject().get("houseName").getAsString());
            houses.add(row);
        }
        return houses;
    }

    /** A visitor application for a house, kept as "applying" (status 0). */
    private static Object submitVisit(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject house = store.find("doorHouses", "houseId", request.param("houseId"));
        if (house == null) {
            throw new StandInServer.Refusal(1, "房屋不存在");
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("id", store.newId());
        visit.addProperty("memberId", memberId(user));
        visit.addProperty("applyType", request.param("applyType"));
        visit.addProperty("communityName", house.get("communityName").getAsString());
        visit.addProperty("buildingName", house.get("buildingName").getAsString());
        visit.addProperty("houseName", house.get("houseName").getAsString());
        visit.addProperty("visitorName", request.param("visitorName"));
        visit.addProperty("visitorPhone", request.param("visitorPhone"));
        visit.addProperty("householdName", request.param("householdName"));
        visit.addProperty("householdPhone", request.param("householdPhone"));
        visit.addProperty("carCode", request.param("carCode"));
        visit.addProperty("startTime", request.param("startTime"));
        visit.addProperty("endTime", request.param("endTime"));
        visit.addProperty("status", "0");
        store.list("visitorApplies").add(visit);
        return visit;
    }

    private static JsonObject myVisit(Store store, StandInServer.Request request) {
        JsonObject visit = store.find("visitorApplies", "id", request.param("id"));
        if (visit == null || !visit.get("memberId").getAsString().equals(memberId(store.requireUser(request)))) {
            throw new StandInServer.Refusal(1, "访客记录不存在");
        }
        return visit;
    }

    /** The owner's decision on an application; an authorised visitor gets a card number for the pass. */
    private static Object confirmVisit(Store store, StandInServer.Request request) {
        JsonObject visit = myVisit(store, request);
        visit.addProperty("status", request.param("status"));
        if ("1".equals(request.param("status"))) {
            visit.addProperty("cardNo", "9" + visit.get("id").getAsString());
        }
        return visit;
    }

    /** The member's applications, newest first, one page. */
    private static Object visitList(Store store, StandInServer.Request request) {
        JsonArray mine = store.where("visitorApplies", "memberId", memberId(store.requireUser(request)));
        int size = Integer.parseInt(request.param("pageSize"));
        int from = (Integer.parseInt(request.param("pageNo")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = mine.size() - 1 - from; i >= 0 && page.size() < size; i--) {
            page.add(mine.get(i));
        }
        return page;
    }

    /** Cancels an application (status 3); a cancelled one cannot be cancelled again. */
    private static Object cancelVisit(Store store, StandInServer.Request request) {
        JsonObject visit = myVisit(store, request);
        if ("3".equals(visit.get("status").getAsString())) {
            throw new StandInServer.Refusal(1, "该授权已注销");
        }
        visit.addProperty("status", "3");
        return visit;
    }

    /** The member's parking spaces in the community. */
    private static Object parkSpaces(Store store, StandInServer.Request request) {
        String member = memberId(store.requireUser(request));
        JsonArray spaces = new JsonArray();
        for (JsonElement e : store.where("parkSpaces", "community", request.param("communityId"))) {
            if (e.getAsJsonObject().get("memberId").getAsString().equals(member)) {
                spaces.add(e);
            }
        }
        return spaces;
    }

    /** Shares (operateType 2) or stops sharing (1) one of the member's spaces; answers flag. */
    private static Object shareParkSubmit(Store store, StandInServer.Request request) {
        JsonObject space = store.find("parkSpaces", "id", request.param("id"));
        JsonObject answer = new JsonObject();
        if (space == null || !space.get("memberId").getAsString().equals(memberId(store.requireUser(request)))) {
            answer.addProperty("flag", false);
            return answer;
        }
        if ("2".equals(request.param("operateType"))) {
            space.addProperty("sharePark", "1");
            for (String key : new String[]{"phone", "time", "type", "times", "hours", "deposit", "price", "outPrice"}) {
                space.addProperty(key, request.param(key));
            }
        } else {
            space.addProperty("sharePark", "0");
        }
        answer.addProperty("flag", true);
        return answer;
    }
}
