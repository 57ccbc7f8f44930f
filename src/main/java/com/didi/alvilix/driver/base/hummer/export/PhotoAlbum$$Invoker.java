/*
 * Routes script calls on PhotoAlbum objects to instance methods of HMPhotoAlbum, unpacking the
 * positional argument array for each. Paths arrive as text, the upload list as a JSON string, and
 * callbacks as JSCallback objects passed through untouched. Every case returns null to the script,
 * and an unrecognised method name calls nothing.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import com.didi.daijia.driver.base.hummer.export.HMPhotoAlbum;

/**
 * The script name PhotoAlbum maps to HMPhotoAlbum, and each instance is built from the context
 * returned by mHummerContext.getContext().
 */
public class PhotoAlbum$$Invoker extends BaseInvoker<HMPhotoAlbum> {

    @Override
    public String getName() {
        return "PhotoAlbum";
    }

    @Override
    public HMPhotoAlbum createInstance(JSValue thiz, Object[] params) {
        return new HMPhotoAlbum(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMPhotoAlbum instance, String method, Object[] params) {
        // Each case calls the instance created for the script object, not a static method.
        switch(method){
            case "compressPhoto":
                String photoPath = null;

                if (params.length > 0) {
                    Object photoPathValue = params[0];
                    if (photoPathValue != null) {
                        // String.valueOf keeps a non-string path value from throwing; a null or
                        // missing path is passed as null.
                        photoPath = String.valueOf(photoPathValue);
                    }
                }

                JSCallback compressCallback = null;

                if (params.length > 1) {
                    if(params[1] != null){
                        compressCallback = (JSCallback) params[1];
                    }
                }

                instance.compressPhoto(
                        photoPath,compressCallback
                );
                break;
            case "pickerPhoto":
                // pickerPhoto takes its callback as its only argument, so it is read from index 0
                // rather than 1.
                JSCallback pickerCallback = null;

                if (params.length > 0) {
                    if(params[0] != null){
                        pickerCallback = (JSCallback) params[0];
                    }
                }

                instance.pickerPhoto(
                        pickerCallback
                );
                break;
            case "uploadPhoto":
                List<String> photoPaths = null;

                if (params.length > 0) {
                    if(params[0] != null){
                        // The list arrives as a JSON array string and is parsed with Gson, e.g.
                        // ["/a.jpg","/b.jpg"] becomes a two-element list; a null or missing
                        // argument leaves the list null.
                        photoPaths = HMGsonUtil.fromJson((String) params[0], new TypeToken<List<String>>(){}.getType());
                    }
                }

                JSCallback uploadCallback = null;

                if (params.length > 1) {
                    if(params[1] != null){
                        uploadCallback = (JSCallback) params[1];
                    }                }

                // Either value may be null here; handling of that is left to HMPhotoAlbum.
                instance.uploadPhoto(
                        photoPaths,uploadCallback
                );
                break;
            default:
                return null;
        }
        return null;
    }
}
