/*
 * Routes script calls on the FSPhoto component to an HMFSPhoto instance built with the hosting
 * page's context. Each case unpacks positional arguments. Callbacks are cast to JSCallback and
 * sources are turned into text. Numeric options are read through Number, and lists of file paths
 * arrive as JSON text that Gson parses into a List of String. Results reach the script only
 * through callbacks, and invoke returns null in every case.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FSPhoto$$Invoker extends BaseInvoker<HMFSPhoto> {
    @Override
    public String getName() {
        return "FSPhoto";
    }

    @Override
    public HMFSPhoto createInstance(JSValue thisObject, Object[] args) {
        // The instance is bound to the Android context held by mHummerContext for the page that
        // created it.
        return new HMFSPhoto(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMFSPhoto target, String method, Object[] args) {
        switch (method) {
            case "takePhotoWithOutAlbum": {
                // A missing or null callback is passed on as null. A non-null value that is not a
                // JSCallback throws ClassCastException here.
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                target.takePhotoWithOutAlbum(callback);
                break;
            }
            case "takePhotoWithPersistent": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                target.takePhotoWithPersistent(callback);
                break;
            }
            case "takePhoto": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                target.takePhoto(callback);
                break;
            }
            case "compressImage": {
                String source = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The size may arrive as any Number type. longValue truncates fractions, so 1024.9
                // becomes 1024, and an omitted size becomes 0.
                long maxSize = (args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0);
                JSCallback callback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                target.compressImage(source, maxSize, callback);
                break;
            }
            case "compressImageAdvanced": {
                String source = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The argument order differs from compressImage: the callback comes second, with
                // width and height after it.
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                // intValue truncates, so a width of 720.6 becomes 720. Omitted dimensions are
                // passed as 0.
                int targetWidth = (args.length > 2 && args[2] != null ? ((Number) args[2]).intValue() : 0);
                int targetHeight = (args.length > 3 && args[3] != null ? ((Number) args[3]).intValue() : 0);
                target.compressImageAdvanced(source, callback, targetWidth, targetHeight);
                break;
            }
            case "compressPhoto": {
                String source = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                target.compressPhoto(source, callback);
                break;
            }
            case "compressValetImage": {
                String source = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Read the same way as the size in compressImage, so an omitted value becomes 0.
                long sizeKb = (args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0);
                JSCallback callback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                target.compressValetImage(source, sizeKb, callback);
                break;
            }
            case "clearPersistentDir":
                target.clearPersistentDir();
                break;
            case "uploadPhoto": {
                // The first argument must be JSON text such as ["a.jpg","b.jpg"], which Gson
                // parses into a two-element list. A non-String value throws ClassCastException,
                // and a missing one gives a null list.
                List<String> filePaths = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<List<String>>() {
                }.getType()) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                target.uploadPhoto(filePaths, callback);
                break;
            }
            case "uploadPrivacyPhoto": {
                // Parsed like uploadPhoto, so the paths must be given as the same JSON array text.
                List<String> filePaths = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<List<String>>() {
                }.getType()) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                target.uploadPrivacyPhoto(filePaths, callback);
                break;
            }
        }
        return null;
    }
}
