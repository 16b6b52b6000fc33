/*
 * Part of the backend stand-in (test scope): the paths of the fee screens (property fees,
 * prepayment, payment records, invoices and invoice titles, points, temporary parking).
 * Paying only opens an order: the Alipay/WeChat/UnifyPay stand-ins never report a payment, so
 * nothing is paid until a test itself calls paymentWentThrough.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the fee, invoice, points and parking paths on the server; each handler resolves the
 * member with requireUser and reads or changes lists in the server's Store. Orders link the steps:
 * openOrder stores the bill ids, house, amount and points to use in feeOrders, and
 * paymentWentThrough later reads that order to mark the bills paid, add a feeReceived record with
 * details, and adjust the member's points and pointEvents. blueInvoice then turns such a record
 * into an invoice only once. Missing or foreign records are refused with a numbered Refusal, and
 * lists are cut by page.
 */
public class FeeRoutes {
    private static final String FEE = "/property/fee/feeReceivedApp/";
    /** Points worth one yuan when they pay part of a bill. */
    static final int POINTS_PER_YUAN = 100;

    static void register(StandInServer server) {
        Store store = server.store;
        server.route(FEE + "appQueryFeeCondition", request -> houseNames(store, store.requireUser(request)));
        server.route(FEE + "appGetFeeItemList", request -> store.where("feeItems", "house", request.param("houseId")));
        server.route(FEE + "appGetFeeReceivableList", request -> receivables(store, request));
        server.route("/userpoint/user/fee/exchange", request -> exchange(store, request));
        server.route(FEE + "appFee", request -> openOrder(store, request));
        server.route(FEE + "appGetFeeReceivedList", request -> receivedList(store, request));
        server.route(FEE + "getFeeReceivedDetail", request -> received(store, request).getAsJsonArray("details"));
        server.route(FEE + "appBlueInvoice", request -> blueInvoice(store, request));
        server.route(FEE + "getInvoiceInfoByRoomId", request -> invoicesOfHouse(store, request));
        server.route("/property/invoiceInfo/app/list", request -> store.where("invoiceInfos", "owner", ownerId(store, request)));
        server.route("/property/invoiceInfo/apps/list", request -> invoiceTitlesOfType(store, request));
        server.route("/property/invoiceInfo/app/get", request -> invoiceTitle(store, request));
        server.route("/property/invoiceInfo/app/save", request -> saveInvoiceTitle(store, request));
        server.route("/property/invoiceInfo/app/delete", request -> {
            store.list("invoiceInfos").remove(invoiceTitle(store, request));
            return "";
        });
        server.route("/systemApp/pointPage", request -> page(store.where("pointEvents", "owner", ownerId(store, request)),
                request.param("page"), request.param("size")));
        server.route("/parking/app/carCodes", request -> plates(store, request));
        server.route("/parking/app/query", request -> parkingSession(store, request));
        server.route("/parking/app/pay", request -> openParkingOrder(store, request));
        server.route("/parking/app/feeList", request -> store.where("parkingPayments", "owner", ownerId(store, request)));
    }

