/*
 * Exposes takeScreenShot to JavaScript as the HMXScreenShot component. It writes the screenshot
 * only to the screenshot directory, because it passes false and Save2StorageHelper then skips the
 * album copy.
 */
package com.didi.hummerx.photo;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.component.view.HMBase;

@Component("HMXScreenShot")
@Keep
public class HMXScreenShot {

    private static final String TAG = "HMXScreenShot";

    @JsMethod("takeScreenShot")
    public static void takeScreenShot(Context context, HMBase hmBase, String filename, float compressLevel,
                                      JSCallback successCallback, JSCallback failCallback) {
        Save2StorageHelper.checkAndSave(context, hmBase, filename,
                compressLevel, successCallback, failCallback, false);
    }
}
