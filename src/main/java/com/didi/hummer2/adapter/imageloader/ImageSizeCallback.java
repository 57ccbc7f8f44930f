package com.didi.hummer2.adapter.imageloader;

/**
 * Gets the size of a loaded image in pixels; 0 by 0 when it could not be loaded.
 */
public interface ImageSizeCallback {
    void a(int width, int height);
}