    /**
     * Test only (no path leads here): the payment of the order went through. Its bills are paid,
     * a payment record is kept, the points used are taken and the points earned are given.
     */
    public static void paymentWentThrough(Store store, String orderNo) {
        JsonObject order = store.find("feeOrders", "orderNo", orderNo);
        order.addProperty("status", "paid");
        JsonObject user = store.find("users", "id", order.get("owner").getAsString());
        JsonObject record = new JsonObject();
        record.addProperty("id", store.newId());
        record.addProperty("owner", order.get("owner").getAsString());
        record.addProperty("house", order.get("house").getAsString());
        record.addProperty("billType", order.get("billType").getAsString());
        record.addProperty("amount", order.get("amount").getAsString());
        record.addProperty("paymentDate", "2026-12-14 10:00:00");
        record.addProperty("methodType", "alipayApp".equals(order.get("methodName").getAsString()) ? "支付宝" : "微信");
        record.addProperty("houseName", house(store, order.get("house").getAsString()).get("houseName").getAsString());
        record.addProperty("operate", 1);
        JsonArray details = new JsonArray();
        for (JsonElement id : order.getAsJsonArray("bills")) {
            JsonObject bill = store.find("feeBills", "id", id.getAsString());
            bill.addProperty("status", "paid");
            details.add(detail(store, bill.get("period").getAsString(), bill.get("amount").getAsString(),
                    bill.get("feeItem").getAsString(), record));
        }
        if (details.size() == 0) {
            JsonObject item = store.find("feeItems", "id", order.get("feeItemId").getAsString());
            details.add(detail(store, "2026-12-14", order.get("amount").getAsString(), item.get("name").getAsString(), record));
        }
        record.add("details", details);
        store.list("feeReceived").add(record);
        int used = (int) Double.parseDouble(order.get("exchangePoint").getAsString());
        int earned = (int) Double.parseDouble(order.get("amount").getAsString());
        user.addProperty("points", user.get("points").getAsInt() - used + earned);
        pointEvent(store, user, "缴纳物业费", "+" + earned);
        if (used > 0) {
            pointEvent(store, user, "积分抵扣物业费", "-" + used);
        }
    }

    /** Test only (no path leads here): the payment of the parking order went through. */
    public static void parkingPaymentWentThrough(Store store, String orderNo) {
        JsonObject order = store.find("parkingOrders", "orderNo", orderNo);
        order.addProperty("status", "paid");
        JsonObject session = store.find("parkingSessions", "orderNo", orderNo);
        store.list("parkingSessions").remove(session);
        JsonObject paid = session.deepCopy();
        paid.addProperty("owner", order.get("owner").getAsString());
        paid.addProperty("parkName", "翠湖花园地面停车场");
        store.list("parkingPayments").add(paid);
    }

