package com.dorrivik.pdc.imageloader;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine handed to the picture picker; one shared instance.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
