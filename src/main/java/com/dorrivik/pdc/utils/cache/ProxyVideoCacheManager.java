/*
 * Locates the video-cache folder under the app's cache dir and deletes it recursively, children
 * first, since File.delete fails on a non-empty folder.
 */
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
     */
    public static void clearAllCache(Context context) {
        deleteFiles(getCacheDir(context));
    }

    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing folder, which ends the recursion.
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }
}
