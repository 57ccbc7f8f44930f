/*
 * Script-facing component that captures an element as a JPEG in the screenshot directory. It
 * passes false for the album flag, so the file is never copied into the photo album. The call
 * returns at once; the outcome is reported through the callbacks.
 */
package com.didi.hummerx2.photo;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummer2.render.Element;

@HMComponent("HMXScreenShot")
@Keep
public class HMXScreenShot extends Component {
    private final static String TAG = "HMXScreenShot";
    public HMXScreenShot(HummerContext hummerContext) {
        super(hummerContext);
    }

    /**
     * Differs from HMXPhotoAlbum.saveToAlbum only in that last flag, so both share the same
     * validation and error codes.
     */
    @HMMethod("takeScreenShot")
    public static void takeScreenShot(
            final Context context,
            final Element element,
            final String fileName,
            final float quality,
            final JsiFunction success,
            final JsiFunction fail) {
        Save2StorageHelper.saveElement(context, element, fileName, quality, success, fail, false);
    }

}
