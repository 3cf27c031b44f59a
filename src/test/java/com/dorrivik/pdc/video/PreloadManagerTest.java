package com.dorrivik.pdc.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.utils.cache.PreloadManager;
import com.dorrivik.pdc.utils.cache.ProxyVideoCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * getPlayUrl answers the url until the preloaded copy is complete, then the cached file; a paused
 * preload starts no download until the pager rests again.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadManagerTest {
    private String base;
    private Context context;

    @Before
    public void setUp() {
        base = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        ProxyVideoCacheManager.clearAllCache(context);
    }

    @Test
    public void playUrlIsTheUrlUntilCachedThenTheCachedFile() throws Exception {
        PreloadManager manager = PreloadManager.getInstance(context);
        String url = base + "files/video1.mp4";
        assertEquals(url, manager.getPlayUrl(url));

        manager.resumePreload(0, false);
        manager.addPreloadTask(url, 1);
        TestSupport.await(() -> !manager.getPlayUrl(url).equals(url));
        File cached = new File(Uri.parse(manager.getPlayUrl(url)).getPath());
        assertTrue(cached.isFile() && cached.length() > 0);

        manager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(context);
        assertEquals(url, manager.getPlayUrl(url));
    }

    @Test
    public void pausedPreloadWaitsForThePagerToRest() throws Exception {
        PreloadManager manager = PreloadManager.getInstance(context);
        String url = base + "files/video2.mp4";
        manager.pausePreload(0, false);
        manager.addPreloadTask(url, 2);
        Thread.sleep(300);
        assertEquals(url, manager.getPlayUrl(url));

        manager.resumePreload(1, false);
        TestSupport.await(() -> manager.getPlayUrl(url).startsWith("file:"));
        manager.removeAllPreloadTask();
    }
}
