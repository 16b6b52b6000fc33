/*
 * Part of the backend stand-in (test scope): the paths of the service screens: repairs,
 * complaints, praise, notices, stewards, the identity check and vehicle bookings.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ServiceRoutes {

    /** Repair status keys and the labels the app shows; 5 is the one a rating follows. */
    static final String[] REPAIR_STATUS = {"待受理", "已派单", "处理中", "待验收", "维修中", "已验收", "已评价"};

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/maintainApp/maintainItemTree", request -> store.where("repairItems", "parentId", request.param("parentId")));
        server.route("/maintainApp/planDayList", request -> planDays(store, request.param("communityId")));
        server.route("/maintainApp/planTimeList", request -> planTimes(store, request));
        server.route("/maintainApp/saveMaintain", request -> saveRepair(store, request));
        server.route("/maintainApp/formList", request -> repairList(store, request));
        server.route("/maintainApp/formDetail", request -> repairDetail(store, request));
        server.route("/maintainApp/voteForm", request -> rateRepair(store, request));
        server.route("/comm/appInterface/complaintTypes", request -> complaintTypes(store, request));
        server.route("/comm/appInterface/complaintSubmit", request -> submitComplaint(store, request));
        server.route("/comm/appInterface/myComplaintList", request -> complaintList(store, request));
        server.route("/comm/appInterface/complaintDetail", request -> complaintDetail(store, request));
        server.route("/comm/appInterface/praiseSubmit", request -> submitPraise(store, request));
        server.route("/comm/appInterface/myPraiseList", request -> page(mine(store, request, "praises",
                request.param("status")), request.param("pageNo"), request.param("pageSize")));
        server.route("/comm/appInterface/praiseDetail", request -> praiseDetail(store, request));
        server.route("/comm/appInterface/noticeCategoryList",
                request -> store.where("noticeCategories", "communityId", request.param("communityId")));
        server.route("/comm/appInterface/noticeList",
                request -> store.where("notices", "noticeCategoryId", request.param("noticeCategoryId")));
        server.route("/comm/appInterface/noticeDetail", request -> noticeDetail(store, request));
        server.unrouted(request -> {
            JsonObject notice = store.find("notices", "detailUrl", request.path);
            return notice == null ? null : noticePage(notice);
        });
        server.route("/comm/appInterface/myHousekeeper", request -> {
            store.requireUser(request);
            return store.where("stewards", "communityId", request.param("cid"));
        });
        server.route("/property/customerApply/customerTypes", request -> store.list("customerTypes"));
        server.route("/comm/appInterface/getBuilding", request -> store.where("buildings", "communityId", request.param("cid")));
        server.route("/comm/appInterface/getHouse", request -> rooms(store, request.param("bid")));
        server.route("/property/customerApply/apply", request -> applyForCertification(store, request));
        server.route("/comm/carAppReservation/getChannelInfo", request -> store.list("carChannels"));
        server.route("/comm/carAppReservation/reservation", request -> reserveCar(store, request));
        server.route("/comm/carAppReservation/getCarReservationYZListData", request -> carReservations(store, request));
        server.route("/comm/carAppReservation/getCarReservationById", request -> carReservation(store, request));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The uploaded files of a request as attachment records {filePath}, under each form key, kept under the record's id. */
    static JsonArray attachments(Store store, StandInServer.Request request, String id) {
        JsonArray files = new JsonArray();
        for (Map.Entry<String, List<String>> part : request.files.entrySet()) {
            for (String name : part.getValue()) {
                JsonObject file = new JsonObject();
                file.addProperty("field", part.getKey());
                file.addProperty("filePath", store.keepUpload(request, part.getKey(), name, "/upload/" + id + "/" + part.getKey() + "/" + name));
                files.add(file);
            }
        }
        return files;
    }

    static JsonObject logEntry(String oper) {
        JsonObject log = new JsonObject();
        log.addProperty("oper", oper);
        log.addProperty("operDate", now());
        return log;
    }

    static void require(boolean ok, String message) {
        if (!ok) {
            throw new StandInServer.Refusal(1, message);
        }
    }

    private static Object saveRepair(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject item = store.find("repairItems", "id", request.param("maintainItemId"));
        myHouse(store, user, request.param("houseId"));
        require(item != null && !item.get("parent").getAsBoolean(), "请选择维修项目");
        JsonObject slot = null;
        if (!request.param("planTimeId").isEmpty()) {
            slot = slot(store, request.param("communityId"), request.param("planDay"), request.param("planTimeId"));
            require(slot != null, "请选择预约时间");
            require(slot.get("emptyNum").getAsInt() > 0, "该时间段不能预约");
        }
        JsonObject form = new JsonObject();
        String id = store.newId();
        form.addProperty("id", id);
        form.addProperty("formNo", "WX" + id);
        form.addProperty("userId", user.get("id").getAsString());
        form.addProperty("communityId", request.param("communityId"));
        form.addProperty("houseId", request.param("houseId"));
        form.addProperty("formType", "业主报修");
        form.addProperty("channel", "APP");
        form.addProperty("reporterName", request.param("reporterName"));
        form.addProperty("reporterPhone", request.param("reporterPhone"));
        form.addProperty("contentText", request.param("contentText"));
        form.addProperty("maintainItemId", item.get("id").getAsString());
        form.addProperty("displayMaintainItem", item.get("name").getAsString());
        form.addProperty("planDay", request.param("planDay"));
        form.addProperty("planTimeId", request.param("planTimeId"));
        form.addProperty("createdDate", now());
        form.add("formAttachment", attachments(store, request, id));
        JsonArray log = new JsonArray();
        log.add(logEntry("提交报修"));
        form.add("arrayLog", log);
        setRepairStatus(form, 0);
        if (slot != null) {
            slot.addProperty("emptyNum", slot.get("emptyNum").getAsInt() - 1);
        }
        store.list("repairs").add(form);
        return id;
    }

    /** The days of the community that have repair slots, in stored order. */
    private static JsonArray planDays(Store store, String communityId) {
        JsonArray days = new JsonArray();
        for (JsonElement e : store.where("repairSlots", "communityId", communityId)) {
            if (!days.contains(e.getAsJsonObject().get("planDay"))) {
                days.add(e.getAsJsonObject().get("planDay"));
            }
        }
        return days;
    }

    /** The slots of planDay in the community, for a house of the member, with their free places (emptyNum). */
    private static JsonArray planTimes(Store store, StandInServer.Request request) {
        myHouse(store, store.requireUser(request), request.param("houseId"));
        return planTimesOf(store, request.param("communityId"), request.param("planDay"));
    }

    private static JsonArray planTimesOf(Store store, String communityId, String planDay) {
        JsonArray slots = new JsonArray();
        for (JsonElement e : store.where("repairSlots", "communityId", communityId)) {
            if (e.getAsJsonObject().get("planDay").getAsString().equals(planDay)) {
                slots.add(e);
            }
        }
        return slots;
    }

    private static JsonObject slot(Store store, String communityId, String planDay, String id) {
        for (JsonElement e : planTimesOf(store, communityId, planDay)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setRepairStatus(JsonObject form, int key) {
        form.addProperty("formStatusKey", key);
        form.addProperty("formStatus", REPAIR_STATUS[key]);
    }

    /** Test-only: the estate moves a repair on (the app has no path for it); newest log first. */
    public static void advanceRepair(Store store, String formId, int statusKey) {
        JsonObject form = store.find("repairs", "id", formId);
        setRepairStatus(form, statusKey);
        JsonArray log = new JsonArray();
        log.add(logEntry(REPAIR_STATUS[statusKey]));
        log.addAll(form.getAsJsonArray("arrayLog"));
        form.add("arrayLog", log);
    }

    private static Object repairList(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        List<String> statuses = request.params.containsKey("formStatus")
                ? Arrays.asList(request.param("formStatus").split(",")) : null;
        JsonArray mine = new JsonArray();
        JsonArray all = store.where("repairs", "userId", user.get("id").getAsString());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject form = all.get(i).getAsJsonObject();
            if (statuses == null || statuses.contains(form.get("formStatusKey").getAsString())) {
                mine.add(form);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("myFormList", page(mine, request.param("strCur"), request.param("strSize")));
        return answer;
    }

    /** Page cur (from 1) of size rows; a missing number reads as the first page of ten. */
    static JsonArray page(JsonArray rows, String cur, String size) {
        int c = cur.isEmpty() ? 1 : Integer.parseInt(cur);
        int s = size.isEmpty() ? 10 : Integer.parseInt(size);
        JsonArray answer = new JsonArray();
        for (int i = (c - 1) * s; i < Math.min(rows.size(), c * s); i++) {
            answer.add(rows.get(i));
        }
        return answer;
    }

    private static JsonObject myRepair(Store store, StandInServer.Request request, String id) {
        JsonObject user = store.requireUser(request);
        JsonObject form = store.find("repairs", "id", id);
        if (form == null || !form.get("userId").getAsString().equals(user.get("id").getAsString())) {
            throw new StandInServer.Refusal(1, "报修单不存在");
        }
        return form;
    }

    private static Object repairDetail(Store store, StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.add("form", myRepair(store, request, request.param("formId")));
        return answer;
    }

    private static Object rateRepair(Store store, StandInServer.Request request) {
        JsonObject form = myRepair(store, request, request.param("id"));
        require(form.get("formStatusKey").getAsInt() == 5, "该报修单不能评价");
        form.addProperty("satisfaction", request.param("satisfaction"));
        form.addProperty("remark", request.param("remark"));
        advanceRepair(store, form.get("id").getAsString(), 6);
        return "评价成功";
    }

    /** The channels of the company that manages the community. */
    private static Object complaintTypes(Store store, StandInServer.Request request) {
        JsonObject community = store.find("communities", "id", request.param("communityId"));
        require(community != null, "项目不存在");
        return store.where("complaintTypes", "companyId", community.get("orgId").getAsString());
    }

    /** The files of one form key as attachment records {filePath, fileName}, kept under the record's id. */
    static JsonArray files(Store store, StandInServer.Request request, String id, String key) {
        JsonArray files = new JsonArray();
        for (String name : request.files.getOrDefault(key, java.util.Collections.<String>emptyList())) {
            JsonObject file = new JsonObject();
            file.addProperty("fileName", name);
            file.addProperty("filePath", store.keepUpload(request, key, name, "/upload/" + id + "/" + key + "/" + name));
            files.add(file);
        }
        return files;
    }

    /** The member's house (userHouses, which appGetHouseListAll lists) of that id. */
    static JsonObject myHouse(Store store, JsonObject user, String houseId) {
        JsonObject house = store.find("userHouses", "id", houseId);
        require(house != null && house.get("userId").getAsString().equals(user.get("id").getAsString()), "房间不存在");
        return house;
    }

    private static Object submitComplaint(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject type = null;
        for (JsonElement e : store.where("complaintTypes", "companyId", request.param("companyId"))) {
            if (e.getAsJsonObject().get("typeValue").getAsString().equals(request.param("type"))) {
                type = e.getAsJsonObject();
            }
        }
        require(type != null, "请选择投诉渠道");
        JsonObject complaint = new JsonObject();
        complaint.addProperty("complaintId", store.newId());
        complaint.addProperty("userId", user.get("id").getAsString());
        complaint.addProperty("houseId", request.param("houseId"));
        complaint.addProperty("houseName", myHouse(store, user, request.param("houseId")).get("houseName").getAsString());
        complaint.addProperty("complainantName", request.param("complainantName"));
        complaint.addProperty("phone", request.param("phone"));
        complaint.addProperty("companyId", request.param("companyId"));
        complaint.addProperty("type", request.param("type"));
        complaint.addProperty("coplaintType", type.get("typeName").getAsString());
        complaint.addProperty("contentText", request.param("contentText"));
        complaint.addProperty("status", 0);
        complaint.addProperty("statusName", "待受理");
        complaint.addProperty("createTime", now());
        complaint.addProperty("complaintTime", now());
        submitted(store, complaint, complaint.get("complaintId").getAsString(), request, "提交投诉");
        store.list("complaints").add(complaint);
        return complaint.get("complaintId").getAsString();
    }

    /** The uploaded photos, voice and video of a new record, and its first progress entry. */
    private static void submitted(Store store, JsonObject record, String id, StandInServer.Request request, String step) {
        record.add("imageAttachment", files(store, request, id, "imageAttachment"));
        record.add("audioAttachment", files(store, request, id, "audioAttachment"));
        record.add("videoAttachment", files(store, request, id, "videoAttachment"));
        JsonArray logs = new JsonArray();
        JsonObject log = new JsonObject();
        log.addProperty("operaContent", step);
        log.addProperty("workEndTime", now());
        log.addProperty("status", 0);
        logs.add(log);
        record.add("logs", logs);
    }

    /** The member's records of a collection, newest first, whose status is in the list ("-1" or none: all). */
    static JsonArray mine(Store store, StandInServer.Request request, String name, String status) {
        JsonObject user = store.requireUser(request);
        List<String> statuses = status.isEmpty() || "-1".equals(status) ? null : Arrays.asList(status.split(","));
        JsonArray all = store.where(name, "userId", user.get("id").getAsString());
        JsonArray answer = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject record = all.get(i).getAsJsonObject();
            if (statuses == null || statuses.contains(record.get("status").getAsString())) {
                answer.add(record);
            }
        }
        return answer;
    }

    private static Object complaintList(Store store, StandInServer.Request request) {
        return page(mine(store, request, "complaints", request.param("status")),
                request.param("pageNo"), request.param("pageSize"));
    }

    private static Object complaintDetail(Store store, StandInServer.Request request) {
        for (JsonElement e : mine(store, request, "complaints", "")) {
            if (e.getAsJsonObject().get("complaintId").getAsString().equals(request.param("complaintId"))) {
                return e;
            }
        }
        throw new StandInServer.Refusal(1, "投诉不存在");
    }

    private static Object submitPraise(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject praise = new JsonObject();
        praise.addProperty("praiseId", store.newId());
        praise.addProperty("userId", user.get("id").getAsString());
        praise.addProperty("houseId", request.param("houseId"));
        praise.addProperty("houseName", myHouse(store, user, request.param("houseId")).get("houseName").getAsString());
        praise.addProperty("submitterName", request.param("submitterName"));
        praise.addProperty("phone", request.param("phone"));
        praise.addProperty("contentText", request.param("contentText"));
        praise.addProperty("status", 0);
        praise.addProperty("statusName", "待受理");
        praise.addProperty("createTime", now());
        praise.addProperty("submitTime", now());
        submitted(store, praise, praise.get("praiseId").getAsString(), request, "提交表扬");
        store.list("praises").add(praise);
        return praise.get("praiseId").getAsString();
    }

    private static Object praiseDetail(Store store, StandInServer.Request request) {
        for (JsonElement e : mine(store, request, "praises", "")) {
            if (e.getAsJsonObject().get("praiseId").getAsString().equals(request.param("praiseId"))) {
                return e;
            }
        }
        throw new StandInServer.Refusal(1, "表扬不存在");
    }

    /** One notice, its page given in full on this server. */
    private static Object noticeDetail(Store store, StandInServer.Request request) {
        JsonObject notice = store.find("notices", "noticeId", request.param("noticeId"));
        require(notice != null, "公告不存在");
        JsonObject answer = notice.deepCopy();
        answer.addProperty("detailUrl", "http://" + request.header("Host") + notice.get("detailUrl").getAsString());
        return answer;
    }

    /** The page of a notice at its detailUrl: its title, date and text. */
    private static StandInServer.Page noticePage(JsonObject notice) {
        return new StandInServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + notice.get("title").getAsString() + "</title></head><body><h1>" + notice.get("title").getAsString()
                + "</h1><p>" + notice.get("lastTime").getAsString() + "</p><p>" + notice.get("content").getAsString()
                + "</p></body></html>");
    }

    /** The rooms of a building, without the registered owner. */
    private static Object rooms(Store store, String buildingId) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : store.where("rooms", "buildingId", buildingId)) {
            JsonObject room = new JsonObject();
            room.add("id", e.getAsJsonObject().get("id"));
            room.add("name", e.getAsJsonObject().get("name"));
            answer.add(room);
        }
        return answer;
    }

    /**
     * Records the application. An owner whose name and ID number match the house's registered
     * owner is certified at once: the house joins the member's houses (userHouses) and its community
     * the member's certified ones, which userInfo reports; family members and tenants wait for the
     * owner.
     */
    private static Object applyForCertification(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject room = store.find("rooms", "id", request.param("houseId"));
        JsonObject building = store.find("buildings", "id", request.param("buildingId"));
        require(room != null && building != null && room.get("buildingId").getAsString().equals(building.get("id").getAsString())
                && building.get("communityId").getAsString().equals(request.param("communityId")), "房间不存在");
        JsonObject known = store.find("userHouses", "id", room.get("id").getAsString());
        require(known == null || !known.get("userId").getAsString().equals(user.get("id").getAsString()), "您已认证该房间");
        JsonObject application = new JsonObject();
        for (String key : new String[]{"ownerName", "ownerMobilePhone", "certificateNo", "communityId", "buildingId", "houseId", "customerType"}) {
            application.addProperty(key, request.param(key));
        }
        application.addProperty("userId", user.get("id").getAsString());
        String message;
        if ("1".equals(request.param("customerType"))) {
            JsonObject owner = room.getAsJsonObject("owner");
            require(owner != null && owner.get("name").getAsString().equals(request.param("ownerName"))
                    && owner.get("certificateNo").getAsString().equalsIgnoreCase(request.param("certificateNo")),
                    "身份信息与登记业主不符");
            JsonObject community = store.find("communities", "id", building.get("communityId").getAsString());
            JsonObject house = new JsonObject();
            house.add("id", room.get("id"));
            house.add("userId", user.get("id"));
            house.addProperty("houseName", community.get("name").getAsString() + building.get("name").getAsString()
                    + room.get("name").getAsString());
            house.add("community", idAndName(community));
            house.add("building", idAndName(building));
            JsonObject part = idAndName(room);
            part.add("grossArea", room.get("grossArea"));
            part.add("orient", room.get("orient"));
            part.add("decorationStandard", room.get("decorationStandard"));
            house.add("house", part);
            store.list("userHouses").add(house);
            JsonArray communities = user.has("authCommunitys") ? user.getAsJsonArray("authCommunitys") : new JsonArray();
            if (!communities.contains(building.get("communityId"))) {
                communities.add(building.get("communityId"));
            }
            user.add("authCommunitys", communities);
            application.addProperty("state", "approved");
            message = "认证成功";
        } else {
            application.addProperty("state", "pending");
            message = "申请已提交，请等待业主审核";
        }
        store.list("customerApplies").add(application);
        return message;
    }

    /** The id and name of a record, as the house records nest their community, building and house. */
    private static JsonObject idAndName(JsonObject record) {
        JsonObject part = new JsonObject();
        part.add("id", record.get("id"));
        part.add("name", record.get("name"));
        return part;
    }

    /** A car booking: the chosen channel ids become their names, the day its time in milliseconds. */
    private static Object reserveCar(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        StringBuilder names = new StringBuilder();
        for (String id : request.param("channelNumber").split(",")) {
            JsonObject channel = store.find("carChannels", "id", id);
            require(channel != null, "请选择通道");
            names.append(names.length() == 0 ? "" : ",").append(channel.get("name").getAsString());
        }
        long day;
        try {
            day = new SimpleDateFormat("yyyy-MM-dd").parse(request.param("reservationStartDate")).getTime();
        } catch (java.text.ParseException e) {
            throw new StandInServer.Refusal(1, "请选择预约的时间");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("id", store.newId());
        booking.addProperty("memberUserId", user.get("id").getAsString());
        booking.addProperty("createdDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        booking.addProperty("numberPlate", request.param("numberPlate"));
        booking.addProperty("reservationName", request.param("reservationName"));
        booking.addProperty("reservationPhoneNumber", request.param("reservationPhoneNumber"));
        booking.addProperty("reservationReason", request.param("reservationReason"));
        booking.addProperty("reservationStartDate", String.valueOf(day));
        booking.addProperty("channelIds", request.param("channelNumber"));
        booking.addProperty("channelNumber", names.toString());
        booking.addProperty("examineStatus", "0");
        store.list("carReservations").add(booking);
        return booking.get("id").getAsString();
    }

    /** The member's bookings of one examine status, created within the given days, page offset (from 1). */
    private static Object carReservations(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        String from = request.param("createdStartDate");
        String to = request.param("createdEndDate");
        JsonArray found = new JsonArray();
        for (JsonElement e : store.where("carReservations", "memberUserId", user.get("id").getAsString())) {
            JsonObject booking = e.getAsJsonObject();
            String created = booking.get("createdDate").getAsString();
            if (booking.get("examineStatus").getAsString().equals(request.param("examineStatus"))
                    && (from.isEmpty() || created.compareTo(from) >= 0) && (to.isEmpty() || created.compareTo(to) <= 0)) {
                found.add(booking);
            }
        }
        return page(found, request.param("offset"), request.param("limit"));
    }

    private static Object carReservation(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject booking = store.find("carReservations", "id", request.param("id"));
        require(booking != null && booking.get("memberUserId").getAsString().equals(user.get("id").getAsString()), "预约不存在");
        return booking;
    }
}
