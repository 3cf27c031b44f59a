/*
 * Every endpoint is API, which is the host plus "api/", followed by the endpoint's name. The share
 * and agreement pages sit under HOST plus "page/". All of them are built once when the class
 * loads, from the property as it stands at that moment.
 */
package com.dorrivik.pdc.http;

/**
 * Endpoints of the shop's server. The host is a setting: system property pdc.server, loopback by
 * default.
 */
public class Url {

    public static final String HOST = hostSetting();

    private static String hostSetting() {
        String host = System.getProperty("pdc.server", "http://127.0.0.1:8090/");
        // Adds a trailing slash when it is missing, so a setting ending in ":8090" becomes
        // ":8090/" and API never glues "api/" onto the port.
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * Must stay below HOST: static fields initialize in text order, and Java rejects reading a
     * static field by simple name before its declaration.
     */
    public static final String API = HOST + "api/";

    /** 入驻协议 */
    public static String RZXY = HOST + "page/rzxy.html";
    /** 邀请规则 */
    public static String YQGZ = HOST + "page/yqgz.html";

    /**
     * These fields are not final and can be reassigned at run time; addOrder, for example, is HOST
     * followed by api/addOrder.
     */
    public static String addCoupon = API + "addCoupon";
    public static String addOrder = API + "addOrder";
    public static String addShop = API + "addShop";
    public static String addressList = API + "addressList";
    public static String anchorInfo = API + "anchorInfo";
    public static String bannedRoomUser = API + "bannedRoomUser";
    public static String cancelOrder = API + "cancelOrder";
    public static String collectProduct = API + "collectProduct";
    public static String collectShop = API + "collectShop";
    public static String collectUser = API + "collectUser";
    public static String inviteShopList = API + "inviteShopList";
    public static String inviteUserList = API + "inviteUserList";
    public static String kickout = API + "kickout";
    public static String moneyMingxiList = API + "moneyMingxiList";
    public static String productCategoryList = API + "productCategoryList";
    public static String productCommentList = API + "productCommentList";
    public static String productDetail = API + "productDetail";
    public static String productGroupList = API + "productGroupList";
    public static String productList = API + "productList";
    public static String reasonList = API + "reasonList";
    public static String roomInfo = API + "roomInfo";
    public static String roomUserList = API + "roomUserList";
    public static String shopCouponList = API + "shopCouponList";
    public static String shopDetail = API + "shopDetail";
    public static String submitCart = API + "submitCart";
    public static String uploadFile = API + "uploadFile";
    public static String userData = API + "userData";
    public static String userInfo = API + "userInfo";
    public static String userInviteInfo = API + "userInviteInfo";
    public static String videoList = API + "videoList";
    /** 直播：礼物列表、送礼物、开播 */
    public static String giftList = API + "giftList";
    public static String giveGift = API + "giveGift";
    public static String startLive = API + "startLive";
    /** 订单：用户的优惠券、余额支付 */
    public static String userCouponList = API + "userCouponList";
    public static String payOrder = API + "payOrder";
    public static String orderList = API + "orderList";
    public static String addVideoComment = API + "addVideoComment";
    public static String videoCommentList = API + "videoCommentList";
}
