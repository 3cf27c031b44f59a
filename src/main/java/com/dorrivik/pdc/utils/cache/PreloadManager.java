package com.dorrivik.pdc.utils.cache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dorrivik.pdc.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Preloads the feed's upcoming videos into the cache folder of ProxyVideoCacheManager. A video is
 * written to a part file and renamed once it is complete, so getPlayUrl answers the cached copy
 * only when the whole video is there, and the network url before that.
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";

    /**
     * How many pages ahead of (or behind, when scrolling back) the current one are preloaded.
     */
    public static final int PRELOAD_LENGTH = 2;

    private static PreloadManager sPreloadManager;

    private final Context mContext;
    private final File mCacheDir;
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    /**
     * Tasks by url, in the order they were added.
     */
    private final Map<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    /**
     * False while the pager is being dragged or settles: no new download starts then.
     */
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mContext = context;
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context);
    }

    /**
     * One manager per application (a new application, as in each test, gets a new one).
     */
    public static synchronized PreloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sPreloadManager == null || sPreloadManager.mContext != app) {
            if (sPreloadManager != null) {
                sPreloadManager.removeAllPreloadTask();
            }
            sPreloadManager = new PreloadManager(app);
        }
        return sPreloadManager;
    }

    /**
     * Queues the video of a page; it starts downloading at once unless a scroll is going on.
     */
    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (StringUtil.isEmpty(rawUrl) || mPreloadTasks.containsKey(rawUrl)) return;
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        if (mIsStartPreload) {
            task.executeOn(mExecutorService);
        }
    }

    public synchronized void removePreloadTask(String rawUrl) {
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    public synchronized void removeAllPreloadTask() {
        Iterator<Map.Entry<String, PreloadTask>> iterator = mPreloadTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().cancel();
            iterator.remove();
        }
    }

    /**
     * A drag or settle began: downloads of the pages on the side the user is moving away from
     * stop, and no new one starts until resumePreload.
     */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (isReverseScroll ? task.mPosition >= position : task.mPosition <= position) {
                task.cancel();
            }
        }
    }

    /**
     * The pager came to rest at position: the next PRELOAD_LENGTH pages in the scroll direction
     * are downloaded.
     */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            boolean ahead = isReverseScroll
                    ? task.mPosition < position && task.mPosition >= position - PRELOAD_LENGTH
                    : task.mPosition > position && task.mPosition <= position + PRELOAD_LENGTH;
            if (ahead) {
                task.executeOn(mExecutorService);
            }
        }
    }

    /**
     * The address to play: the cached copy once it is complete, else the url itself.
     */
    public String getPlayUrl(String rawUrl) {
        if (StringUtil.isEmpty(rawUrl)) return rawUrl;
        File file = cacheFile(rawUrl);
        if (file.isFile()) {
            return Uri.fromFile(file).toString();
        }
        return rawUrl;
    }

    File cacheFile(String rawUrl) {
        return new File(mCacheDir, md5(rawUrl));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(s.hashCode());
        }
    }

    private class PreloadTask implements Runnable {
        final String mRawUrl;
        final int mPosition;
        private volatile boolean mIsCanceled;
        private boolean mIsExecuted;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        /**
         * Runs the download unless it is running or the video is cached already.
         */
        void executeOn(ExecutorService executorService) {
            if (mIsExecuted || cacheFile(mRawUrl).isFile()) return;
            mIsExecuted = true;
            mIsCanceled = false;
            executorService.submit(this);
        }

        void cancel() {
            if (mIsExecuted) {
                mIsCanceled = true;
            }
        }

        @Override
        public void run() {
            File target = cacheFile(mRawUrl);
            File part = new File(mCacheDir, target.getName() + ".part");
            boolean done = false;
            try {
                if (!mIsCanceled) {
                    done = download(target, part);
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "preload failed: " + mRawUrl, e);
            } finally {
                if (!done) {
                    part.delete();
                }
                synchronized (PreloadManager.this) {
                    mIsExecuted = false;
                }
            }
        }

        private boolean download(File target, File part) throws IOException {
            mCacheDir.mkdirs();
            Request request = new Request.Builder().url(mRawUrl).build();
            try (Response response = mClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) return false;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (mIsCanceled) return false;
                        out.write(buffer, 0, read);
                    }
                }
            }
            return part.renameTo(target);
        }
    }
}
