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
