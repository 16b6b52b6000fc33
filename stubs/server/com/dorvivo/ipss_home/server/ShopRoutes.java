/*
 * Part of the backend stand-in (test scope): the paths of the shop screens.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ShopRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/avoidLogin/appShop/productList", request -> productList(store, request));
        server.route("/avoidLogin/appShop/productDetails", request -> productDetails(store, request));
        server.route("/avoidLogin/appShop/shopDetail", request -> shopDetail(store, request));
        server.route("/appShop/shoppingCartProductCount", request -> cartCount(store, request));
        server.route("/web/cartMgt/addgoods", request -> addGoods(store, request));
        server.route("/web/cartMgt/findcarts", request -> findCarts(store, request));
        server.route("/web/cartMgt/deletegoods", request -> deleteGoods(store, request));
        server.route("/userpoint/user/exchange", request -> exchange(store, request));
        server.route("/web/addrMgt/addrList", request -> store.where("addresses", "memberId", member(store, request)));
        server.route("/web/addrMgt/addAddrInfo", request -> saveAddress(store, request, null));
        server.route("/web/addrMgt/editAddrInfo", request -> saveAddress(store, request, address(store, request, "id")));
        server.route("/web/addrMgt/deleteAddrInfo", request -> store.list("addresses").remove(address(store, request, "addressId")) ? "" : "");
        server.route("/web/orderMgt/saveNo", request -> saveOrder(store, request));
        server.route("/merchantPay/orderPay", request -> orderPay(store, request));
        server.route("/web/orderMgt/myOrder", request -> myOrders(store, request));
        server.route("/web/orderMgt/detail", request -> orderDetail(store, request));
        server.route("/web/orderMgt/cancleOrder", request -> cancelOrder(store, request));
        server.route("/appShop/confirmReceipt", request -> confirmReceipt(store, request));
        server.route("/appShop/addChangeOrders", request -> changeOrder(store, request));
        server.route("/appShop/addUserEvaluate", request -> evaluate(store, request));
    }

    private static String member(Store store, StandInServer.Request request) {
        return store.requireUser(request).get("memberId").getAsString();
    }

    /** The member's points pay for nothing unless the member holds points (100 points = 1 yuan). */
    private static Object exchange(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        int points = user.has("points") ? user.get("points").getAsInt() : 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("canExchange", points > 0);
        answer.addProperty("shopIds", request.param("shopIds"));
        answer.addProperty("msg", points > 0 ? "可用积分" + points : "积分不足");
        if (points > 0) {
            StringBuilder amounts = new StringBuilder();
            StringBuilder used = new StringBuilder();
            double total = 0;
            for (String amount : request.param("amount").split(",")) {
                double yuan = Math.min(Double.parseDouble(amount), points / (double) FeeRoutes.POINTS_PER_YUAN);
                points -= (int) Math.round(yuan * FeeRoutes.POINTS_PER_YUAN);
                total += yuan;
                amounts.append(amounts.length() > 0 ? "," : "").append(String.format("%.2f", yuan));
                used.append(used.length() > 0 ? "," : "").append(Math.round(yuan * FeeRoutes.POINTS_PER_YUAN));
            }
            answer.addProperty("exchangeAmounts", amounts.toString());
            answer.addProperty("exchangePoints", used.toString());
            answer.addProperty("exchangeAmount", String.format("%.2f", total));
        }
        return answer;
    }

    private static JsonObject address(Store store, StandInServer.Request request, String key) {
        JsonObject address = store.find("addresses", "id", request.param(key));
        if (address == null || !address.get("memberId").getAsString().equals(member(store, request))) {
            throw new StandInServer.Refusal(1, "地址不存在");
        }
        return address;
    }

    /** Adds (address null) or edits an address; a default one makes the others not default. */
    private static Object saveAddress(Store store, StandInServer.Request request, JsonObject address) {
        String memberId = member(store, request);
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", store.newId());
            address.addProperty("memberId", memberId);
            store.list("addresses").add(address);
        }
        for (String key : new String[]{"contactName", "mobile", "zip", "provinces", "street", "address"}) {
            address.addProperty(key, request.param(key));
        }
        boolean isDefault = "true".equals(request.params.containsKey("isDefault") ? request.param("isDefault") : request.param("defaultAddr"));
        if (isDefault) {
            for (JsonElement e : store.where("addresses", "memberId", memberId)) {
                e.getAsJsonObject().addProperty("defaultAddr", false);
            }
        }
        address.addProperty("defaultAddr", isDefault);
        return "";
    }

    /** One order per shop from the member's cart rows of the goods named; the rows leave the cart. */
    private static Object saveOrder(Store store, StandInServer.Request request) {
        String memberId = member(store, request);
        JsonObject address = address(store, request, "addressId");
        java.util.List<String> goodsIds = java.util.Arrays.asList(request.param("goodsIds").split(","));
        String[] shippingIds = request.param("shippingTypeIds").split(",", -1);
        StringBuilder orderIds = new StringBuilder();
        // The shops come from the goods (the app sends shopIds only with points), in the order of
        // goodsIds, which is also the order of shippingTypeIds.
        java.util.LinkedHashSet<String> shops = new java.util.LinkedHashSet<>();
        for (String goodsId : goodsIds) {
            JsonObject product = productOfSpec(store, goodsId);
            if (product != null) {
                shops.add(product.get("shopId").getAsString());
            }
        }
        if (shops.isEmpty()) {
            throw new StandInServer.Refusal(1, "请选择商品");
        }
        String[] shopIds = shops.toArray(new String[0]);
        for (int i = 0; i < shopIds.length; i++) {
            JsonObject shop = store.find("shops", "id", shopIds[i]);
            JsonArray items = new JsonArray();
            double amount = 0;
            int count = 0;
            JsonArray carts = store.list("carts");
            for (int c = carts.size() - 1; c >= 0; c--) {
                JsonObject row = carts.get(c).getAsJsonObject();
                JsonObject product = productOfSpec(store, row.get("goodsId").getAsString());
                if (!row.get("memberId").getAsString().equals(memberId) || !goodsIds.contains(row.get("goodsId").getAsString())
                        || !product.get("shopId").getAsString().equals(shopIds[i])) {
                    continue;
                }
                JsonObject spec = spec(product, row.get("goodsId").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("goodsId", spec.get("goodsId").getAsString());
                item.addProperty("productId", product.get("productId").getAsString());
                item.addProperty("goodsName", product.get("name").getAsString() + " " + spec.get("goodsName").getAsString());
                item.addProperty("goodsNum", row.get("goodsNum").getAsString());
                item.addProperty("goodsPrice", spec.get("salesPrice").getAsString());
                item.addProperty("goodPic", product.get("imageUrl").getAsString());
                item.addProperty("evaluateStatus", false);
                item.addProperty("returnPolicyStatus", false);
                item.addProperty("goodsReturned", true);
                item.addProperty("exchangeGoods", true);
                items.add(item);
                amount += row.get("goodsNum").getAsInt() * spec.get("salesPrice").getAsDouble();
                count += row.get("goodsNum").getAsInt();
                carts.remove(c);
            }
            if (items.size() == 0) {
                throw new StandInServer.Refusal(1, "请选择商品");
            }
            double freight = 0;
            for (JsonElement m : shop.getAsJsonArray("shippingMethodList")) {
                if (i < shippingIds.length && m.getAsJsonObject().get("id").getAsString().equals(shippingIds[i])) {
                    freight = m.getAsJsonObject().get("freight").getAsDouble();
                }
            }
            JsonObject order = new JsonObject();
            String id = store.newId();
            order.addProperty("id", id);
            order.addProperty("orderNo", "NO" + id);
            order.addProperty("memberId", memberId);
            order.addProperty("typeCode", request.param("typeCode"));
            order.addProperty("shopId", shopIds[i]);
            order.addProperty("shopName", shop.get("name").getAsString());
            // The creation time is one fixed string for every order rather than the time the order
            // is saved, so any order list that sorts or shows by date sees the same value on every
            // run.
            order.addProperty("createdDate", "2026-12-14 10:00:00");
            order.addProperty("consigneeName", address.get("contactName").getAsString());
            order.addProperty("consigneeMobile", address.get("mobile").getAsString());
            order.addProperty("consigneeAddress", address.get("provinces").getAsString() + address.get("street").getAsString() + address.get("address").getAsString());
            order.addProperty("remark", request.param("desc"));
            order.addProperty("goodsNum", String.valueOf(count));
            order.addProperty("goodsAmount", String.format("%.2f", amount));
            order.addProperty("freight", String.format("%.2f", freight));
            order.addProperty("paymentAmount", String.format("%.2f", amount + freight));
            order.addProperty("status", 1);
            order.addProperty("paymentStatus", 0);
            order.addProperty("shippingStatus", 0);
            order.addProperty("evaluateStatus", false);
            order.add("items", items);
            store.list("orders").add(order);
            orderIds.append(orderIds.length() > 0 ? "," : "").append(id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderIds", orderIds.toString());
        return answer;
    }

    private static JsonObject order(Store store, StandInServer.Request request, String key, String field) {
        JsonObject order = store.find("orders", field, request.param(key));
        if (order == null || !order.get("memberId").getAsString().equals(member(store, request))) {
            throw new StandInServer.Refusal(1, "订单不存在");
        }
        return order;
    }

    /**
     * The payment order for the provider's SDK, for the orders' amount less the points deduction
     * the app sends (exchangeAmounts, one per shop). Whether it gets paid is the provider's notice to
     * the backend, which no path here takes: an order's paymentStatus turns 1 only when a test
     * sets it.
     */
    private static Object orderPay(Store store, StandInServer.Request request) {
        double total = 0;
        for (String id : request.param("orderIds").split(",")) {
            request.params.put("id", id);
            JsonObject order = order(store, request, "id", "id");
            if (order.get("paymentStatus").getAsInt() == 1 || order.get("status").getAsInt() == 0) {
                throw new StandInServer.Refusal(1, "订单状态不可支付");
            }
            total += order.get("paymentAmount").getAsDouble();
        }
        if (!request.param("exchangeAmounts").isEmpty()) {
            for (String amount : request.param("exchangeAmounts").split(",")) {
                total -= Double.parseDouble(amount);
            }
        }
        // The WeChat answer is built from fixed values: the prepayid is only "wx" followed by the
        // order ids, and the sign is a constant. WeChat Pay's app payment needs a signature over
        // these fields that its SDK checks, so this answer only exercises how the app reads the
        // parameters.
        if ("weixinApp".equals(request.param("paymentMethodName"))) {
            JsonObject req = new JsonObject();
            req.addProperty("appid", "wx0000000000000000");
            req.addProperty("partnerid", "1900000000");
            req.addProperty("prepayid", "wx" + request.param("orderIds").replace(",", ""));
            req.addProperty("noncestr", "standin");
            req.addProperty("timestamp", "1765706400");
            req.addProperty("package_", "Sign=WXPay");
            req.addProperty("sign", "standin");
            return req.toString();
        }
        // The Alipay order string carries a constant sign, unlike Alipay's app payment, which
        // needs the string signed. The total_amount is the sum of the orders' paymentAmount less
        // each exchangeAmounts value. For example, orders of 30.00 and 12.50 with exchangeAmounts
        // "5.00" give total_amount=37.50.
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + request.param("orderIds").replace(",", "_") + "&total_amount=" + String.format("%.2f", total) + "&sign=standin";
    }

    /** The member's orders of a category, filtered as the tabs ask. */
    private static Object myOrders(Store store, StandInServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.where("orders", "memberId", member(store, request))) {
            JsonObject o = e.getAsJsonObject();
            boolean match = o.get("typeCode").getAsString().equals(request.param("typeCode"));
            for (String key : new String[]{"shippingStatus", "paymentStatus", "evaluateStatus", "status"}) {
                String value = "evaluateStatus".equals(key) ? (o.get(key).getAsBoolean() ? "1" : "0") : o.get(key).getAsString();
                if (!request.param(key).isEmpty() && !value.equals(request.param(key))) {
                    match = false;
                }
            }
            if (match) {
                list.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static Object orderDetail(Store store, StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(order(store, request, "orderNo", "orderNo"));
        answer.add("list", list);
        return answer;
    }

    private static Object cancelOrder(Store store, StandInServer.Request request) {
        JsonObject order = order(store, request, "orderNo", "orderNo");
        if (order.get("status").getAsInt() == 0 || order.get("shippingStatus").getAsInt() != 0) {
            throw new StandInServer.Refusal(1, "订单不能取消");
        }
        order.addProperty("status", 0);
        return "";
    }

    private static Object confirmReceipt(Store store, StandInServer.Request request) {
        JsonObject order = order(store, request, "orderId", "id");
        if (order.get("shippingStatus").getAsInt() != 1) {
            throw new StandInServer.Refusal(1, "订单未发货");
        }
        order.addProperty("shippingStatus", 2);
        // The confirmation time is a fixed string, like createdDate, and is not the moment of the
        // request.
        order.addProperty("confirmDate", "2026-12-14 12:00:00");
        return "";
    }

    private static JsonObject item(JsonObject order, String goodsId) {
        for (JsonElement i : order.getAsJsonArray("items")) {
            if (i.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                return i.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(1, "无效商品");
    }

    /** Return (type 1) or exchange (type 2) of one item of a paid order. */
    private static Object changeOrder(Store store, StandInServer.Request request) {
        JsonObject order = order(store, request, "orderId", "id");
        JsonObject item = item(order, request.param("goodsId"));
        if (item.get("returnPolicyStatus").getAsBoolean()) {
            throw new StandInServer.Refusal(1, "已提交过退换货申请");
        }
        boolean isReturn = "1".equals(request.param("type"));
        item.addProperty("returnPolicyStatus", true);
        item.addProperty(isReturn ? "goodsReturned" : "exchangeGoods", true);
        item.addProperty("changeOrderMsg", (isReturn ? "退货申请中：" : "换货申请中：") + request.param("remark"));
        return "";
    }

    /**
     * Rates one item of a received order, or with no goodsId (a service order) all of its items;
     * photos arrive as imageURLs files.
     */
    private static Object evaluate(Store store, StandInServer.Request request) {
        JsonObject order = order(store, request, "orderId", "id");
        if (order.get("shippingStatus").getAsInt() != 2) {
            throw new StandInServer.Refusal(1, "订单未完成");
        }
        java.util.List<String> photos = request.files.get("imageURLs");
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (!request.param("goodsId").isEmpty() && item != item(order, request.param("goodsId"))) {
                continue;
            }
            item.addProperty("evaluateStatus", true);
            item.addProperty("score", request.param("score"));
            item.addProperty("content", request.param("content"));
            item.addProperty("photos", photos == null ? 0 : photos.size());
        }
        boolean all = true;
        for (JsonElement i : order.getAsJsonArray("items")) {
            all &= i.getAsJsonObject().get("evaluateStatus").getAsBoolean();
        }
        order.addProperty("evaluateStatus", all);
        return "";
    }

    /** The goods on sale in the community (and in the shop, when one is named). */
    private static Object productList(Store store, StandInServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("onSale").getAsBoolean() || !p.get("community").getAsString().equals(request.param("communityId"))
                    || !request.param("shopId").isEmpty() && !p.get("shopId").getAsString().equals(request.param("shopId"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("productId", p.get("productId").getAsString());
            row.addProperty("name", p.get("name").getAsString());
            row.addProperty("imageUrl", p.get("imageUrl").getAsString());
            row.addProperty("salesPrice", firstSpec(p).get("salesPrice").getAsString());
            row.addProperty("sold", p.get("sold").getAsString());
            list.add(row);
        }
        return list;
    }

    private static Object productDetails(Store store, StandInServer.Request request) {
        JsonObject p = store.find("products", "productId", request.param("productId"));
        if (p == null) {
            throw new StandInServer.Refusal(1, "商品不存在");
        }
        if (!p.get("onSale").getAsBoolean()) {
            throw new StandInServer.Refusal(1, "商品已下架");
        }
        return p;
    }

    private static Object shopDetail(Store store, StandInServer.Request request) {
        JsonObject shop = store.find("shops", "id", request.param("shopId"));
        if (shop == null) {
            throw new StandInServer.Refusal(1, "店铺不存在");
        }
        return shop;
    }

    private static Object cartCount(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        int count = 0;
        for (JsonElement e : store.where("carts", "memberId", user.get("memberId").getAsString())) {
            count += e.getAsJsonObject().get("goodsNum").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", count);
        return answer;
    }

    /** Adds goodsNum (negative to take away) of a spec to the user's cart. */
    private static Object addGoods(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        String goodsId = request.param("goodsId");
        JsonObject product = productOfSpec(store, goodsId);
        if (product == null) {
            throw new StandInServer.Refusal(1, "商品不存在");
        }
        int num = Integer.parseInt(request.param("goodsNum"));
        JsonObject row = null;
        for (JsonElement e : store.where("carts", "memberId", user.get("memberId").getAsString())) {
            if (e.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                row = e.getAsJsonObject();
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", store.newId());
            row.addProperty("memberId", user.get("memberId").getAsString());
            row.addProperty("goodsId", goodsId);
            row.addProperty("goodsNum", 0);
            store.list("carts").add(row);
        }
        int total = row.get("goodsNum").getAsInt() + num;
        if (total < 1) {
            throw new StandInServer.Refusal(1, "商品数量不合法");
        }
        row.addProperty("goodsNum", total);
        return new JsonObject();
    }

    /** The user's cart of one category, grouped by shop. */
    private static Object findCarts(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        JsonArray shops = new JsonArray();
        for (JsonElement e : store.where("carts", "memberId", user.get("memberId").getAsString())) {
            JsonObject row = e.getAsJsonObject();
            JsonObject product = productOfSpec(store, row.get("goodsId").getAsString());
            if (!product.get("typeCode").getAsString().equals(request.param("typeCode"))) {
                continue;
            }
            JsonObject spec = spec(product, row.get("goodsId").getAsString());
            String shopId = product.get("shopId").getAsString();
            JsonObject group = null;
            for (JsonElement s : shops) {
                if (s.getAsJsonObject().get("shopId").getAsString().equals(shopId)) {
                    group = s.getAsJsonObject();
                }
            }
            if (group == null) {
                JsonObject shop = store.find("shops", "id", shopId);
                group = new JsonObject();
                group.addProperty("shopId", shopId);
                group.addProperty("shopName", shop.get("name").getAsString());
                group.add("shippingMethodList", shop.get("shippingMethodList"));
                group.add("list", new JsonArray());
                shops.add(group);
            }
            JsonObject goods = new JsonObject();
            goods.addProperty("id", row.get("id").getAsString());
            goods.addProperty("goodsId", spec.get("goodsId").getAsString());
            goods.addProperty("productId", product.get("productId").getAsString());
            goods.addProperty("goodsName", product.get("name").getAsString() + " " + spec.get("goodsName").getAsString());
            goods.addProperty("productImg", product.get("imageUrl").getAsString());
            goods.addProperty("goodsNum", row.get("goodsNum").getAsString());
            goods.addProperty("goodsPrice", spec.get("salesPrice").getAsString());
            goods.addProperty("point", spec.get("point").getAsString());
            goods.addProperty("onSale", product.get("onSale").getAsBoolean());
            group.getAsJsonArray("list").add(goods);
        }
        return shops;
    }

    private static Object deleteGoods(Store store, StandInServer.Request request) {
        JsonObject user = store.requireUser(request);
        java.util.List<String> ids = java.util.Arrays.asList(request.param("goodsIds").split(","));
        JsonArray carts = store.list("carts");
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject row = carts.get(i).getAsJsonObject();
            if (row.get("memberId").getAsString().equals(user.get("memberId").getAsString())
                    && ids.contains(row.get("goodsId").getAsString())) {
                carts.remove(i);
            }
        }
        return new JsonObject();
    }

    private static JsonObject firstSpec(JsonObject product) {
        return product.getAsJsonArray("goodsList").get(0).getAsJsonObject();
    }

    private static JsonObject spec(JsonObject product, String goodsId) {
        for (JsonElement g : product.getAsJsonArray("goodsList")) {
            if (g.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** The product one of whose specs is goodsId, or null. */
    static JsonObject productOfSpec(Store store, String goodsId) {
        for (JsonElement e : store.list("products")) {
            if (spec(e.getAsJsonObject(), goodsId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
