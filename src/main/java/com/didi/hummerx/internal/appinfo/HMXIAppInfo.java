/*
 * Exposes to scripts, under the name HMXIAppInfo, one static check that asks the shared
 * RecordManager instance whether recording is in progress.
 */
package com.didi.hummerx.internal.appinfo;

import androidx.annotation.Keep;

import com.didi.alvilix.record.RecordManager;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("HMXIAppInfo")
@Keep
public class HMXIAppInfo {

    private static final String TAG = "HMXIAppInfo";


    @JsMethod("isRecording")
    public static boolean isRecording() {
        return RecordManager.getInstance().isRecording();
    }
}
