/*
 * Script-callable entry point that turns a file path into a File and passes it, with the two
 * callbacks, to the UploadManager singleton.
 */
package com.didi.daijia.driver.component.quality;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.io.File;

@Component("UploadHelper")
@KeepClassMember
public class UploadHelper {
    private static String TAG = "UploadHelper";

    @JsMethod("uploadAuditPhoto")
    public static void uploadAuditPhoto(long activityId, String path, JSCallback successCallback, JSCallback failureCallback){
        // A null or empty path stops here.
        if (path == null || path.length() == 0) {
            DJLog.logData(TAG,"Upload photo, path is null");
            // Neither callback is called on this path, so the script side gets no result.
            return;
        }
        DJLog.logData(TAG,"Upload photo, path=" + path);
        // The file is not checked for existence before the request is queued.
        File photoFile = new File(path);
        // Either callback may be null; UploadManager skips a null callback when that outcome
        // arrives.
        UploadManager.getInstance().uploadAuditPhotoWithCallbacks(activityId, photoFile, successCallback, failureCallback);
    }
}
