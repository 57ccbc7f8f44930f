/*
 * Backs the device module on Android: screen-lock checks go to CommonUtils, and screenshots are
 * captured from the top activity and saved under the image directory with a .jpg name. Screenshot
 * results are reported through the given callbacks, not a return value, and each request ends in
 * at most one of them.
 */
package com.didi.alvilix.driver.drn.turbomodules.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.drn.hummer.framework.engine.HMCallback;
import com.didi.drn.hummer.framework.engine.HMCallbackMap;
import com.didi.drn.hummer.framework.utils.UIThreadUtils;
import com.didi.drn.hummerx.utils.HMXIUtils;
import com.didi.ph.foundation.log.PLog;

public class DeviceServiceImpl implements DeviceService {
    @Override
    public String getDeviceBrand() {
        return "";
    }

    @Override
    public boolean killApp() {
        return false;
    }

    @Override
    public boolean uninstallApp(String bundle) {
        return false;
    }

    @Override
    public double getOSVersion() {
        return 0;
    }

    @Override
    public boolean openSystemSettings() {
        return false;
    }

    @Override
    public boolean isScreenLocked(Activity currentActivity) {
        return CommonUtils.isScreenLocked(currentActivity);
    }

    @Override
    public void takeScreenShot(String path, HMCallback successCallback, HMCallbackMap failCallback) {
        PLog.info("DeviceServiceImpl", "takeScreenShot");
        // An empty or null path is rejected before any UI work, so this fail callback runs on the
        // caller's thread rather than being posted to the UI thread.
        if (TextUtils.isEmpty(path)) {
            PLog.info("DeviceServiceImpl", "takeScreenShot path is empty");
            if (failCallback != null) {
                failCallback.call(HMXIUtils.createError(1000000, "path is empty.").toMap());
            }
            return;
        }
        // A path containing .jpg anywhere is kept as is: shot becomes shot.jpg, while a.jpg.png
        // stays unchanged.
        if (!path.contains(".jpg")) {
            path = path + ".jpg";
        }
        // A final copy is needed for the runnable to capture, because path itself was reassigned
        // above.
        final String finalPath = path;
        // The top-activity lookup, the capture and both callbacks run inside this UI-thread
        // runnable.
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = ActivityMaintenance.getInstance().getTopActivity();
                if (null == topActivity) {
                    PLog.info("DeviceServiceImpl", "takeScreenShot topActivity is empty");
                    if (failCallback != null) {
                        failCallback.call(HMXIUtils.createError(1011001, "topActivity is empty.").toMap());
                    }
                } else {
                    PLog.info("DeviceServiceImpl", "takeScreenShot success");

                    Bitmap screenBitmap = UIUtils.captureScreenshot(topActivity);
                    // The success callback follows as soon as saveBitmapAsync returns, without
                    // waiting on any result from the save.
                    ImageUtils.saveBitmapAsync(screenBitmap, FileUtil.getImageDir(), finalPath, 20);

                    if (successCallback != null) {
                        successCallback.call();
                    }
                }
            }
        });
    }

    @Override
    public boolean openBrowser(String url) {
        return false;
    }
}
