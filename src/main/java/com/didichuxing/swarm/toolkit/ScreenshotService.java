/*
 * Declares screenshot capture by an int type, with the resulting Uri reported through a Callback
 * that can also be registered on its own.
 */
package com.didichuxing.swarm.toolkit;

import android.net.Uri;

public interface ScreenshotService {

    interface Callback {

        void onScreenshotTaken(Uri uri);
    }

    void registerScreenshotCallback(Callback callback);

    void takeScreenshot(int type, Callback callback);
}
