/*
 * Part of the backend stand-in (test scope): the paths of the house screens.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class HouseRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/property/fee/feeReceivedApp/appGetHouseListAll",
                request -> myHouses(store, store.requireUser(request)));
        server.route("/property/customer/appGetCustomerProfileByHouse", request -> {
            store.requireUser(request);
            return store.where("customers", "houseId", request.param("houseId"));
        });
        server.route("/property/customer/getDocumentTypeByHouse", request -> store.list("documentTypes"));
        server.route("/property/customer/customerFileUpload", request -> upload(store, request, "uploadFiles"));
        server.route("/mvc/public/fileupload", request -> upload(store, request,
                request.files.containsKey("audioAttachment") ? "audioAttachment"
                        : request.files.containsKey("videoAttachment") ? "videoAttachment" : "uploadFiles"));
        server.route("/property/customer/addCustomer", request -> addCustomer(store, request));
        server.route("/property/customer/getCustomerById", request -> customer(store, request));
        server.route("/property/customer/updateCustomer", request -> updateCustomer(store, request));
        server.route("/property/customer/deleteCustomer", request -> {
            JsonObject customer = customer(store, request);
            store.list("customers").remove(customer);
            return "";
        });
        server.route("/comm/appInterface/myRelationship", request -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.where("relationships", "ownerId", store.requireUser(request).get("id").getAsString())) {
                if (e.getAsJsonObject().get("customerType").getAsString().equals(request.param("customerType"))) {
                    mine.add(e);
                }
            }
            return mine;
        });
        server.route("/comm/appInterface/myRelationshipAudit", request -> {
            JsonObject relation = myRelationship(store, request);
            if ("2".equals(request.param("approveStatus")) && request.param("reason").isEmpty()) {
                throw new StandInServer.Refusal(1, "请输入不通过理由");
            }
            relation.addProperty("approveStatus", request.param("approveStatus"));
            relation.addProperty("reason", request.param("reason"));
            return "";
        });
        server.route("/comm/appInterface/myRelationshipCancel", request -> {
            JsonObject relation = myRelationship(store, request);
            if (!"1".equals(relation.get("approveStatus").getAsString())) {
                throw new StandInServer.Refusal(1, "该关系未绑定");
            }
            relation.addProperty("approveStatus", "-1");
            return "";
        });
        server.route("/messageApp/appMessageType", request -> messageTypes(store, store.requireUser(request)));
        server.route("/messageApp/appAllMessageByType", request -> page(
                myMessages(store, store.requireUser(request), request.param("businessType")), request.param("cur"), request.param("size")));
        server.route("/messageApp/batchReaded", request -> {
            for (JsonElement message : myMessages(store, store.requireUser(request), request.param("businessCode"))) {
                message.getAsJsonObject().addProperty("readed", "true");
            }
            return "";
        });
        server.route("/messageApp/appMessageDetail", request -> {
            store.requireUser(request);
            JsonObject message = store.find("messages", "id", request.param("id"));
            if (message == null) {
                throw new StandInServer.Refusal(1, "消息不存在");
            }
            message.addProperty("readed", "true");
            return message;
        });
        server.route("/asset/app/getLeaseDetailURL", request -> {
            store.requireUser(request);
            return store.find("leaseUrls", "id", request.param("id"));
        });
        server.route("/comm/topicApp/mygroups", request -> page(myGroups(store, store.requireUser(request), request.param("cid")),
                request.param("cur"), request.param("size")));
        server.route("/asset/app/appGetLeaseList", request -> leaseList(store, request));
        server.route("/asset/app/appGetCreateHouse", request -> {
            JsonObject user = store.requireUser(request);
            JsonObject mine = new JsonObject();
            mine.add("houseRoomList", myHouses(store, user));
            mine.add("houseParkList", store.where("userParks", "userId", user.get("id").getAsString()));
            return mine;
        });
        server.route("/asset/app/appGetCreateData", request -> createData(store, store.requireUser(request), request.param("houseId")));
        server.route("/comm/appInterface/doc", request -> store.object("leaseDoc"));
        server.route("/asset/app/appSaveLease", request -> saveLease(store, request));
        server.route("/asset/app/appGetMyLeaseList", request -> page(
                store.where("leases", "userId", store.requireUser(request).get("id").getAsString()),
                request.param("cur"), request.param("size")));
        server.route("/asset/app/appGetLeaseDetail", request -> myLease(store, request));
        server.route("/asset/app/appGiveUp", request -> {
            JsonObject lease = myLease(store, request);
            if (lease.get("leaseStatus").getAsInt() == 2 || lease.get("leaseStatus").getAsInt() == -2) {
                throw new StandInServer.Refusal(1, "该房源不能取消发布");
            }
            lease.addProperty("leaseStatus", -2);
            return "";
        });
    }

    /** The listings of the tab (leaseType "a,b"), filtered as the menus and the search ask, with the menus' options. */
    private static Object leaseList(Store store, StandInServer.Request request) {
        store.requireUser(request);
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("leases")) {
            JsonObject lease = e.getAsJsonObject();
            if (lease.get("leaseStatus").getAsInt() != 1
                    || !request.param("leaseType").isEmpty()
                    && !("," + request.param("leaseType") + ",").contains("," + lease.get("leaseType").getAsString() + ",")
                    || !matches(request, lease, "leaseStyle") || !matches(request, lease, "communityId")
                    || !request.param("houseType").isEmpty() && !nameOf(store.object("leaseOptions"), "houseTypeHomeList",
                            request.param("houseType")).equals(lease.get("houseType").getAsString())
                    || !matches(request, lease, "houseLayout")
                    || !lease.get("title").getAsString().contains(request.param("title"))) {
                continue;
            }
            double amount = Double.parseDouble(lease.get("rentOrTotal").getAsString());
            if (!request.param("amountStart").isEmpty() && amount < Double.parseDouble(request.param("amountStart"))
                    || !request.param("amountEnd").isEmpty() && amount > Double.parseDouble(request.param("amountEnd"))) {
                continue;
            }
            found.add(lease);
        }
        JsonObject options = store.object("leaseOptions");
        JsonObject answer = new JsonObject();
        answer.add("data", page(found, request.param("cur"), request.param("size")));
        JsonObject communities = new JsonObject();
        communities.add("list", store.list("communities"));
        JsonArray communityQuery = new JsonArray();
        communityQuery.add(communities);
        answer.add("communityQuery", communityQuery);
        answer.add("houseTypeHomeQuery", options.get("houseTypeHomeList"));
        answer.add("houseLayoutQuery", options.get("houseLayoutQuery"));
        return answer;
    }

    private static boolean matches(StandInServer.Request request, JsonObject lease, String field) {
        return request.param(field).isEmpty() || request.param(field).equals(lease.get(field).getAsString());
    }

    /** The user's house or parking space, or null. */
    private static JsonObject myPlace(Store store, JsonObject user, String houseId) {
        for (String list : new String[]{"userHouses", "userParks"}) {
            for (JsonElement e : store.where(list, "userId", user.get("id").getAsString())) {
                if (e.getAsJsonObject().getAsJsonObject("house").get("id").getAsString().equals(houseId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The house to publish with the pickers' options. */
    private static Object createData(Store store, JsonObject user, String houseId) {
        JsonObject place = myPlace(store, user, houseId);
        if (place == null) {
            throw new StandInServer.Refusal(1, "房屋不存在");
        }
        JsonObject data = store.object("leaseOptions").deepCopy();
        JsonObject house = place.getAsJsonObject("house").deepCopy();
        JsonObject community = new JsonObject();
        community.addProperty("address", place.getAsJsonObject("community").get("name").getAsString()
                + place.getAsJsonObject("building").get("name").getAsString());
        house.add("community", community);
        data.add("houseObj", house);
        return data;
    }

    private static Object saveLease(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject place = myPlace(store, user, request.param("houseId"));
        if (place == null) {
            throw new StandInServer.Refusal(1, "房屋不存在");
        }
        boolean park = store.list("userParks").contains(place);
        boolean rent = "1".equals(request.param("leaseStyle"));
        JsonObject lease = new JsonObject();
        lease.addProperty("leaseId", store.newId());
        lease.addProperty("userId", user.get("id").getAsString());
        lease.addProperty("houseName", place.getAsJsonObject("community").get("name").getAsString()
                + place.getAsJsonObject("building").get("name").getAsString() + place.getAsJsonObject("house").get("name").getAsString());
        lease.addProperty("leaseType", park ? "vacant_park" : "vacant_house");
        lease.addProperty("communityId", place.getAsJsonObject("community").get("id").getAsString());
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            lease.addProperty(param.getKey(), param.getValue());
        }
        lease.addProperty("rentOrTotal", rent ? request.param("rentAmount") : request.param("totalAmount"));
        lease.addProperty("rentAmount", rent ? Double.parseDouble(request.param("rentAmount")) : 0);
        lease.addProperty("totalAmount", rent ? 0 : Double.parseDouble(request.param("totalAmount")));
        // kept as the seeded listings are: names, not ids; layout "2室1厅"; floor "2/6"; facility names as a list
        JsonObject options = store.object("leaseOptions");
        lease.addProperty("houseType", nameOf(options, park ? "houseTypeParkList" : "houseTypeHomeList", request.param("houseType")));
        if (!park) {
            String[] rooms = request.param("roomNum").split(",");
            lease.addProperty("houseLayout", rooms[0] + "室" + rooms[1] + "厅");
            lease.addProperty("orient", nameOf(options, "orientList", request.param("orient")));
            lease.addProperty("decorationStandard", nameOf(options, "decorationStandardList", request.param("decorationStandard")));
            lease.addProperty("floor", request.param("floor") + "/" + request.param("totalFloor"));
            JsonArray facilities = new JsonArray();
            for (String id : request.param("supportingFacilities").split(",")) {
                if (!id.isEmpty()) {
                    facilities.add(nameOf(options, "supportingFacilitiesList", id));
                }
            }
            lease.add("supportingFacilities", facilities);
        }
        String area = request.param("grossArea");
        if (!rent && !area.isEmpty() && new BigDecimal(area).signum() > 0) {
            lease.addProperty("unitPriceAmount", new BigDecimal(request.param("totalAmount"))
                    .divide(new BigDecimal(area), 2, RoundingMode.HALF_UP).doubleValue());
        }
        List<String> images = new ArrayList<>();
        for (String name : request.files.getOrDefault("imageAttachments", Collections.<String>emptyList())) {
            images.add(store.keepUpload(request, "imageAttachments", name,
                    "/upload/" + lease.get("leaseId").getAsString() + "/" + name));
        }
        lease.addProperty("imageAttachments", String.join(",", images));
        lease.addProperty("h5Url", "http://example.test/lease/" + lease.get("leaseId").getAsString());
        lease.addProperty("clerkPhone", request.param("customerPhone"));
        lease.addProperty("leaseStatus", 1);
        lease.addProperty("createdDate", "2026-12-14");
        lease.addProperty("isPark", park);
        lease.addProperty("isLease", rent);
        store.list("leases").add(lease);
        return lease;
    }

    /** The name of the option of that id in the named list of the listing options; an unknown id as it came. */
    private static String nameOf(JsonObject options, String list, String id) {
        for (JsonElement e : options.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return id;
    }

    private static JsonObject myLease(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject lease = store.find("leases", "leaseId", request.param("leaseId"));
        if (lease == null || !lease.get("userId").getAsString().equals(user.get("id").getAsString())) {
            throw new StandInServer.Refusal(1, "房源不存在");
        }
        return lease;
    }

    /** The groups of the community that the user is a member of. */
    private static JsonArray myGroups(Store store, JsonObject user, String cid) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.where("chatGroups", "community", cid)) {
            if (e.getAsJsonObject().getAsJsonArray("members").contains(user.get("id"))) {
                mine.add(e);
            }
        }
        return mine;
    }

    private static JsonObject myRelationship(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject relation = store.find("relationships", "id", request.param("id"));
        if (relation == null || !relation.get("ownerId").getAsString().equals(user.get("id").getAsString())) {
            throw new StandInServer.Refusal(1, "关系不存在");
        }
        return relation;
    }

    private static JsonArray myMessages(Store store, JsonObject user, String businessType) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.where("messages", "userId", user.get("id").getAsString())) {
            if (e.getAsJsonObject().get("businessType").getAsString().equals(businessType)) {
                mine.add(e);
            }
        }
        return mine;
    }

    /** Each message type with its newest message and the count of unread ones. */
    private static JsonArray messageTypes(Store store, JsonObject user) {
        JsonArray types = new JsonArray();
        for (JsonElement e : store.list("messageTypes")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            JsonArray messages = myMessages(store, user, type.get("businessType").getAsString());
            int unread = 0;
            for (JsonElement m : messages) {
                if (!"true".equals(m.getAsJsonObject().get("readed").getAsString())) {
                    unread++;
                }
            }
            if (messages.size() > 0) {
                JsonObject newest = messages.get(messages.size() - 1).getAsJsonObject();
                type.add("content", newest.get("content"));
                type.add("sendTime", newest.get("sendTime"));
            }
            type.addProperty("unreadCount", String.valueOf(unread));
            types.add(type);
        }
        return types;
    }

    /** Page cur (from 1) of size records. */
    private static JsonArray page(JsonArray all, String cur, String size) {
        int n = size.isEmpty() ? 10 : Integer.parseInt(size);
        int from = ((cur.isEmpty() ? 1 : Integer.parseInt(cur)) - 1) * n;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + n); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The houses of the user, each with its community, building and house. */
    private static JsonArray myHouses(Store store, JsonObject user) {
        return store.where("userHouses", "userId", user.get("id").getAsString());
    }

    /** Keeps the uploaded files of the field, each under its new id; answers their ids and paths. */
    private static JsonArray upload(Store store, StandInServer.Request request, String field) {
        store.requireUser(request);
        List<String> names = request.files.get(field);
        if (names == null || names.isEmpty()) {
            throw new StandInServer.Refusal(1, "请上传文件");
        }
        JsonArray ids = new JsonArray();
        for (String name : names) {
            JsonObject file = new JsonObject();
            file.addProperty("id", store.newId());
            file.addProperty("name", name);
            file.addProperty("filePath", store.keepUpload(request, field, name,
                    "/upload/" + file.get("id").getAsString() + "/" + name));
            store.list("files").add(file);
            ids.add(file);
        }
        return ids;
    }

    private static Object addCustomer(Store store, StandInServer.Request request) {
        store.requireUser(request);
        if (request.param("name").isEmpty() || request.param("houseId").isEmpty()) {
            throw new StandInServer.Refusal(1, "姓名和房屋不能为空");
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", store.newId());
        for (String key : new String[]{"houseId", "name", "mobilePhone", "gender", "certificateType", "certificateNo",
                "ownerShip", "familyType", "validityPeriodDateStart", "validityPeriodDateEnd", "avatarId"}) {
            customer.addProperty(key, request.param(key));
        }
        customer.addProperty("avatar", filePath(store, request.param("avatarId")));
        customer.addProperty("status", "认证中");
        store.list("customers").add(customer);
        return customer;
    }

    /** The path of the uploaded file of that id; none, "". */
    private static String filePath(Store store, String id) {
        JsonObject file = store.find("files", "id", id);
        return file == null ? "" : file.get("filePath").getAsString();
    }

    private static JsonObject customer(Store store, StandInServer.Request request) {
        store.requireUser(request);
        JsonObject customer = store.find("customers", "id", request.param("customerId"));
        if (customer == null) {
            throw new StandInServer.Refusal(1, "住户不存在");
        }
        return customer;
    }

    private static Object updateCustomer(Store store, StandInServer.Request request) {
        JsonObject customer = customer(store, request);
        for (String key : new String[]{"mobilePhone", "validityPeriodDateStart", "validityPeriodDateEnd"}) {
            customer.addProperty(key, request.param(key));
        }
        if (!request.param("avatarId").isEmpty()) {
            customer.addProperty("avatarId", request.param("avatarId"));
            customer.addProperty("avatar", filePath(store, request.param("avatarId")));
        }
        return customer;
    }
}
