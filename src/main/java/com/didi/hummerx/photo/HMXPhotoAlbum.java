/*
 * Exposes saveToAlbum to JavaScript as the HMXPhotoAlbum component. It saves a screenshot of the
 * view as a file and also copies that file into the photo album, because it hands all the work to
 * Save2StorageHelper with the album flag set to true.
 */
package com.didi.hummerx.photo;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.component.view.HMBase;

@Component("HMXPhotoAlbum")
@Keep
public class HMXPhotoAlbum {

    private static final String TAG = "HMXPhotoAlbum";

    @JsMethod("saveToAlbum")
    public static void saveToAlbum(Context context, HMBase<View> hmBase, String filename, float compressLevel,
                                   JSCallback successCallback, JSCallback failCallback) {
        Save2StorageHelper.checkAndSave(context, hmBase, filename,
                compressLevel, successCallback, failCallback, true);
    }
}
