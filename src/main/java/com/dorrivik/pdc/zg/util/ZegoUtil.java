package com.dorrivik.pdc.zg.util;

/**
 * 即构 SDK 的账号设置：AppID、AppSign、是否测试环境。
 * 取自系统属性（pdc.zego.appid / pdc.zego.appsign / pdc.zego.testenv），没有设置时用测试环境的占位值。
 */
public class ZegoUtil {

    public static long getAppID() {
        try {
            return Long.parseLong(System.getProperty("pdc.zego.appid", "1"));
        } catch (NumberFormatException e) {
            return 1L;
        }
    }

    /**
     * AppSign 是 32 字节，设置里写成 64 个十六进制字符。
     */
    public static byte[] getAppSign() {
        String hex = System.getProperty("pdc.zego.appsign", "");
        byte[] sign = new byte[32];
        for (int i = 0; i < sign.length && 2 * i + 1 < hex.length(); i++) {
            sign[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return sign;
    }

    public static boolean getIsTestEnv() {
        return Boolean.parseBoolean(System.getProperty("pdc.zego.testenv", "true"));
    }
}
