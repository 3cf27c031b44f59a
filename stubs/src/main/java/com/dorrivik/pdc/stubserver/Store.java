/*
 * Part of the stand-in for the shop's backend server (see StubServer): the in-memory store, loaded
 * from stubserver/seed.json, and the endpoints (one method each, named as the endpoint), each answer
 * computed from the request and the store.
 */
package com.dorrivik.pdc.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

class Store {

    /** A refused request: answered as the error envelope with this note. */
    static class Fail extends RuntimeException {
        Fail(String note) {
            super(note);
        }
    }

    private static final long DAY = 24L * 3600 * 1000;

    private JsonObject settings;
    private List<JsonObject> users, categories, shops, products, comments, groups, coupons, userCoupons,
            addresses, carts, orders, videos, videoComments, rooms, gifts, moneyRecords, applications;
    private Set<String> follows, shopFollows, productCollects, looks; // "a|b" pairs
    private JsonObject reasons, giftsReceived;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId;
    private String session;
    private String base;
    private Multipart.Part[] files;

    Store() {
        reset();
    }

    // ---- loading

    synchronized void reset() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis();
        settings = seed.getAsJsonObject("settings");
        users = list(seed, "users");
        categories = list(seed, "categories");
        shops = list(seed, "shops");
        products = list(seed, "products");
        comments = list(seed, "comments");
        groups = list(seed, "groups");
        coupons = list(seed, "coupons");
        userCoupons = list(seed, "userCoupons");
        addresses = list(seed, "addresses");
        carts = list(seed, "carts");
        orders = list(seed, "orders");
        videos = list(seed, "videos");
        videoComments = list(seed, "videoComments");
        rooms = list(seed, "rooms");
        gifts = list(seed, "gifts");
        moneyRecords = list(seed, "moneyRecords");
        applications = new ArrayList<>();
        follows = pairs(seed, "follows");
        shopFollows = pairs(seed, "shopFollows");
        productCollects = pairs(seed, "productCollects");
        looks = pairs(seed, "looks");
        reasons = seed.getAsJsonObject("reasons");
        giftsReceived = seed.getAsJsonObject("giftsReceived").deepCopy();
        // relative times become absolute ones
        for (List<JsonObject> l : List.of(users, shops, comments, videos, videoComments, moneyRecords)) {
            for (JsonObject o : l) o.addProperty("createdAt", now - o.get("daysAgo").getAsLong() * DAY);
        }
        for (JsonObject g : groups) g.addProperty("endAt", now + g.get("minutesLeft").getAsLong() * 60_000);
        for (JsonObject c : coupons) c.addProperty("endAt", now + c.get("daysLeft").getAsLong() * DAY);
        for (JsonObject o : orders) {
            priceOrder(o);
            o.addProperty("payNum", s(o, "orderId"));
        }
        uploads.clear();
        nextId = 50001;
        session = null;
    }

    synchronized void setSession(String uid) {
        session = uid == null || uid.isEmpty() ? null : uid;
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject().deepCopy());
        return l;
    }

    private static Set<String> pairs(JsonObject seed, String key) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            set.add(e.getAsJsonArray().get(0).getAsString() + "|" + e.getAsJsonArray().get(1).getAsString());
        }
        return set;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    // ---- files and pages

    synchronized byte[] file(String name) {
        if (name.contains("..") || name.contains("/")) return null;
        if (uploads.containsKey(name)) return uploads.get(name);
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/files/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    synchronized String page(String name, String base) {
        this.base = base;
        switch (name) {
            case "rzxy.html":
                return html("入驻协议", "商家入驻须提交真实的店铺资料、身份证件与营业执照，平台审核通过后即可开店。");
            case "yqgz.html":
                return html("邀请规则", "分享您的邀请码，好友注册后成为您的好友；好友下单、推广的店铺成交，您可获得提成收益。");
        }
        JsonObject p = name.startsWith("product/") ? find(products, "productId", name.replaceAll("\\D", "")) : null;
        if (p == null) return null;
        StringBuilder b = new StringBuilder(s(p, "title"));
        for (JsonElement img : p.getAsJsonArray("images")) b.append("<img width=\"100%\" src=\"").append(url(img.getAsString())).append("\"/>");
        return html(s(p, "title"), b.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    // ---- dispatch

    private static final Set<String> NOT_API = Set.of("room", "anchorRoom", "video", "couponRow", "signedIn");

    /** Calls the endpoint method of that name. */
    synchronized JsonObject handle(String name, JsonObject q, Multipart.Part[] files, String base) {
        this.base = base;
        this.files = files;
        try {
            Method m = Store.class.getDeclaredMethod(name, JsonObject.class);
            if (m.getReturnType() != JsonObject.class || NOT_API.contains(name)) throw new NoSuchMethodException();
            return (JsonObject) m.invoke(this, q);
        } catch (NoSuchMethodException e) {
            throw new Fail("未知接口：" + name);
        } catch (InvocationTargetException e) {
            throw (RuntimeException) e.getCause();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users

    private JsonObject userInfo(JsonObject q) {
        JsonObject u = signedIn(q);
        String uid = s(u, "uid");
        // collects, focus, looks: the mine page's 收藏夹 (products), 关注店铺 (shops), 足迹 (footprints)
        JsonObject a = merge(copy(u, "nickname", "type", "anchor", "inviteCode"), o("icon", url(s(u, "icon")), "image", url(s(u, "image")),
                "collects", str(countFirst(productCollects, uid)), "focus", str(countFirst(shopFollows, uid)),
                "looks", str(countFirst(looks, uid)),
                "coupons", str(count(userCoupons, c -> s(c, "uid").equals(uid) && !c.get("used").getAsBoolean()))));
        for (int i = 1; i <= 5; i++) {
            String state = str(i);
            a.addProperty("count" + i, str(count(orders, o -> s(o, "uid").equals(uid) && s(o, "state").equals(state))));
        }
        return a;
    }

    private JsonObject userData(JsonObject q) {
        JsonObject u = user(need(q, "author_id", "缺少用户"));
        String id = s(u, "uid");
        return merge(copy(u, "nickname", "sex", "address", "content"), o("icon", url(s(u, "icon")),
                "fans", str(countSecond(follows, id)), "collect", flag(follows.contains(s(q, "uid") + "|" + id))));
    }

    /** Follow (type "1") or unfollow. */
    private JsonObject collectUser(JsonObject q) {
        String uid = uid(q);
        String other = s(user(need(q, "otherId", "缺少关注对象")), "uid");
        if (uid.equals(other)) throw new Fail("不能关注自己");
        return o("collect", flag(toggle(follows, uid + "|" + other, q)));
    }

    // ---- live

    /** The anchor otherId (else uid) as the viewer uid sees them. */
    private JsonObject anchorInfo(JsonObject q) {
        JsonObject viewer = signedIn(q);
        JsonObject anchor = s(q, "otherId").isEmpty() ? viewer : user(s(q, "otherId"));
        String aid = s(anchor, "uid");
        return merge(author(aid), o("gifts", str(gifts(aid)), "isAtte", flag(follows.contains(s(viewer, "uid") + "|" + aid))));
    }

    private JsonObject startLive(JsonObject q) {
        JsonObject u = signedIn(q);
        if (!"1".equals(s(u, "anchor"))) throw new Fail("您还不是主播");
        JsonObject room = find(rooms, "anchorId", s(u, "uid"));
        if (room == null) throw new Fail("直播间不存在");
        return o("roomNum", s(room, "roomNum"), "accessToken", UUID.randomUUID().toString().replace("-", ""));
    }

    private JsonObject room(JsonObject q) {
        JsonObject room = find(rooms, "roomId", need(q, "roomId", "缺少房间号"));
        if (room == null) throw new Fail("直播间不存在");
        return room;
    }

    /** banned and collect are the session user's: the app sends no viewer. */
    private JsonObject roomInfo(JsonObject q) {
        JsonObject room = room(q);
        String aid = s(room, "anchorId");
        String viewer = session == null ? "" : session;
        return merge(author(aid), o("looks", str(room.getAsJsonArray("users").size()), "gifts", str(gifts(aid)),
                "banned", flag(room.getAsJsonArray("banned").contains(new JsonPrimitive(viewer))),
                "collect", flag(follows.contains(viewer + "|" + aid))));
    }

    private JsonObject roomUserList(JsonObject q) {
        JsonArray list = new JsonArray();
        JsonObject room = room(q);
        for (JsonElement e : room.getAsJsonArray("users")) {
            list.add(merge(o("id", e.getAsString()), author(e.getAsString())));
        }
        return merge(listAnswer(list), o("slNum", str(gifts(s(room, "anchorId")))));
    }

    private JsonObject anchorRoom(JsonObject q) {
        JsonObject room = room(q);
        if (!s(room, "anchorId").equals(s(q, "uid"))) throw new Fail("只有主播可以操作");
        user(need(q, "otherId", "缺少用户"));
        return room;
    }

    /** type "1" bans otherId in the room (roomInfo's banned), "2" lifts it. */
    private JsonObject bannedRoomUser(JsonObject q) {
        JsonArray banned = anchorRoom(q).getAsJsonArray("banned");
        boolean ban = !"2".equals(s(q, "type"));
        remove(banned, s(q, "otherId"));
        if (ban) banned.add(s(q, "otherId"));
        return o("banned", flag(ban));
    }

    private JsonObject kickout(JsonObject q) {
        JsonObject room = anchorRoom(q);
        if (!remove(room.getAsJsonArray("users"), s(q, "otherId"))) throw new Fail("该用户不在直播间");
        return o("looks", str(room.getAsJsonArray("users").size()));
    }

    private JsonObject giftList(JsonObject q) {
        JsonObject a = o("dataList", rows(gifts, g -> o("id", s(g, "giftId"), "title", s(g, "title"),
                "price", s(g, "price"), "image", url(s(g, "image")))));
        if (!s(q, "uid").isEmpty()) a.addProperty("balance", s(user(s(q, "uid")), "balance"));
        return a;
    }

    /** Takes the gift's price from uid's balance and adds one to the anchor's gifts. */
    private JsonObject giveGift(JsonObject q) {
        JsonObject u = signedIn(q);
        JsonObject gift = find(gifts, "giftId", need(q, "giftId", "请选择礼物"));
        if (gift == null) throw new Fail("礼物不存在");
        String anchorId = s(user(s(q, "roomId").isEmpty() ? s(q, "anchorId") : s(room(q), "anchorId")), "uid");
        BigDecimal balance = money(s(u, "balance")), price = money(s(gift, "price"));
        if (balance.compareTo(price) < 0) throw new Fail("余额不足");
        u.addProperty("balance", fmt(balance.subtract(price)));
        giftsReceived.addProperty(anchorId, gifts(anchorId) + 1);
        return o("balance", s(u, "balance"), "gifts", str(gifts(anchorId)));
    }

    private int gifts(String anchorId) {
        return giftsReceived.has(anchorId) ? giftsReceived.get(anchorId).getAsInt() : 0;
    }

    // ---- shops and goods

    private JsonObject shop(String shopId) {
        JsonObject shop = find(shops, "shopId", shopId);
        if (shop == null) throw new Fail("店铺不存在");
        return shop;
    }

    private JsonObject product(String productId) {
        JsonObject p = find(products, "productId", productId);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    private JsonObject shopDetail(JsonObject q) {
        JsonObject shop = shop(need(q, "shopId", "缺少店铺"));
        String id = s(shop, "shopId");
        JsonObject a = merge(copy(shop, "title", "type", "address", "phone", "introduction", "lat", "lon"),
                o("logo", url(s(shop, "logo")), "fans", str(countSecond(shopFollows, id)),
                "collect", flag(shopFollows.contains(s(q, "uid") + "|" + id)),
                "score", goodRate(c -> s(product(s(c, "productId")), "shopId").equals(id)),
                "categoryList", rows(shop.getAsJsonArray("categoryList"), c -> o("categoryId", s(c, "categoryId"),
                "title", s(c, "title"), "image", url(s(c, "image"))))));
        if (shop.has("article")) {
            JsonObject art = shop.getAsJsonObject("article");
            a.add("article", o("content", s(art, "content"), "images", urls(art.getAsJsonArray("images")),
                    "createDate", date(shop, "yyyy-MM-dd HH:mm")));
        }
        return a;
    }

    private JsonObject collectShop(JsonObject q) {
        String uid = uid(q);
        String id = s(shop(need(q, "shopId", "缺少店铺")), "shopId");
        return o("collect", flag(toggle(shopFollows, uid + "|" + id, q)));
    }

    /** Each given filter narrows: shopId, shopType, categoryId, shopCategoryId, keyword (in the title). */
    private JsonObject productList(JsonObject q) {
        if (!s(q, "shopId").isEmpty()) shop(s(q, "shopId"));
        List<JsonObject> hits = filter(products, p -> match(q, "shopId", s(p, "shopId"))
                && match(q, "shopType", s(shop(s(p, "shopId")), "type")) && match(q, "categoryId", s(p, "categoryId"))
                && match(q, "shopCategoryId", s(p, "shopCategoryId")) && s(p, "title").contains(s(q, "keyword")));
        return page(q, hits, "pageSize", p -> merge(copy(p, "productId", "title", "price", "oldPrice", "sales"),
                o("image", url(p.getAsJsonArray("images").get(0).getAsString()), "stock", str(stock(p)))));
    }

    private JsonObject productCategoryList(JsonObject q) {
        List<JsonObject> hits = filter(categories, c -> s(q, "shopType").isEmpty()
                || c.getAsJsonArray("shopTypes").contains(new JsonPrimitive(s(q, "shopType"))));
        return listAnswer(rows(hits, c -> o("categoryId", s(c, "categoryId"), "categoryName", s(c, "categoryName"),
                "categoryIcon", url(s(c, "categoryIcon")))));
    }

    /** Also records a footprint (userInfo's looks). */
    private JsonObject productDetail(JsonObject q) {
        JsonObject p = product(need(q, "productId", "缺少商品"));
        String id = s(p, "productId"), uid = s(q, "uid"), shopId = s(p, "shopId");
        JsonObject shop = shop(shopId);
        if (find(users, "uid", uid) != null) looks.add(uid + "|" + id);
        JsonObject a = merge(copy(p, "type", "title", "price", "oldPrice", "sales", "shopId", "categoryId",
                "weight", "firstKg", "firstPrice", "addKg", "addPrice"), o("images", urls(p.getAsJsonArray("images")),
                "stock", str(stock(p)), "freight", s(p, "firstPrice"), "parameters", p.get("parameters"),
                "score", goodRate(c -> s(c, "productId").equals(id)),
                "comments", str(count(comments, c -> s(c, "productId").equals(id))),
                "fans", str(countSecond(shopFollows, shopId)),
                "coupon", flag(count(coupons, c -> s(c, "shopId").equals(shopId)) > 0),
                "shopTitle", s(shop, "title"), "shopLogo", url(s(shop, "logo")), "shopType", s(shop, "type"),
                "url", p.get("page").getAsBoolean() ? base + "page/product/" + id + ".html" : "",
                "collect", flag(productCollects.contains(uid + "|" + id)),
                "skuList", rows(p.getAsJsonArray("skuList"), k -> copy(k, "skuId", "skuName", "price", "stock"))));
        if (p.has("moqList")) a.add("moqList", p.get("moqList"));
        return a;
    }

    private JsonObject collectProduct(JsonObject q) {
        String uid = uid(q);
        String id = s(product(need(q, "productId", "缺少商品")), "productId");
        return o("collect", flag(toggle(productCollects, uid + "|" + id, q)));
    }

    private JsonObject productCommentList(JsonObject q) {
        String id = s(product(need(q, "productId", "缺少商品")), "productId");
        List<JsonObject> hits = filter(comments, c -> s(c, "productId").equals(id));
        hits.sort(NEWEST);
        return page(q, hits, "pageSize", c -> merge(copy(c, "score", "content"), author(s(c, "uid")),
                o("createDate", date(c, "yyyy-MM-dd"), "images", urls(c.getAsJsonArray("images")))));
    }

    /** Open groups of a product: qty = people still needed, times = milliseconds left. */
    private JsonObject productGroupList(JsonObject q) {
        String id = s(product(need(q, "productId", "缺少商品")), "productId");
        long now = System.currentTimeMillis();
        List<JsonObject> open = filter(groups, g -> s(g, "productId").equals(id)
                && g.get("endAt").getAsLong() > now && g.get("need").getAsInt() > 0);
        return page(q, open, "pageSize", g -> merge(o("groupId", s(g, "groupId"), "qty", s(g, "need"),
                "times", str(g.get("endAt").getAsLong() - now)), author(s(g, "uid"))));
    }

    private JsonObject couponRow(JsonObject c) {
        return o("couponId", s(c, "couponId"), "money", s(c, "money"), "fullMoney", s(c, "fullMoney"),
                "title", "满" + s(c, "fullMoney") + "减" + s(c, "money"));
    }

    private JsonObject shopCouponList(JsonObject q) {
        String shopId = s(shop(need(q, "shopId", "缺少店铺")), "shopId");
        return listAnswer(rows(filter(coupons, c -> s(c, "shopId").equals(shopId)), this::couponRow));
    }

    private JsonObject claim(String uid, String couponId) {
        for (JsonObject uc : userCoupons) {
            if (s(uc, "uid").equals(uid) && s(uc, "couponId").equals(couponId)) return uc;
        }
        return null;
    }

    private JsonObject addCoupon(JsonObject q) {
        String uid = uid(q);
        JsonObject c = find(coupons, "couponId", need(q, "couponId", "缺少优惠券"));
        if (c == null) throw new Fail("优惠券不存在");
        if (claim(uid, s(c, "couponId")) != null) throw new Fail("您已领取过该优惠券");
        JsonObject uc = o("uid", uid, "couponId", s(c, "couponId"));
        uc.addProperty("used", false);
        userCoupons.add(uc);
        return couponRow(c);
    }

    /** uid's claimed, unused coupons; shopId narrows to one shop, amount to those it reaches. */
    private JsonObject userCouponList(JsonObject q) {
        String uid = uid(q);
        JsonArray list = new JsonArray();
        for (JsonObject uc : userCoupons) {
            JsonObject c = find(coupons, "couponId", s(uc, "couponId"));
            if (!s(uc, "uid").equals(uid) || uc.get("used").getAsBoolean() || !match(q, "shopId", s(c, "shopId"))) continue;
            if (!s(q, "amount").isEmpty() && money(s(c, "fullMoney")).compareTo(money(s(q, "amount"))) > 0) continue;
            list.add(merge(couponRow(c), o("shopTitle", s(shop(s(c, "shopId")), "title"))));
        }
        return listAnswer(list);
    }

    // ---- orders

    private JsonObject addressList(JsonObject q) {
        String uid = uid(q);
        return listAnswer(rows(filter(addresses, ad -> s(ad, "uid").equals(uid)), JsonObject::deepCopy));
    }

    /** The sku (index 0) and its product (index 1). */
    private JsonObject[] sku(String skuId) {
        for (JsonObject p : products) {
            for (JsonElement e : p.getAsJsonArray("skuList")) {
                if (s(e.getAsJsonObject(), "skuId").equals(skuId)) return new JsonObject[]{e.getAsJsonObject(), p};
            }
        }
        throw new Fail("商品规格不存在");
    }

    private void checkAddress(String uid, String addressId) {
        JsonObject ad = find(addresses, "addressId", addressId);
        if (ad == null || !s(ad, "uid").equals(uid)) throw new Fail("请选择收货地址");
    }

    /** Builds (does not store) an unpaid order of one shop from {skuId, qty} items and its coupon. */
    private JsonObject makeOrder(String uid, String shopId, JsonArray items, String couponId, String payNum) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject[] sp = sku(s(it, "skuId"));
            if (!s(sp[1], "shopId").equals(shopId)) throw new Fail("商品不属于该店铺");
            int qty = s(it, "qty").matches("\\d{1,6}") ? Integer.parseInt(s(it, "qty")) : 0;
            if (qty <= 0) throw new Fail("数量错误");
            if (sp[0].get("stock").getAsInt() < qty) throw new Fail("库存不足");
            rows.add(o("skuId", s(it, "skuId"), "qty", str(qty), "price", s(sp[0], "price")));
        }
        if (rows.size() == 0) throw new Fail("请选择商品");
        String id = newId();
        JsonObject o = o("orderId", id, "payNum", payNum == null ? id : payNum, "uid", uid, "state", "1", "items", rows);
        if (!couponId.isEmpty()) {
            JsonObject uc = claim(uid, couponId), c = find(coupons, "couponId", couponId);
            if (uc == null || uc.get("used").getAsBoolean() || !s(c, "shopId").equals(shopId)) throw new Fail("优惠券不可用");
            priceOrder(o);
            if (money(s(o, "goodsMoney")).compareTo(money(s(c, "fullMoney"))) < 0) throw new Fail("未满足优惠券使用条件");
            o.addProperty("couponId", couponId);
            o.addProperty("couponMoney", s(c, "money"));
        }
        priceOrder(o);
        return o;
    }

    /** Takes the order's stock, adds its sales, uses its coupon (sign -1 gives them back). */
    private void stock(JsonObject o, int sign) {
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject[] sp = sku(s(e.getAsJsonObject(), "skuId"));
            int qty = e.getAsJsonObject().get("qty").getAsInt() * sign;
            sp[0].addProperty("stock", str(sp[0].get("stock").getAsInt() - qty));
            sp[1].addProperty("sales", str(Math.max(0, sp[1].get("sales").getAsInt() + qty)));
        }
        if (o.has("couponId")) claim(s(o, "uid"), s(o, "couponId")).addProperty("used", sign > 0);
    }

    /** goodsMoney = sum of price x qty; amount = goods + freight (the app's rule) - coupon. */
    private void priceOrder(JsonObject o) {
        BigDecimal goods = BigDecimal.ZERO, freight = BigDecimal.ZERO;
        Map<JsonObject, BigDecimal> weightOf = new HashMap<>();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject[] sp = sku(s(r, "skuId"));
            if (!r.has("price")) r.addProperty("price", s(sp[0], "price"));
            BigDecimal qty = new BigDecimal(s(r, "qty"));
            goods = goods.add(money(s(r, "price")).multiply(qty));
            weightOf.merge(sp[1], new BigDecimal(s(sp[1], "weight")).multiply(qty), BigDecimal::add);
        }
        for (Map.Entry<JsonObject, BigDecimal> w : weightOf.entrySet()) {
            JsonObject p = w.getKey();
            BigDecimal over = w.getValue().subtract(new BigDecimal(s(p, "firstKg")));
            freight = freight.add(new BigDecimal(s(p, "firstPrice")));
            if (over.signum() > 0) {
                BigDecimal steps = over.divide(new BigDecimal(s(p, "addKg")), 0, RoundingMode.CEILING);
                freight = freight.add(new BigDecimal(s(p, "addPrice")).multiply(steps));
            }
        }
        BigDecimal amount = goods.add(freight).subtract(money(o.has("couponMoney") ? s(o, "couponMoney") : "0"));
        o.addProperty("goodsMoney", fmt(goods));
        o.addProperty("amount", fmt(amount.max(BigDecimal.ZERO)));
    }

    /** maxBonus: the user's bonus, at most the money to pay. */
    private JsonObject orderAnswer(String payNum, BigDecimal amount, JsonObject u) {
        return o("orderId", payNum, "amount", fmt(amount), "maxBonus", fmt(money(s(u, "bonus")).min(amount)),
                "balance", s(u, "balance"));
    }

    /** Buy now: skuIds [{skuId, qty}] of productId; groupId joins that open group. */
    private JsonObject addOrder(JsonObject q) {
        JsonObject u = signedIn(q);
        checkAddress(s(u, "uid"), s(q, "addressId"));
        JsonObject p = product(need(q, "productId", "缺少商品"));
        if (!q.has("skuIds") || !q.get("skuIds").isJsonArray()) throw new Fail("请选择规格");
        JsonObject group = null;
        if (!s(q, "groupId").isEmpty()) {
            group = find(groups, "groupId", s(q, "groupId"));
            if (group == null || !s(group, "productId").equals(s(p, "productId"))
                    || group.get("endAt").getAsLong() <= System.currentTimeMillis() || group.get("need").getAsInt() <= 0) {
                throw new Fail("拼单不存在或已结束");
            }
        }
        JsonObject o = makeOrder(s(u, "uid"), s(p, "shopId"), q.getAsJsonArray("skuIds"), s(q, "couponId"), null);
        stock(o, 1);
        orders.add(o);
        if (group != null) group.addProperty("need", str(group.get("need").getAsInt() - 1));
        return orderAnswer(s(o, "orderId"), money(s(o, "amount")), u);
    }

    /** Cart checkout: one order per shop entry, all under one pay number; the cart rows go. */
    private JsonObject submitCart(JsonObject q) {
        JsonObject u = signedIn(q);
        String uid = s(u, "uid");
        checkAddress(uid, s(q, "addressId"));
        if (!q.has("shops") || !q.get("shops").isJsonArray() || q.getAsJsonArray("shops").size() == 0) throw new Fail("请选择商品");
        String payNum = newId();
        List<JsonObject> built = new ArrayList<>(), used = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : q.getAsJsonArray("shops")) {
            JsonObject entry = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement c : entry.getAsJsonArray("cartIds")) {
                JsonObject cart = find(carts, "cartId", c.getAsString());
                if (cart == null || !s(cart, "uid").equals(uid)) throw new Fail("购物车商品不存在");
                items.add(copy(cart, "skuId", "qty"));
                used.add(cart);
            }
            JsonObject o = makeOrder(uid, s(shop(s(entry, "shopId")), "shopId"), items, s(entry, "couponId"), payNum);
            built.add(o);
            total = total.add(money(s(o, "amount")));
        }
        for (JsonObject o : built) {
            stock(o, 1);
            orders.add(o);
        }
        carts.removeAll(used);
        return orderAnswer(payNum, total, u);
    }

    /** Pays the unpaid order(s) of the pay number orderNum from uid's balance. */
    private JsonObject payOrder(JsonObject q) {
        JsonObject u = signedIn(q);
        String num = need(q, "orderNum", "缺少订单号");
        List<JsonObject> mine = filter(orders, o -> s(o, "uid").equals(s(u, "uid")) && s(o, "payNum").equals(num));
        if (mine.isEmpty()) throw new Fail("订单不存在");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : mine) {
            if (!"1".equals(s(o, "state"))) throw new Fail("0".equals(s(o, "state")) ? "订单已取消" : "订单已支付");
            total = total.add(money(s(o, "amount")));
        }
        BigDecimal balance = money(s(u, "balance"));
        if (balance.compareTo(total) < 0) throw new Fail("余额不足");
        u.addProperty("balance", fmt(balance.subtract(total)));
        for (JsonObject o : mine) o.addProperty("state", "2");
        return o("balance", s(u, "balance"));
    }

    /** uid's orders; state narrows to one state ("1" unpaid ... "5"). */
    private JsonObject orderList(JsonObject q) {
        String uid = uid(q);
        List<JsonObject> hits = filter(orders, o -> s(o, "uid").equals(uid) && match(q, "state", s(o, "state")));
        return listAnswer(rows(hits, o -> o("id", s(o, "orderId"), "amount", s(o, "amount"), "state", s(o, "state"))));
    }

    /** Cancels an unpaid order (state "1") of uid: state "0", stock and coupon given back. */
    private JsonObject cancelOrder(JsonObject q) {
        String uid = uid(q);
        JsonObject o = find(orders, "orderId", need(q, "orderId", "缺少订单号"));
        if (o == null || !s(o, "uid").equals(uid)) throw new Fail("订单不存在");
        if (!"1".equals(s(o, "state"))) throw new Fail("该订单不能取消");
        need(q, "reason", "请选择原因");
        o.addProperty("state", "0");
        stock(o, -1);
        return copy(o, "orderId", "state");
    }

    private JsonObject reasonList(JsonObject q) {
        return o("dataList", reasons.has(s(q, "type")) ? reasons.get(s(q, "type")) : reasons.get("1"));
    }

    // ---- applications and uploads

    private JsonObject addShop(JsonObject q) {
        String uid = uid(q);
        need(q, "title", "请输入名称");
        need(q, "phone", "请输入联系电话");
        applications.add(merge(q.deepCopy(), o("uid", uid, "state", "0")));
        return o("state", "0");
    }

    /** Keeps each file part; url = the first one's address. */
    private JsonObject uploadFile(JsonObject q) {
        if (files.length == 0) throw new Fail("请选择文件");
        String first = null;
        for (Multipart.Part f : files) {
            String name = "up" + newId() + "_" + f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(name, f.data);
            if (first == null) first = url(name);
        }
        return o("url", first);
    }

    // ---- invites and money

    /** type "" = all, else records of that type. */
    private List<JsonObject> records(String uid, String type) {
        return filter(moneyRecords, r -> s(r, "uid").equals(uid) && (type.isEmpty() || type.equals(s(r, "type"))));
    }

    /** Sum of the records of one day (0 today, 1 yesterday) or of all (-1). */
    private static String sum(List<JsonObject> recs, int daysAgo) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonObject r : recs) {
            if (daysAgo < 0 || dayIndex(r.get("createdAt").getAsLong()) == daysAgo) t = t.add(money(s(r, "money")));
        }
        return fmt(t);
    }

    private JsonObject userInviteInfo(JsonObject q) {
        JsonObject u = signedIn(q);
        List<JsonObject> recs = records(s(u, "uid"), "");
        return o("inviteCode", s(u, "inviteCode"), "income", sum(recs, 0), "total", sum(recs, -1));
    }

    private JsonObject inviteUserList(JsonObject q) {
        String uid = uid(q);
        return page(q, filter(users, u -> s(u, "inviterId").equals(uid)), "pageSize",
                u -> merge(o("otherId", s(u, "uid"), "createDate", date(u, "yyyy-MM-dd")), author(s(u, "uid"))));
    }

    private JsonObject inviteShopList(JsonObject q) {
        String uid = uid(q);
        return page(q, filter(shops, sh -> s(sh, "inviterId").equals(uid)), "pageSize", sh -> o("title", s(sh, "title"),
                "logo", url(s(sh, "logo")), "createDate", date(sh, "yyyy-MM-dd")));
    }

    /** The records of a type, the totals of all and the withdrawal settings. */
    private JsonObject moneyMingxiList(JsonObject q) {
        JsonObject u = signedIn(q);
        List<JsonObject> all = records(s(u, "uid"), ""), hits = records(s(u, "uid"), s(q, "type"));
        hits.sort(NEWEST);
        JsonObject a = page(q, hits, "pageSize", r -> merge(copy(r, "title", "money"), o("createDate", date(r, "yyyy-MM-dd HH:mm"))));
        return merge(a, o("totalMoney", sum(all, -1), "todayMoney", sum(all, 0), "yesterdayMoney", sum(all, 1),
                "balance", s(u, "balance")), copy(settings, "sxfScale", "minMoney", "extraFee"));
    }

    // ---- videos

    private JsonObject video(JsonObject q) {
        JsonObject v = find(videos, "videoId", need(q, "videoId", "缺少视频"));
        if (v == null) throw new Fail("视频不存在");
        return v;
    }

    private JsonObject videoList(JsonObject q) {
        List<JsonObject> all = new ArrayList<>(videos);
        all.sort(NEWEST);
        return page(q, all, "videoPageSize", v -> {
            String vid = s(v, "videoId");
            JsonObject p = find(products, "productId", s(v, "productId"));
            return merge(copy(v, "videoId", "otherId", "content", "shareNum", "productId"), author(s(v, "otherId")),
                    o("url", url(s(v, "url")), "image", url(s(v, "image")), "title", p == null ? "" : s(p, "title"),
                    "focus", flag(follows.contains(s(q, "uid") + "|" + s(v, "otherId"))),
                    "commentNum", str(count(videoComments, c -> s(c, "videoId").equals(vid)))));
        });
    }

    private JsonObject videoCommentList(JsonObject q) {
        String id = s(video(q), "videoId");
        List<JsonObject> hits = filter(videoComments, c -> s(c, "videoId").equals(id));
        hits.sort(NEWEST);
        return page(q, hits, "pageSize", c -> merge(copy(c, "content"), author(s(c, "uid")), o("createDate", date(c, "yyyy-MM-dd HH:mm"))));
    }

    private JsonObject addVideoComment(JsonObject q) {
        String uid = uid(q);
        String id = s(video(q), "videoId");
        JsonObject c = o("commentId", newId(), "videoId", id, "uid", uid, "content", need(q, "content", "评论内容不能为空"));
        c.addProperty("createdAt", System.currentTimeMillis());
        videoComments.add(c);
        return copy(c, "commentId");
    }

    // ---- helpers

    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong(o -> -o.get("createdAt").getAsLong());

    private JsonObject user(String uid) {
        JsonObject u = find(users, "uid", uid);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private JsonObject signedIn(JsonObject q) {
        return user(need(q, "uid", "请先登录"));
    }

    private String uid(JsonObject q) {
        return s(signedIn(q), "uid");
    }

    /** nickname and icon of a user ("" when unknown). */
    private JsonObject author(String uid) {
        JsonObject u = find(users, "uid", uid);
        return o("nickname", u == null ? "" : s(u, "nickname"), "icon", u == null ? "" : url(s(u, "icon")));
    }

    /** A value as text, "" when absent. */
    static String s(JsonObject q, String key) {
        if (q == null || !q.has(key) || q.get(key).isJsonNull()) return "";
        JsonElement e = q.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str(long v) {
        return String.valueOf(v);
    }

    private static String need(JsonObject q, String key, String note) {
        String v = s(q, key).trim();
        if (v.isEmpty()) throw new Fail(note);
        return v;
    }

    /** True when the request has no such filter or it equals value. */
    private static boolean match(JsonObject q, String key, String value) {
        return s(q, key).isEmpty() || s(q, key).equals(value);
    }

    private static boolean toggle(Set<String> set, String pair, JsonObject q) {
        boolean on = "1".equals(s(q, "type"));
        if (on) set.add(pair); else set.remove(pair);
        return on;
    }

    /** A JSON object of key, value pairs (Strings or JSON elements). */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1].toString());
        }
        return o;
    }

    private static JsonObject listAnswer(JsonArray list) {
        return o("dataList", list);
    }

    /** The given keys of src, as text (absent ones left out). */
    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) o.addProperty(k, s(src, k));
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject... more) {
        for (JsonObject m : more) for (Map.Entry<String, JsonElement> e : m.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    /** Each object of src (a list or a JSON array) made into a row. */
    private static JsonArray rows(Iterable<? extends JsonElement> src, Function<JsonObject, JsonObject> row) {
        JsonArray a = new JsonArray();
        for (JsonElement e : src) a.add(row.apply(e.getAsJsonObject()));
        return a;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (p.test(o)) out.add(o);
        return out;
    }

    private static int count(List<JsonObject> list, Predicate<JsonObject> p) {
        return filter(list, p).size();
    }

    private static int countFirst(Set<String> pairs, String a) {
        return (int) pairs.stream().filter(p -> p.startsWith(a + "|")).count();
    }

    private static int countSecond(Set<String> pairs, String b) {
        return (int) pairs.stream().filter(p -> p.endsWith("|" + b)).count();
    }

    private static boolean remove(JsonArray a, String v) {
        return a.remove(new JsonPrimitive(v));
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static int stock(JsonObject p) {
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("skuList")) n += e.getAsJsonObject().get("stock").getAsInt();
        return n;
    }

    /** Share of the matching comments scored 4 or more ("0.67"; "1.00" without comments). */
    private String goodRate(Predicate<JsonObject> which) {
        List<JsonObject> l = filter(comments, which);
        if (l.isEmpty()) return "1.00";
        int good = count(l, c -> c.get("score").getAsDouble() >= 4);
        return new BigDecimal(good).divide(new BigDecimal(l.size()), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** One page (pageNo, default 1) of rows; sizeKey names the page size setting. */
    private JsonObject page(JsonObject q, List<JsonObject> all, String sizeKey, Function<JsonObject, JsonObject> row) {
        int size = settings.get(sizeKey).getAsInt(), pageNo;
        try {
            pageNo = s(q, "pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(s(q, "pageNo")));
        } catch (NumberFormatException e) {
            throw new Fail("页码错误");
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) list.add(row.apply(all.get(i)));
        return o("dataList", list, "totalPage", str(Math.max(1, (all.size() + size - 1) / size)), "totalCount", str(all.size()));
    }

    private String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : base + "files/" + name;
    }

    private JsonArray urls(JsonArray names) {
        JsonArray a = new JsonArray();
        for (JsonElement e : names) a.add(url(e.getAsString()));
        return a;
    }

    private static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            throw new Fail("金额错误");
        }
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The createdAt of o in that pattern. */
    private static String date(JsonObject o, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(o.get("createdAt").getAsLong()));
    }

    /** 0 for today, 1 for yesterday, ... */
    private static long dayIndex(long millis) {
        return ChronoUnit.DAYS.between(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now());
    }
}
