/*
 * Builds a route deep link for the Gaode or Baidu map app and starts it in that app only, showing
 * a toast when the app is missing. GCJ2BD converts a point for Baidu; the caller passes the result
 * as text to goToBaiduMap.
 */
package com.dorrivik.pdc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

/**
 * Starts turn-by-turn navigation to a point in the Gaode (AMap) or Baidu map app.
 */
public class MapNavigationUtil {
    public static final String GAODE_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    private final Context context;

    public MapNavigationUtil(Context context) {
        this.context = context;
    }

    /**
     * Gaode takes GCJ-02 coordinates as they are.
     */
    public void goToGaodeMap(String lat, String lon, String address) {
        // lat and lon go in as given, while the package name and address are percent-encoded, so
        // spaces or & cannot break the query.
        String uri = "androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(address == null ? "" : address)
                + "&dev=0&t=0";
        start(uri, GAODE_PACKAGE, "高德地图");
    }

    /**
     * Baidu expects BD-09 coordinates; convert GCJ-02 points with GCJ2BD first.
     */
    public void goToBaiduMap(String lat, String lon, String address) {
        // The destination is given latitude first, then longitude, joined by a comma.
        String uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:"
                + Uri.encode(address == null ? "" : address) + "&mode=driving";
        start(uri, BAIDU_PACKAGE, "百度地图");
    }

    private void start(String uri, String pkg, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limits the intent to the one map app, so no chooser opens.
        intent.setPackage(pkg);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("请先安装" + name);
        }
    }

    /**
     * GCJ-02 (Mars) to BD-09 (Baidu) with the published conversion formula.
     */
    public static LatLng GCJ2BD(LatLng gcj) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = gcj.longitude;
        double y = gcj.latitude;
        // Works in polar form: z is the radius and theta the angle of (lon, lat), each nudged by a
        // tiny term, then converted back and offset.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng(bdLat, bdLon);
    }
}
