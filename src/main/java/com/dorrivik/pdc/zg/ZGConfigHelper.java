/*
 * Switches the camera and mic on the room shared through ZGBaseHelper. Unlike the play and publish
 * helpers, it checks no init state, and a call creates the room if none exists yet.
 */
package com.dorrivik.pdc.zg;

/**
 * 设备设置封装：摄像头、麦克风开关。
 */
public class ZGConfigHelper {
    private static ZGConfigHelper zgConfigHelper;

    public static ZGConfigHelper sharedInstance() {
        synchronized (ZGConfigHelper.class) {
            if (zgConfigHelper == null) {
                zgConfigHelper = new ZGConfigHelper();
            }
        }
        return zgConfigHelper;
    }

    public boolean enableCamera(boolean enable) {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().enableCamera(enable);
    }

    public boolean enableMic(boolean enable) {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().enableMic(enable);
    }
}
