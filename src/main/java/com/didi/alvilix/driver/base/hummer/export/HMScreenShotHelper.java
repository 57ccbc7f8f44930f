/*
 * Lets scripts capture the current top activity as a Bitmap and save it asynchronously in the app
 * image directory under a given name. An empty or null name does nothing.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component(value = "ScreenShotHelper")
@KeepClassMember
class HMScreenShotHelper {

    public HMScreenShotHelper() {
    }

    @JsMethod("takeScreenShot")
    public static void takeScreenShot(String name, JSCallback jsCallback) {

        if (!TextUtils.isEmpty(name)) {
            String fileName = name;
            // The suffix is added only when ".jpg" appears nowhere in the name: "photo" becomes
            // "photo.jpg", while "photo.jpg" and "photo.jpg.bak" are kept as given.
            if (!name.contains(".jpg")) {
                fileName = name + ".jpg";
            }
            Bitmap bitmap = UIUtils.captureScreenshot(ActivityMaintenance.getInstance().getTopActivity());
            ImageUtils.saveBitmapAsync(bitmap, FileUtil.getImageDir(), fileName, 20);
        }
    }
}
