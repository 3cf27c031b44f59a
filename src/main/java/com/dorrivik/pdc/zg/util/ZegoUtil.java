/*
 * Supplies the values that initZegoSDK takes: an app ID, a 32-byte sign array and the
 * test-environment flag.
 */
package com.dorrivik.pdc.zg.util;

/**
 * 即构 SDK 的账号设置：AppID、AppSign、是否测试环境。这里是测试环境的占位值，上线前换成即构控制台里的值。
 */
public class ZegoUtil {

    public static long getAppID() {
        return 1L;
    }

    /**
     * AppSign 是 32 字节。
     */
    public static byte[] getAppSign() {
        // A new array is built on each call, so a caller changing it does not affect later calls.
        return new byte[32];
    }

    public static boolean getIsTestEnv() {
        return true;
    }
}