    private static JsonObject detail(Store store, String date, String amount, String item, JsonObject record) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", store.newId());
        detail.addProperty("accountingDate", date);
        detail.addProperty("amount", amount);
        detail.addProperty("feeItemName", item);
        detail.addProperty("feeMethodName", record.get("methodType").getAsString());
        return detail;
    }

    private static void pointEvent(Store store, JsonObject user, String event, String point) {
        JsonObject e = new JsonObject();
        e.addProperty("owner", user.get("id").getAsString());
        e.addProperty("event", event);
        e.addProperty("point", point);
        e.addProperty("date", "2026-12-14");
        JsonArray events = store.list("pointEvents");
        events.add(e);
        for (int i = events.size() - 1; i > 0; i--) {
            events.set(i, events.get(i - 1));
        }
        events.set(0, e);
    }

    private static String ownerId(Store store, StandInServer.Request request) {
        return store.requireUser(request).get("id").getAsString();
    }

    private static JsonObject house(Store store, String id) {
        JsonObject house = store.find("userHouses", "id", id);
        if (house == null) {
            throw new StandInServer.Refusal(2001, "房屋不存在");
        }
        return house;
    }

    /** The member's houses (userHouses, which HouseRoutes' appGetHouseListAll lists) as the fee screens list them: id and name. */
    private static JsonArray houseNames(Store store, JsonObject user) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : store.where("userHouses", "userId", user.get("id").getAsString())) {
            JsonObject house = new JsonObject();
            house.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            house.addProperty("houseName", e.getAsJsonObject().get("houseName").getAsString());
            answer.add(house);
        }
        return answer;
    }

    /** Bills of a house grouped by accounting period; type 2 unpaid, 3 paid, 4 adjustments, 1 all. */
    private static JsonObject receivables(Store store, StandInServer.Request request) {
        store.requireUser(request);
        String houseId = request.param("houseId");
        String type = request.param("type");
        JsonObject answer = new JsonObject();
        answer.addProperty("houseName", house(store, houseId).get("houseName").getAsString());
        JsonArray groups = new JsonArray();
        if ("4".equals(type)) {
            for (JsonElement e : page(store.where("feeAdjustments", "house", houseId), request.param("cur"), request.param("size"))) {
                groups.add(e);
            }
            answer.add("objectList", groups);
            return answer;
        }
        Map<String, JsonArray> byPeriod = new LinkedHashMap<>();
        for (JsonElement e : store.where("feeBills", "house", houseId)) {
            JsonObject bill = e.getAsJsonObject();
            String status = bill.get("status").getAsString();
            if (!bill.get("subType").getAsString().equals(request.param("subType"))
                    || ("2".equals(type) && !"unpaid".equals(status)) || ("3".equals(type) && !"paid".equals(status))) {
                continue;
            }
            JsonObject fee = new JsonObject();
            fee.addProperty("id", bill.get("id").getAsString());
            fee.addProperty("objectName", bill.get("feeItem").getAsString());
            fee.addProperty("amount", bill.get("amount").getAsString());
            fee.addProperty("isFine", bill.get("isFine").getAsString());
            fee.addProperty("memo", "账期:" + bill.get("period").getAsString() + "|状态:" + ("paid".equals(status) ? "已缴" : "待缴"));
            byPeriod.computeIfAbsent(bill.get("period").getAsString(), k -> new JsonArray()).add(fee);
        }
        JsonArray all = new JsonArray();
        byPeriod.forEach((period, fees) -> {
            JsonObject group = new JsonObject();
            group.addProperty("objectName", period);
            group.add("feeList", fees);
            all.add(group);
        });
        answer.add("objectList", page(all, request.param("cur"), request.param("size")));
        return answer;
    }

    /** The part of the points of the member that may pay the amounts (comma-joined). */
    private static JsonObject exchange(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        double total = 0;
        for (String amount : request.param("amount").split(",")) {
            total += Double.parseDouble(amount);
        }
        int points = Math.min(user.get("points").getAsInt(), (int) Math.floor(total * POINTS_PER_YUAN));
        JsonObject answer = new JsonObject();
        answer.addProperty("canExchange", points > 0);
        answer.addProperty("exchangePoints", String.valueOf(points));
        answer.addProperty("exchangeAmounts", String.format("%.2f", points / (double) POINTS_PER_YUAN));
        answer.addProperty("msg", String.format("可抵扣购买金额￥%.2f,需支付￥%.2f", points / (double) POINTS_PER_YUAN,
                total - points / (double) POINTS_PER_YUAN));
        return answer;
    }

    /**
     * Opens an unpaid order for the chosen bills (feeReceivableIds "id_0,...") or, for billType 3,
     * for a prepayment (houseId, feeItemId, amount), and answers what the pay SDKs take.
     */
    private static JsonObject openOrder(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        String method = request.param("methodName");
        if (!"alipayApp".equals(method) && !"weixinApp".equals(method)) {
            throw new StandInServer.Refusal(3001, "不支持的支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "FO" + store.newId());
        order.addProperty("owner", user.get("id").getAsString());
        order.addProperty("billType", request.param("billType"));
        order.addProperty("methodName", method);
        order.addProperty("invoiceInfoId", request.param("invoiceInfoId"));
        order.addProperty("exchangePoint", request.param("exchangePoint").isEmpty() ? "0" : request.param("exchangePoint"));
        order.addProperty("feeItemId", request.param("feeItemId"));
        order.addProperty("status", "unpaid");
        JsonArray bills = new JsonArray();
        double amount = 0;
        String houseId = request.param("houseId");
        if ("3".equals(request.param("billType"))) {
            house(store, houseId);
            if (store.find("feeItems", "id", request.param("feeItemId")) == null) {
                throw new StandInServer.Refusal(3002, "收费项目不存在");
            }
            amount = Double.parseDouble(request.param("amount"));
        } else {
            for (String part : request.param("feeReceivableIds").split(",")) {
                JsonObject bill = store.find("feeBills", "id", part.replaceAll("_\\d+$", ""));
                if (bill == null || !"unpaid".equals(bill.get("status").getAsString())) {
                    throw new StandInServer.Refusal(3003, "账单不存在或已缴纳");
                }
                bills.add(bill.get("id").getAsString());
                amount += Double.parseDouble(bill.get("amount").getAsString());
                houseId = bill.get("house").getAsString();
            }
        }
        amount -= Double.parseDouble(request.param("exchangeAmount").isEmpty() ? "0" : request.param("exchangeAmount"));
        order.addProperty("house", houseId);
        order.addProperty("amount", String.format("%.2f", amount));
        order.add("bills", bills);
        store.list("feeOrders").add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNo", order.get("orderNo").getAsString());
        answer.addProperty("alipayApp", "app_id=stand-in&biz_content={\"out_trade_no\":\""
                + order.get("orderNo").getAsString() + "\",\"total_amount\":\"" + order.get("amount").getAsString() + "\"}");
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "stand-in");
        wx.addProperty("partnerid", "stand-in");
        wx.addProperty("prepayid", order.get("orderNo").getAsString());
        wx.addProperty("noncestr", store.newId());
        wx.addProperty("timestamp", "1797235200");
        wx.addProperty("package_", "Sign=WXPay");
        wx.addProperty("sign", "stand-in");
        answer.add("weixinApp", wx);
        return answer;
    }

    /** The member's payment records of one kind (billType 3, 1 or 5), newest first, a page at a time. */
    private static JsonObject receivedList(Store store, StandInServer.Request request) {
        String owner = ownerId(store, request);
        JsonArray found = new JsonArray();
        JsonArray all = store.list("feeReceived");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (r.get("owner").getAsString().equals(owner) && r.get("billType").getAsString().equals(request.param("billType"))
                    && (request.param("houseId").isEmpty() || r.get("house").getAsString().equals(request.param("houseId")))) {
                found.add(r);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("dataList", page(found, request.param("cur"), request.param("size")));
        return answer;
    }

    private static JsonObject received(Store store, StandInServer.Request request) {
        JsonObject record = store.find("feeReceived", "id", request.param("id"));
        if (record == null || !record.get("owner").getAsString().equals(ownerId(store, request))) {
            throw new StandInServer.Refusal(4001, "缴费记录不存在");
        }
        return record;
    }

    /** Issues the invoice of a payment record (ids): the record then shows it as issued. */
    private static JsonObject blueInvoice(Store store, StandInServer.Request request) {
        JsonObject record = store.find("feeReceived", "id", request.param("ids"));
        JsonObject answer = new JsonObject();
        if (record == null || !record.get("owner").getAsString().equals(ownerId(store, request))) {
            throw new StandInServer.Refusal(4001, "缴费记录不存在");
        }
        if (record.get("operate").getAsInt() != 1) {
            answer.addProperty("operate", false);
            answer.addProperty("msg", "该记录已开票");
            return answer;
        }
        String no = "INV" + store.newId();
        String url = "http://" + request.header("Host") + "/static/invoice/" + no + ".pdf";
        record.addProperty("operate", 2);
        record.addProperty("invoiceNo", no);
        record.addProperty("invoiceUrl", url);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("house", record.get("house").getAsString());
        invoice.addProperty("invoiceAppType", "028".equals(request.param("invoiceTypeCode")) ? "2" : "1");
        invoice.addProperty("createdDate", "1797206400000");
        invoice.addProperty("url", url);
        invoice.addProperty("invoiceNo", no);
        invoice.addProperty("feeItemName", record.getAsJsonArray("details").get(0).getAsJsonObject().get("feeItemName").getAsString());
        invoice.addProperty("amount", record.get("amount").getAsString());
        invoice.addProperty("buyerName", request.param("buyerName"));
        store.list("invoices").add(invoice);
        answer.addProperty("operate", true);
        answer.addProperty("url", url);
        answer.addProperty("msg", "开票成功");
        return answer;
    }

    /** Issued invoices of a house: invoiceAppType 0 all, 1 ordinary, 2 special. */
    private static JsonArray invoicesOfHouse(Store store, StandInServer.Request request) {
        store.requireUser(request);
        JsonArray found = new JsonArray();
        for (JsonElement e : store.where("invoices", "house", request.param("roomId"))) {
            String type = request.param("invoiceAppType");
            if ("0".equals(type) || type.equals(e.getAsJsonObject().get("invoiceAppType").getAsString())) {
                found.add(e);
            }
        }
        return page(found, request.param("cur"), "5");
    }

    private static JsonArray invoiceTitlesOfType(Store store, StandInServer.Request request) {
        String type = "028".equals(request.param("invoiceType")) ? "1" : "0";
        JsonArray found = new JsonArray();
        for (JsonElement e : store.where("invoiceInfos", "owner", ownerId(store, request))) {
            if (type.equals(e.getAsJsonObject().get("invoiceType").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonObject invoiceTitle(Store store, StandInServer.Request request) {
        JsonObject title = store.find("invoiceInfos", "id", request.param("id"));
        if (title == null || !title.get("owner").getAsString().equals(ownerId(store, request))) {
            throw new StandInServer.Refusal(5001, "开票信息不存在");
        }
        return title;
    }

    /** Adds an invoice title, or changes the one named by id; status 1 makes it the default. */
    private static JsonObject saveInvoiceTitle(Store store, StandInServer.Request request) {
        String owner = ownerId(store, request);
        JsonObject title = request.param("id").isEmpty() ? null : invoiceTitle(store, request);
        if (title == null) {
            title = new JsonObject();
            title.addProperty("id", store.newId());
            title.addProperty("owner", owner);
            store.list("invoiceInfos").add(title);
        }
        for (Map.Entry<String, String> field : request.params.entrySet()) {
            if (!"id".equals(field.getKey())) {
                title.addProperty(field.getKey(), field.getValue());
            }
        }
        if ("1".equals(request.param("status"))) {
            for (JsonElement e : store.where("invoiceInfos", "owner", owner)) {
                if (e != title) {
                    e.getAsJsonObject().addProperty("status", "0");
                }
            }
        }
        return title;
    }

    private static JsonArray plates(Store store, StandInServer.Request request) {
        JsonArray plates = new JsonArray();
        for (JsonElement e : store.where("parkingPlates", "owner", ownerId(store, request))) {
            plates.add(e.getAsJsonObject().get("carCode").getAsString());
        }
        return plates;
    }

    /** The open parking stay of the plate, with the fee due now. */
    private static JsonObject parkingSession(Store store, StandInServer.Request request) {
        store.requireUser(request);
        JsonObject session = store.find("parkingSessions", "carCode", request.param("carCode"));
        if (session == null) {
            throw new StandInServer.Refusal(6001, "未查询到该车辆的停车记录");
        }
        return session;
    }

    /** Opens an unpaid order for the parking fee of a stay (orderNo and calcId from the query). */
    private static JsonObject openParkingOrder(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonObject session = store.find("parkingSessions", "orderNo", request.param("orderNo"));
        if (session == null || !session.get("calcId").getAsString().equals(request.param("calcId"))) {
            throw new StandInServer.Refusal(6002, "停车记录已变化，请重新查询");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", session.get("orderNo").getAsString());
        order.addProperty("owner", user.get("id").getAsString());
        order.addProperty("carCode", session.get("carCode").getAsString());
        order.addProperty("amount", session.get("amount").getAsString());
        order.addProperty("methodName", request.param("methodName"));
        order.addProperty("status", "unpaid");
        store.list("parkingOrders").add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("alipayApp", "app_id=stand-in&biz_content={\"out_trade_no\":\""
                + order.get("orderNo").getAsString() + "\",\"total_amount\":\"" + order.get("amount").getAsString() + "\"}");
        answer.addProperty("weixinApp", "{\"appid\":\"stand-in\",\"prepayid\":\"" + order.get("orderNo").getAsString() + "\"}");
        return answer;
    }

    /** Page cur (from 1) of size rows; a missing cur or size gives everything. */
    private static JsonArray page(JsonArray all, String cur, String size) {
        if (cur.isEmpty() || size.isEmpty()) {
            return all;
        }
        int n = Integer.parseInt(size);
        int from = (Integer.parseInt(cur) - 1) * n;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + n); i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
