/*
 * Downloads feed videos ahead of playback on a two-thread pool into the video-cache folder, and
 * serves the local copy once it is complete. Callers register urls with their feed positions
 * through addPreloadTask, steer which ones run with pausePreload and resumePreload while
 * scrolling, and drop them with the remove methods. Task bookkeeping runs under the manager's
 * lock, while pool threads watch each task's volatile cancel flag.
 */
package com.dorrivik.pdc.utils.cache;

import android.content.Context;
import android.net.Uri;

import com.dorrivik.pdc.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Preloads the feed's next videos into ProxyVideoCacheManager's folder; getPlayUrl answers the
 * cached copy once it is complete (written to a part file, then renamed), else the url.
 */
public class PreloadManager {
    /**
     * The number of pages ahead that resumePreload fetches; scrolling forward from 5, that is
     * pages 6 and 7.
     */
    public static final int PRELOAD_LENGTH = 2;

    private static PreloadManager sPreloadManager;

    private final Context mContext;
    private final File mCacheDir;
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(2);
    /**
     * Keyed by url, so each url is registered once.
     */
    private final Map<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    // false during a drag or settle: no download starts then
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mContext = context;
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context);
    }

    public static synchronized PreloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt only when the application context differs.
        if (sPreloadManager == null || sPreloadManager.mContext != app) {
            sPreloadManager = new PreloadManager(app);
        }
        return sPreloadManager;
    }

    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (StringUtil.isEmpty(rawUrl) || mPreloadTasks.containsKey(rawUrl)) return;
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        // While paused, the task waits registered; resumePreload may start it later.
        if (mIsStartPreload) {
            task.execute();
        }
    }

    public synchronized void removePreloadTask(String rawUrl) {
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            // The download stops at its next buffer and its part file is deleted.
            task.mIsCanceled = true;
        }
    }

    public synchronized void removeAllPreloadTask() {
        for (PreloadTask task : mPreloadTasks.values()) {
            task.mIsCanceled = true;
        }
        mPreloadTasks.clear();
    }

    /** Stops the downloads behind the scroll direction; none starts until resumePreload. */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            // Scrolling forward from 5 cancels 5 and below; scrolling backward cancels 5 and
            // above.
            if (isReverseScroll ? task.mPosition >= position : task.mPosition <= position) {
                task.mIsCanceled = true;
            }
        }
    }

    /** Downloads the next PRELOAD_LENGTH pages in the scroll direction. */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            // Scrolling backward from 5, tasks 4 and 3 give distances 1 and 2 and run; task 5
            // gives 0 and does not.
            int distance = isReverseScroll ? position - task.mPosition : task.mPosition - position;
            if (distance > 0 && distance <= PRELOAD_LENGTH) {
                task.execute();
            }
        }
    }

    public String getPlayUrl(String rawUrl) {
        if (StringUtil.isEmpty(rawUrl)) return rawUrl;
        File file = cacheFile(rawUrl);
        // Only a finished, renamed download has the target name, so partial files are never
        // returned.
        return file.isFile() ? Uri.fromFile(file).toString() : rawUrl;
    }

    private File cacheFile(String rawUrl) {
        // Named by the url's hashCode in hex; a hashCode of 255 gives ff.
        return new File(mCacheDir, Integer.toHexString(rawUrl.hashCode()));
    }

    private class PreloadTask implements Runnable {
        final String mRawUrl;
        final int mPosition;
        volatile boolean mIsCanceled;
        private boolean mIsExecuted;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        void execute() {
            // Callers hold the manager's lock, which pairs this check with the reset in run's
            // finally block.
            if (mIsExecuted || cacheFile(mRawUrl).isFile()) return;
            mIsExecuted = true;
            // Clears an earlier cancel so a paused task can run again.
            mIsCanceled = false;
            mExecutorService.submit(this);
        }

        @Override
        public void run() {
            File target = cacheFile(mRawUrl);
            File part = new File(mCacheDir, target.getName() + ".part");
            mCacheDir.mkdirs();
            Request request = new Request.Builder().url(mRawUrl).build();
            try (Response response = mClient.newCall(request).execute();
                 InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                // Stops on a non-2xx response, a cancel, or the end of the stream.
                while (response.isSuccessful() && !mIsCanceled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                if (response.isSuccessful() && !mIsCanceled) {
                    // Closed first so all bytes reach the part file before the rename.
                    out.close();
                    part.renameTo(target);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Removes a leftover part file after a cancel or failure; after a rename there is
                // none.
                part.delete();
                synchronized (PreloadManager.this) {
                    mIsExecuted = false;
                }
            }
        }
    }
}
