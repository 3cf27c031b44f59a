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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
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
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private long nextId;
    private String session;
    private String base;
    private Multipart.Part[] files;

    Store() {
        reset();
    }

    // ================================================================== loading

    synchronized void reset() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver/seed.json not readable", e);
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
        for (List<JsonObject> l : List.of(shops, comments, orders, videos, videoComments, moneyRecords)) {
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

    /** Tools only: the stored shop applications (addShop), oldest first, optionally of one uid. */
    synchronized JsonObject applications(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject a : applications) {
            if (uid == null || uid.isEmpty() || uid.equals(s(a, "uid"))) list.add(a.deepCopy());
        }
        return o("dataList", list, "totalCount", str(list.size()));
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

    // ================================================================== files and pages

    byte[] file(String name) {
        if (name.contains("..") || name.contains("/")) return null;
        byte[] up = uploads.get(name);
        if (up != null) return up;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/files/" + name)) {
            return in == null ? null : StubServer.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    synchronized String page(String name, String base) {
        switch (name) {
            case "rzxy.html":
                return html("入驻协议", "商家入驻须提交真实的店铺资料、身份证件与营业执照，平台审核通过后即可开店。");
            case "yqgz.html":
                return html("邀请规则", "分享您的邀请码，好友注册后成为您的好友；好友下单、推广的店铺成交，您可获得提成收益。");
            case "share.html":
                return html("邀请好友", "您的好友邀请您加入，注册时填写邀请码即可。");
            case "goods.html":
                return html("好物分享", "好友分享给您一件好物，打开应用查看。");
        }
        JsonObject p = name.startsWith("product/") ? find(products, "productId", name.replaceAll("\\D", "")) : null;
        if (p == null) return null;
        StringBuilder b = new StringBuilder(s(p, "title"));
        for (JsonElement img : p.getAsJsonArray("images")) b.append("<img width=\"100%\" src=\"").append(url(base, img.getAsString())).append("\"/>");
        return html(s(p, "title"), b.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    // ================================================================== dispatch

    private static final Set<String> NOT_API = Set.of("room", "anchorRoom", "video", "couponRow");

    /** Calls the endpoint method of that name (private, (JsonObject) -> JsonObject). */
    synchronized JsonObject handle(String name, JsonObject q, Multipart.Part[] files, String base) {
        this.base = base;
        this.files = files;
        Method m;
        try {
            m = Store.class.getDeclaredMethod(name, JsonObject.class);
        } catch (NoSuchMethodException e) {
            throw new Fail("未知接口：" + name);
        }
        if (m.getReturnType() != JsonObject.class || NOT_API.contains(name)) {
            throw new Fail("未知接口：" + name);
        }
        try {
            return (JsonObject) m.invoke(this, q);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================== users

    private JsonObject userInfo(JsonObject q) {
        JsonObject u = user(need(q, "uid", "请先登录"));
        String uid = s(u, "uid");
        JsonObject a = copy(u, "uid", "nickname", "sex", "phone", "type", "anchor", "balance", "inviteCode", "address", "content");
        a.addProperty("icon", url(s(u, "icon")));
        a.addProperty("image", url(s(u, "image")));
        // the mine page's 收藏夹 (products collected), 关注店铺 (shops followed), 足迹 (footprints)
        a.addProperty("collects", str(countFirst(productCollects, uid)));
        a.addProperty("focus", str(countFirst(shopFollows, uid)));
        a.addProperty("follows", str(countFirst(follows, uid)));
        a.addProperty("fans", str(countSecond(follows, uid)));
        a.addProperty("looks", str(countFirst(looks, uid)));
        a.addProperty("coupons", str(count(userCoupons, c -> s(c, "uid").equals(uid) && !c.get("used").getAsBoolean())));
        for (int i = 1; i <= 5; i++) {
            String state = str(i);
            a.addProperty("count" + i, str(count(orders, o -> s(o, "uid").equals(uid) && s(o, "state").equals(state))));
        }
        return a;
    }

    private JsonObject userData(JsonObject q) {
        JsonObject u = user(need(q, "author_id", "缺少用户"));
        String id = s(u, "uid");
        JsonObject a = copy(u, "uid", "nickname", "sex", "address", "content");
        a.addProperty("icon", url(s(u, "icon")));
        a.addProperty("fans", str(countSecond(follows, id)));
        a.addProperty("focus", str(countFirst(follows, id)));
        a.addProperty("collect", flag(follows.contains(s(q, "uid") + "|" + id)));
        return a;
    }

    /** Follow (type "1") or unfollow, as in userInfo, userData, videoList, anchorInfo, roomInfo. */
    private JsonObject collectUser(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        String other = s(user(need(q, "otherId", "缺少关注对象")), "uid");
        if (uid.equals(other)) throw new Fail("不能关注自己");
        boolean on = toggle(follows, uid + "|" + other, q);
        return o("collect", flag(on), "focus", flag(on), "fans", str(countSecond(follows, other)));
    }

    // ================================================================== live

    private JsonObject anchorInfo(JsonObject q) {
        JsonObject viewer = user(need(q, "uid", "请先登录"));
        JsonObject anchor = s(q, "otherId").isEmpty() ? viewer : user(s(q, "otherId"));
        String aid = s(anchor, "uid");
        JsonObject a = copy(anchor, "uid", "nickname", "anchor");
        a.addProperty("anchorId", aid);
        a.addProperty("icon", url(s(anchor, "icon")));
        a.addProperty("gifts", str(gifts(aid)));
        a.addProperty("fans", str(countSecond(follows, aid)));
        a.addProperty("isAtte", flag(follows.contains(s(viewer, "uid") + "|" + aid)));
        JsonObject room = find(rooms, "anchorId", aid);
        if (room != null) {
            a = merge(a, copy(room, "roomId", "roomNum", "title"));
            a.addProperty("looks", str(room.getAsJsonArray("users").size()));
        }
        return a;
    }

    private JsonObject startLive(JsonObject q) {
        JsonObject u = user(need(q, "uid", "请先登录"));
        if (!"1".equals(s(u, "anchor"))) throw new Fail("您还不是主播");
        JsonObject room = find(rooms, "anchorId", s(u, "uid"));
        if (room == null) {
            String id = newId();
            room = o("roomId", id, "roomNum", id, "anchorId", s(u, "uid"), "title", s(u, "nickname") + "的直播间",
                    "users", new JsonArray(), "banned", new JsonArray());
            rooms.add(room);
        }
        JsonObject a = copy(room, "roomId", "roomNum", "anchorId", "title");
        a.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        return a;
    }

    private JsonObject room(JsonObject q) {
        JsonObject room = find(rooms, "roomId", need(q, "roomId", "缺少房间号"));
        if (room == null) throw new Fail("直播间不存在");
        return room;
    }

    /** banned and collect are the viewer's: viewerId, else the session user (TestSupport.signIn). */
    private JsonObject roomInfo(JsonObject q) {
        JsonObject room = room(q);
        String aid = s(room, "anchorId");
        if (!s(q, "uid").isEmpty() && !s(q, "uid").equals(aid)) throw new Fail("主播与直播间不符");
        JsonObject anchor = user(aid);
        String viewer = s(q, "viewerId").isEmpty() && session != null ? session : s(q, "viewerId");
        JsonObject a = copy(room, "roomId", "roomNum", "anchorId", "title");
        a.addProperty("nickname", s(anchor, "nickname"));
        a.addProperty("icon", url(s(anchor, "icon")));
        a.addProperty("looks", str(room.getAsJsonArray("users").size()));
        a.addProperty("gifts", str(gifts(aid)));
        a.addProperty("banned", flag(room.getAsJsonArray("banned").contains(new JsonPrimitive(viewer))));
        a.addProperty("collect", flag(follows.contains(viewer + "|" + aid)));
        return a;
    }

    private JsonObject roomUserList(JsonObject q) {
        JsonArray list = new JsonArray();
        JsonObject room = room(q);
        for (JsonElement e : room.getAsJsonArray("users")) {
            JsonObject u = find(users, "uid", e.getAsString());
            if (u != null) list.add(o("id", s(u, "uid"), "uid", s(u, "uid"), "nickname", s(u, "nickname"), "icon", url(s(u, "icon"))));
        }
        return o("dataList", list, "slNum", str(gifts(s(room, "anchorId"))), "totalCount", str(list.size()));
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
        JsonArray list = new JsonArray();
        for (JsonObject g : gifts) {
            JsonObject r = copy(g, "giftId", "title", "price");
            r.addProperty("id", s(g, "giftId"));
            r.addProperty("image", url(s(g, "image")));
            list.add(r);
        }
        JsonObject a = o("dataList", list);
        if (!s(q, "uid").isEmpty()) a.addProperty("balance", s(user(s(q, "uid")), "balance"));
        return a;
    }

    /** Takes the gift's price from uid's balance and adds one to the anchor's gifts. */
    private JsonObject giveGift(JsonObject q) {
        JsonObject u = user(need(q, "uid", "请先登录"));
        JsonObject gift = find(gifts, "giftId", need(q, "giftId", "请选择礼物"));
        if (gift == null) throw new Fail("礼物不存在");
        String anchorId = s(q, "anchorId");
        if (!s(q, "roomId").isEmpty()) {
            String roomAnchor = s(room(q), "anchorId");
            if (!anchorId.isEmpty() && !anchorId.equals(roomAnchor)) throw new Fail("主播与直播间不符");
            anchorId = roomAnchor;
        }
        user(need(o("a", anchorId), "a", "缺少主播"));
        BigDecimal balance = money(s(u, "balance")), price = money(s(gift, "price"));
        if (balance.compareTo(price) < 0) throw new Fail("余额不足");
        u.addProperty("balance", fmt(balance.subtract(price)));
        giftsReceived.addProperty(anchorId, gifts(anchorId) + 1);
        return o("balance", s(u, "balance"), "gifts", str(gifts(anchorId)));
    }

    private int gifts(String anchorId) {
        return giftsReceived.has(anchorId) ? giftsReceived.get(anchorId).getAsInt() : 0;
    }

    // ================================================================== shops and goods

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
        JsonObject a = copy(shop, "shopId", "title", "type", "address", "phone", "introduction");
        a.addProperty("shopType", s(shop, "type"));
        // a shop without coordinates leaves lat and lon out
        if (!s(shop, "lat").isEmpty()) a = merge(a, copy(shop, "lat", "lon"));
        a.addProperty("logo", url(s(shop, "logo")));
        a.addProperty("fans", str(countSecond(shopFollows, id)));
        a.addProperty("collect", flag(shopFollows.contains(s(q, "uid") + "|" + id)));
        a.addProperty("score", goodRate(c -> s(product(s(c, "productId")), "shopId").equals(id)));
        a.add("categoryList", rows(shop.getAsJsonArray("categoryList"), c -> o("categoryId", s(c, "categoryId"),
                "title", s(c, "title"), "image", url(s(c, "image")))));
        if (shop.has("article")) {
            JsonObject art = shop.getAsJsonObject("article");
            a.add("article", o("content", s(art, "content"), "images", urls(art.getAsJsonArray("images")),
                    "createDate", date(shop.get("createdAt").getAsLong(), "yyyy-MM-dd HH:mm")));
        }
        return a;
    }

    private JsonObject collectShop(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        String id = s(shop(need(q, "shopId", "缺少店铺")), "shopId");
        boolean on = toggle(shopFollows, uid + "|" + id, q);
        return o("collect", flag(on), "fans", str(countSecond(shopFollows, id)));
    }

    /** Each given filter narrows: shopId, shopType, categoryId, shopCategoryId, keyword (in the title). */
    private JsonObject productList(JsonObject q) {
        if (!s(q, "shopId").isEmpty()) shop(s(q, "shopId"));
        List<JsonObject> hits = filter(products, p -> match(q, "shopId", s(p, "shopId"))
                && match(q, "shopType", s(shop(s(p, "shopId")), "type")) && match(q, "categoryId", s(p, "categoryId"))
                && match(q, "shopCategoryId", s(p, "shopCategoryId")) && s(p, "title").contains(s(q, "keyword")));
        return page(q, hits, "pageSize", p -> {
            JsonObject r = copy(p, "productId", "shopId", "title", "price", "oldPrice", "sales", "type");
            r.addProperty("image", url(p.getAsJsonArray("images").get(0).getAsString()));
            r.addProperty("stock", str(stock(p)));
            r.addProperty("shopType", s(shop(s(p, "shopId")), "type"));
            return r;
        });
    }

    private JsonObject productCategoryList(JsonObject q) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            if (s(q, "shopType").isEmpty() || c.getAsJsonArray("shopTypes").contains(new JsonPrimitive(s(q, "shopType")))) {
                list.add(o("categoryId", s(c, "categoryId"), "categoryName", s(c, "categoryName"), "categoryIcon", url(s(c, "categoryIcon"))));
            }
        }
        return o("dataList", list, "totalCount", str(list.size()));
    }

    /** Also records a footprint (userInfo's looks). */
    private JsonObject productDetail(JsonObject q) {
        JsonObject p = product(need(q, "productId", "缺少商品"));
        String id = s(p, "productId"), uid = s(q, "uid");
        JsonObject shop = shop(s(p, "shopId"));
        if (find(users, "uid", uid) != null) looks.add(uid + "|" + id);
        JsonObject a = copy(p, "productId", "type", "title", "price", "oldPrice", "sales", "shopId", "categoryId",
                "weight", "firstKg", "firstPrice", "addKg", "addPrice");
        a.add("images", urls(p.getAsJsonArray("images")));
        a.addProperty("image", url(p.getAsJsonArray("images").get(0).getAsString()));
        a.addProperty("stock", str(stock(p)));
        a.addProperty("score", goodRate(c -> s(c, "productId").equals(id)));
        a.addProperty("comments", str(count(comments, c -> s(c, "productId").equals(id))));
        a.addProperty("fans", str(countSecond(shopFollows, s(shop, "shopId"))));
        a.addProperty("freight", s(p, "firstPrice"));
        a.addProperty("coupon", flag(count(coupons, c -> s(c, "shopId").equals(s(shop, "shopId"))) > 0));
        a.addProperty("shopTitle", s(shop, "title"));
        a.addProperty("shopLogo", url(s(shop, "logo")));
        a.addProperty("shopType", s(shop, "type"));
        a.addProperty("url", p.get("page").getAsBoolean() ? base + "page/product/" + id + ".html" : "");
        a.addProperty("collect", flag(productCollects.contains(uid + "|" + id)));
        a.add("parameters", p.get("parameters").deepCopy());
        if ("2".equals(s(shop, "type")) && p.has("moqList")) a.add("moqList", p.get("moqList").deepCopy());
        a.add("skuList", rows(p.getAsJsonArray("skuList"), k -> {
            JsonObject r = copy(k, "skuId", "skuName", "price", "stock");
            r.addProperty("image", url(s(k, "image")));
            return r;
        }));
        return a;
    }

    private JsonObject collectProduct(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        String id = s(product(need(q, "productId", "缺少商品")), "productId");
        return o("collect", flag(toggle(productCollects, uid + "|" + id, q)));
    }

    private JsonObject productCommentList(JsonObject q) {
        String id = s(product(need(q, "productId", "缺少商品")), "productId");
        List<JsonObject> hits = filter(comments, c -> s(c, "productId").equals(id));
        hits.sort(NEWEST);
        return page(q, hits, "pageSize", c -> {
            JsonObject r = merge(copy(c, "commentId", "uid", "score", "content"), author(s(c, "uid")));
            r.addProperty("createDate", date(c.get("createdAt").getAsLong(), "yyyy-MM-dd"));
            r.add("images", urls(c.getAsJsonArray("images")));
            return r;
        });
    }

    /** Open groups of a product: qty = people still needed, times = milliseconds left. */
    private JsonObject productGroupList(JsonObject q) {
        String id = s(product(need(q, "productId", "缺少商品")), "productId");
        long now = System.currentTimeMillis();
        List<JsonObject> open = filter(groups, g -> s(g, "productId").equals(id)
                && g.get("endAt").getAsLong() > now && g.get("need").getAsInt() > 0);
        return page(q, open, "pageSize", g -> merge(o("groupId", s(g, "groupId"), "uid", s(g, "uid"), "qty", s(g, "need"),
                "times", str(g.get("endAt").getAsLong() - now)), author(s(g, "uid"))));
    }

    private JsonObject couponRow(JsonObject c) {
        JsonObject r = copy(c, "couponId", "shopId", "money", "fullMoney");
        r.addProperty("title", "满" + s(c, "fullMoney") + "减" + s(c, "money"));
        r.addProperty("endDate", date(c.get("endAt").getAsLong(), "yyyy-MM-dd"));
        return r;
    }

    /** The shop's coupons; state "1" when uid has claimed it. */
    private JsonObject shopCouponList(JsonObject q) {
        String shopId = s(shop(need(q, "shopId", "缺少店铺")), "shopId");
        JsonArray list = new JsonArray();
        for (JsonObject c : filter(coupons, c -> s(c, "shopId").equals(shopId))) {
            JsonObject r = couponRow(c);
            r.addProperty("state", flag(claim(s(q, "uid"), s(c, "couponId")) != null));
            list.add(r);
        }
        return o("dataList", list, "totalCount", str(list.size()));
    }

    private JsonObject claim(String uid, String couponId) {
        for (JsonObject uc : userCoupons) {
            if (s(uc, "uid").equals(uid) && s(uc, "couponId").equals(couponId)) return uc;
        }
        return null;
    }

    private JsonObject addCoupon(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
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
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        JsonArray list = new JsonArray();
        for (JsonObject uc : userCoupons) {
            JsonObject c = find(coupons, "couponId", s(uc, "couponId"));
            if (!s(uc, "uid").equals(uid) || uc.get("used").getAsBoolean() || !match(q, "shopId", s(c, "shopId"))) continue;
            if (!s(q, "amount").isEmpty() && money(s(c, "fullMoney")).compareTo(money(s(q, "amount"))) > 0) continue;
            JsonObject r = couponRow(c);
            r.addProperty("shopTitle", s(shop(s(c, "shopId")), "title"));
            list.add(r);
        }
        return o("dataList", list, "totalCount", str(list.size()));
    }

    // ================================================================== orders

    private JsonObject addressList(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        JsonArray list = new JsonArray();
        for (JsonObject ad : filter(addresses, ad -> s(ad, "uid").equals(uid))) list.add(ad.deepCopy());
        return o("dataList", list, "totalCount", str(list.size()));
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

    /** Builds (does not store) one unpaid order of one shop from {skuId, qty} items, with its coupon. */
    private JsonObject makeOrder(String uid, String shopId, JsonArray items, String couponId, String remarks,
                                 String addressId, String payNum) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject[] sp = sku(s(it, "skuId"));
            if (!s(sp[1], "shopId").equals(shopId)) throw new Fail("商品不属于该店铺");
            int qty;
            try {
                qty = Integer.parseInt(s(it, "qty"));
            } catch (NumberFormatException ex) {
                qty = 0;
            }
            if (qty <= 0) throw new Fail("数量错误");
            if (sp[0].get("stock").getAsInt() < qty) throw new Fail("库存不足");
            rows.add(o("skuId", s(it, "skuId"), "productId", s(sp[1], "productId"), "qty", str(qty), "price", s(sp[0], "price")));
        }
        if (rows.size() == 0) throw new Fail("请选择商品");
        String id = newId();
        JsonObject o = o("orderId", id, "payNum", payNum == null ? id : payNum, "uid", uid, "shopId", shopId,
                "addressId", addressId, "state", "1", "remarks", remarks, "items", rows, "couponMoney", "0");
        o.addProperty("createdAt", System.currentTimeMillis());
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

    /** Stores a built order: takes the stock, adds the sales, uses the coupon (sign -1 gives them back). */
    private void stock(JsonObject o, int sign) {
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject[] sp = sku(s(e.getAsJsonObject(), "skuId"));
            int qty = e.getAsJsonObject().get("qty").getAsInt() * sign;
            sp[0].addProperty("stock", str(sp[0].get("stock").getAsInt() - qty));
            sp[1].addProperty("sales", str(Math.max(0, sp[1].get("sales").getAsInt() + qty)));
        }
        if (o.has("couponId")) claim(s(o, "uid"), s(o, "couponId")).addProperty("used", sign > 0);
    }

    /** goodsMoney = sum price x qty; freight by the app's rule per product; amount = goods + freight - coupon. */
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
        BigDecimal amount = goods.add(freight).subtract(money(s(o, "couponMoney").isEmpty() ? "0" : s(o, "couponMoney")));
        o.addProperty("goodsMoney", fmt(goods));
        o.addProperty("freight", fmt(freight));
        o.addProperty("amount", fmt(amount.max(BigDecimal.ZERO)));
    }

    private JsonObject orderAnswer(String payNum, BigDecimal amount, JsonObject u) {
        return o("orderId", payNum, "orderNum", payNum, "amount", fmt(amount), "maxBonus", "0", "balance", s(u, "balance"));
    }

    /** Buy now: skuIds [{skuId, qty}] of productId; groupId joins that open group. */
    private JsonObject addOrder(JsonObject q) {
        JsonObject u = user(need(q, "uid", "请先登录"));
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
        JsonObject o = makeOrder(s(u, "uid"), s(p, "shopId"), q.getAsJsonArray("skuIds"), s(q, "couponId"), s(q, "remarks"), s(q, "addressId"), null);
        o = merge(o, copy(q, "groupId", "shareId"));
        stock(o, 1);
        orders.add(o);
        if (group != null) group.addProperty("need", str(group.get("need").getAsInt() - 1));
        return orderAnswer(s(o, "orderId"), money(s(o, "amount")), u);
    }

    /** Cart checkout: one order per shop entry, all under one pay number; the cart rows go. */
    private JsonObject submitCart(JsonObject q) {
        JsonObject u = user(need(q, "uid", "请先登录"));
        String uid = s(u, "uid");
        checkAddress(uid, s(q, "addressId"));
        if (!q.has("shops") || !q.get("shops").isJsonArray() || q.getAsJsonArray("shops").size() == 0) throw new Fail("请选择商品");
        String payNum = newId();
        List<JsonObject> built = new ArrayList<>(), used = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : q.getAsJsonArray("shops")) {
            JsonObject entry = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            if (entry.has("cartIds") && entry.get("cartIds").isJsonArray()) {
                for (JsonElement c : entry.getAsJsonArray("cartIds")) {
                    JsonObject cart = find(carts, "cartId", c.getAsString());
                    if (cart == null || !s(cart, "uid").equals(uid)) throw new Fail("购物车商品不存在");
                    items.add(copy(cart, "skuId", "qty"));
                    used.add(cart);
                }
            }
            JsonObject o = makeOrder(uid, s(shop(s(entry, "shopId")), "shopId"), items, s(entry, "couponId"), s(entry, "remarks"), s(q, "addressId"), payNum);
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

    /** Pays the unpaid order(s) of orderNum (a pay number or an order id) from uid's balance. */
    private JsonObject payOrder(JsonObject q) {
        JsonObject u = user(need(q, "uid", "请先登录"));
        String num = s(q, "orderNum").isEmpty() ? need(q, "orderId", "缺少订单号") : s(q, "orderNum");
        List<JsonObject> mine = filter(orders, o -> s(o, "uid").equals(s(u, "uid")) && (s(o, "payNum").equals(num) || s(o, "orderId").equals(num)));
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
        return o("balance", s(u, "balance"), "amount", fmt(total), "orderNum", num);
    }

    /** Cancels an unpaid order of uid (state "0"), giving back stock and coupon. */
    private JsonObject cancelOrder(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        JsonObject o = find(orders, "orderId", need(q, "orderId", "缺少订单号"));
        if (o == null || !s(o, "uid").equals(uid)) throw new Fail("订单不存在");
        if (!"1".equals(s(o, "state"))) throw new Fail("该订单不能取消");
        o.addProperty("cancelReason", need(q, "reason", "请选择原因"));
        o.addProperty("state", "0");
        stock(o, -1);
        return copy(o, "orderId", "state", "cancelReason");
    }

    private JsonObject reasonList(JsonObject q) {
        return o("dataList", reasons.has(s(q, "type")) ? reasons.get(s(q, "type")) : reasons.get("1"));
    }

    // ================================================================== applications and uploads

    private JsonObject addShop(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        need(q, "title", "请输入名称");
        need(q, "phone", "请输入联系电话");
        if (!s(q, "categoryId").isEmpty() && find(categories, "categoryId", s(q, "categoryId")) == null) throw new Fail("主营类目不存在");
        if (!s(q, "inviteCode").isEmpty() && find(users, "inviteCode", s(q, "inviteCode")) == null) throw new Fail("邀请码不存在");
        JsonObject app = merge(q.deepCopy(), o("applyId", newId(), "uid", uid, "state", "0"));
        applications.add(app);
        return copy(app, "applyId", "state");
    }

    /** Keeps each file part; url = the first one's address, images = all. */
    private JsonObject uploadFile(JsonObject q) {
        if (files.length == 0) throw new Fail("请选择文件");
        JsonArray images = new JsonArray();
        for (Multipart.Part f : files) {
            String name = "up" + newId() + "_" + f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(name, f.data);
            images.add(url(name));
        }
        return o("url", images.get(0).getAsString(), "images", images);
    }

    // ================================================================== invites and money

    /** type "" or "0" = all, else records of that type. */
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
        JsonObject u = user(need(q, "uid", "请先登录"));
        List<JsonObject> recs = records(s(u, "uid"), "");
        return o("inviteCode", s(u, "inviteCode"), "income", sum(recs, 0), "total", sum(recs, -1));
    }

    private JsonObject inviteUserList(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        return page(q, filter(users, u -> s(u, "inviterId").equals(uid)), "pageSize",
                u -> merge(copy(u, "uid", "phone"), o("otherId", s(u, "uid")), author(s(u, "uid"))));
    }

    private JsonObject inviteShopList(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        return page(q, filter(shops, sh -> s(sh, "inviterId").equals(uid)), "pageSize", sh -> o("shopId", s(sh, "shopId"),
                "title", s(sh, "title"), "logo", url(s(sh, "logo")), "createDate", date(sh.get("createdAt").getAsLong(), "yyyy-MM-dd")));
    }

    /** The records of a type, with the totals of all the user's records and the withdrawal settings. */
    private JsonObject moneyMingxiList(JsonObject q) {
        JsonObject u = user(need(q, "uid", "请先登录"));
        List<JsonObject> all = records(s(u, "uid"), ""), hits = records(s(u, "uid"), s(q, "type"));
        hits.sort(NEWEST);
        JsonObject a = page(q, hits, "pageSize", r -> merge(copy(r, "id", "type", "title", "money"),
                o("createDate", date(r.get("createdAt").getAsLong(), "yyyy-MM-dd HH:mm"))));
        return merge(a, o("totalMoney", sum(all, -1), "todayMoney", sum(all, 0), "yesterdayMoney", sum(all, 1),
                "balance", s(u, "balance")), copy(settings, "sxfScale", "minMoney", "extraFee"));
    }

    // ================================================================== videos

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
            JsonObject r = merge(copy(v, "videoId", "otherId", "content", "shareNum", "productId"), author(s(v, "otherId")));
            r.addProperty("url", url(s(v, "url")));
            r.addProperty("image", url(s(v, "image")));
            r.addProperty("focus", flag(follows.contains(s(q, "uid") + "|" + s(v, "otherId"))));
            r.addProperty("commentNum", str(count(videoComments, c -> s(c, "videoId").equals(vid))));
            r.addProperty("title", p == null ? "" : s(p, "title"));
            return r;
        });
    }

    private JsonObject videoCommentList(JsonObject q) {
        String id = s(video(q), "videoId");
        List<JsonObject> hits = filter(videoComments, c -> s(c, "videoId").equals(id));
        hits.sort(NEWEST);
        return page(q, hits, "pageSize", c -> merge(copy(c, "commentId", "uid", "content"), author(s(c, "uid")),
                o("createDate", date(c.get("createdAt").getAsLong(), "yyyy-MM-dd HH:mm"))));
    }

    private JsonObject addVideoComment(JsonObject q) {
        String uid = s(user(need(q, "uid", "请先登录")), "uid");
        String id = s(video(q), "videoId");
        String content = need(q, "content", "评论内容不能为空");
        JsonObject c = o("commentId", newId(), "videoId", id, "uid", uid, "content", content);
        c.addProperty("createdAt", System.currentTimeMillis());
        videoComments.add(c);
        return o("commentId", s(c, "commentId"), "commentNum", str(count(videoComments, x -> s(x, "videoId").equals(id))));
    }

    private JsonObject shareVideo(JsonObject q) {
        JsonObject v = video(q);
        if (!s(q, "uid").isEmpty()) user(s(q, "uid"));
        v.addProperty("shareNum", str(v.get("shareNum").getAsInt() + 1));
        return copy(v, "shareNum");
    }

    // ================================================================== helpers

    private static final Comparator<JsonObject> NEWEST = (x, y) -> Long.compare(y.get("createdAt").getAsLong(), x.get("createdAt").getAsLong());

    private JsonObject user(String uid) {
        JsonObject u = find(users, "uid", uid);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    /** nickname and icon of a user ("" when unknown). */
    private JsonObject author(String uid) {
        JsonObject u = find(users, "uid", uid);
        return o("nickname", u == null ? "" : s(u, "nickname"), "icon", u == null ? "" : url(s(u, "icon")));
    }

    /** A value as text ("" when absent or null); numbers come back as their text. */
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

    private static JsonArray rows(JsonArray src, Function<JsonObject, JsonObject> row) {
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

    /** Share of the matching comments scored 4 or more, as a fraction "0.67"; "1.00" without comments. */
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
        return o("dataList", list, "pageNo", str(pageNo), "totalPage", str(Math.max(1, (all.size() + size - 1) / size)),
                "totalCount", str(all.size()));
    }

    private String url(String name) {
        return url(base, name);
    }

    private static String url(String base, String name) {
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

    private static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** 0 for today, 1 for yesterday, ... */
    private static int dayIndex(long millis) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        return millis >= today ? 0 : (int) ((today - millis - 1) / DAY) + 1;
    }
}
