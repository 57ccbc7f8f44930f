/*
 * Script-facing component that saves a rendered element's snapshot as a JPEG. It then asks for a
 * copy in the photo album. All the work is delegated to Save2StorageHelper with the album flag set
 * to true. Success or failure reaches the script only through the given callbacks.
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

@HMComponent("HMXPhotoAlbum")
@Keep
public class HMXPhotoAlbum extends Component {
    private final static String TAG = "HMXPhotoAlbum";
    public HMXPhotoAlbum(HummerContext hummerContext) {
        super(hummerContext);
    }

    /**
     * Static, so the invoker can call it without the instance it creates. Passing true makes the
     * helper copy the saved file into the album once the save succeeds.
     */
    @HMMethod("saveToAlbum")
    public static void saveToAlbum(
            final Context context,
            final Element element,
            final String fileName,
            final float quality,
            final JsiFunction success,
            final JsiFunction fail) {
        Save2StorageHelper.saveElement(context, element, fileName, quality, success, fail, true);
    }

}
