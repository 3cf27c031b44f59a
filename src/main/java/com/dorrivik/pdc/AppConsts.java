package com.dorrivik.pdc;

import com.dorrivik.pdc.http.Url;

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

    /** Share pages, on Url's host. */
    public static String ShareUrl = Url.HOST + "page/share.html?code=";
    public static String ShareGoodsUrl = Url.HOST + "page/goods.html?id=";

    /** What ShareFra shares next. */
    public static String SHAREURL;
    public static String SHARETITLE;
    public static String SHAREDES;
}
