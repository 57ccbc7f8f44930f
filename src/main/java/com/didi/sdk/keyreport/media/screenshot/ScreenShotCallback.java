package com.didi.sdk.keyreport.media.screenshot;

import android.net.Uri;

/**
 * Receives the result as a Uri; ScreenShotService uses its own nested ScreenshotCallback instead.
 */
public interface ScreenShotCallback {
    /**
     * 结果回调
     * @param uri
     * @return
     */
    boolean onFinish(Uri uri);
}
