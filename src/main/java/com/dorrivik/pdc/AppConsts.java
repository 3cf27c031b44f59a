package com.dorrivik.pdc;

/**
 * Values shared across screens for the running session.
 */
public class AppConsts {

    /** The signed-in user's id (App loads it from SharePrefUtil "uid"). */
    public static String userId = "";
    public static String userName = "";
    public static String userIcon = "";
    public static String inviteCode = "";
    /** The anchor whose room is open, null when none. */
    public static String anchorId;
    /** The balance last reported by the server, handed to the pay screen. */
    public static String blance;

    /**
     * Share pages, on the same host setting as Url. The setting is read here rather than through
     * Url so that loading this class (App does at start) does not fix Url's host early.
     */
    public static String ShareUrl = host() + "page/share.html?code=";
    public static String ShareGoodsUrl = host() + "page/goods.html?id=";

    /** What ShareFra shares next. */
    public static String SHAREURL;
    public static String SHARETITLE;
    public static String SHAREDES;

    private static String host() {
        String host = System.getProperty("pdc.server", "http://127.0.0.1:8090/");
        return host.endsWith("/") ? host : host + "/";
    }
}
