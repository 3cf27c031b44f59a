package com.dorrivik.pdc.utils.cache;

import android.content.Context;

import java.io.File;

/**
 * The folder where preloaded short videos are kept.
 */
public class ProxyVideoCacheManager {

    public static File getCacheDir(Context context) {
        return new File(context.getApplicationContext().getCacheDir(), "video-cache");
    }

    /**
     * 删除所有缓存文件
     *
     * @return true when nothing is left in the cache folder
     */
    public static boolean clearAllCache(Context context) {
        return deleteFiles(getCacheDir(context));
    }

    private static boolean deleteFiles(File file) {
        if (file == null || !file.exists()) return true;
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteFiles(child);
            }
        }
        return file.delete() && ok;
    }
}
