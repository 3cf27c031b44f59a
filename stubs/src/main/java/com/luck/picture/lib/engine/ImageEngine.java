/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.engine.ImageEngine): the image loader the
 * gallery would draw its thumbnails with. The stand-in hands picking to the system's picker, so it
 * never calls the engine; the interface only types loadImageEngine's argument.
 */
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
