/*
 * Runs PreloadManager against the test server's video1.mp4: it clears the cache, resumes
 * preloading, adds a task for the url and polls until getPlayUrl changes. It then checks that the
 * answer is a path to a non-empty file, and that removing the tasks and clearing the cache brings
 * back the plain url.
 */
package com.dorrivik.pdc.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.utils.cache.PreloadManager;
import com.dorrivik.pdc.utils.cache.ProxyVideoCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** getPlayUrl answers the url until the preloaded copy is complete, then the cached file. */
@RunWith(RobolectricTestRunner.class)
public class PreloadManagerTest {

    @Test
    public void playUrlIsTheUrlUntilCachedThenTheCachedFile() throws Exception {
        String url = TestSupport.startServer() + "files/video1.mp4";
        Context context = RuntimeEnvironment.getApplication();
        // Cleared first so that a copy left by an earlier run cannot make the first assertion see
        // a cached file.
        ProxyVideoCacheManager.clearAllCache(context);
        PreloadManager manager = PreloadManager.getInstance(context);
        assertEquals(url, manager.getPlayUrl(url));

        manager.resumePreload(0, false);
        manager.addPreloadTask(url, 1);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !manager.getPlayUrl(url).equals(url);
            }
        });
        // The cached answer is a uri, and its path part names the file on disk.
        File cached = new File(Uri.parse(manager.getPlayUrl(url)).getPath());
        assertTrue(cached.isFile() && cached.length() > 0);

        manager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(context);
        assertEquals(url, manager.getPlayUrl(url));
    }
}
