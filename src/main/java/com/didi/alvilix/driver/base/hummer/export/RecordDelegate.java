/*
 * Exposes audio recording to Hummer scripts as static methods that forward to the RecordManager
 * singleton, so every script instance drives the same recorder. Control calls such as start,
 * pause, resume, stop, reset and slice pass straight through. The listener setters wrap a script
 * callback in the recorder's or uploader's listener interface and turn each event into numbers or
 * strings the script can read. Permission is checked two ways: through RecordManager with a 1 or 0
 * callback, or through EasyPermissions with a returned boolean.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;

import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.record.RecordManager;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.sdk.audiorecorder.helper.AudioUploader;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.google.gson.Gson;

import pub.devrel.easypermissions.EasyPermissions;

@Component("RecordDelegate")
@KeepClassMember
public class RecordDelegate  {
    private static final String TAG = "RecordDelegate";
    /**
     * Codes sent to the status-change callback, one per recorder event; scripts must compare
     * against these same values.
     */
    private static int STATE_PAUSE = 3;
    private static int STATE_RESUME = 2;
    private static int STATE_START = 4;
    private static int STATE_STOP = 5;
    private static int RECORD_REQUEST_CODE = 1010;


    @JsMethod("checkPermission")
    public static void checkPermission(final JSCallback callback) {
        // With no callback there is nobody to report to, so the permission check itself is
        // skipped.
        if (callback == null) return;
        if (RecordManager.getInstance().checkRecordPermission()) {
            // 1 means RecordManager reports the record permission as held; the 0 below means it
            // does not.
            callback.call(1);
        } else {
            callback.call(0);
        }
    }

    @JsMethod("getRecordStatus")
    public static int getRecordStatus() {
        return RecordManager.getInstance().getRecordStatus();
    }

    @JsMethod("initRecord")
    public static void initRecord(String sessionId, String isContinuousUpload, String isSliceUpload) {
    }

    @JsMethod("isRecording")
    public static boolean isRecording () {
        return RecordManager.getInstance().isRecording();
    }

    @JsMethod("pauseRecord")
    public static void pauseRecord () {
        RecordManager.getInstance().pauseRecord();
    }

    @JsMethod("resetRecord")
    public static void resetRecord () {
        RecordManager.getInstance().resetRecord();
    }

    @JsMethod("resumeRecord")
    public static void resumeRecord () {
        RecordManager.getInstance().resumeRecord();
    }

    @JsMethod("resumeUploadTasks")
    public static void resumeUploadTasks () {
        // ensureRecordManager runs before the resume, unlike the other control methods, which call
        // the manager directly.
        RecordManager.getInstance().ensureRecordManager();
        RecordManager.getInstance().resumeUploadTasks();
    }

    @JsMethod("setMicSilenceListener")
    public static void setMicSilenceListener (final JSCallback listener) {
        // A null listener returns before anything reaches RecordManager, so this call sets no
        // silence listener; the other listener setters below follow the same rule.
        if (listener == null) return;
        RecordManager.getInstance().setMicSilenceListener(new AudioRecorder.OnMicSilenceListener() {
            @Override
            public void onSilenceChanged(boolean isSilence) {
                if (listener != null) {
                    // Silence is sent as 1 and sound as 0, since the callback gets a number rather
                    // than a boolean.
                    listener.call(isSilence ? 1: 0);
                }
            }
        });
    }

    @JsMethod("setRecordErrorListener")
    public static void setRecordErrorListener (final JSCallback errorListener) {
        if (errorListener == null) return;
        RecordManager.getInstance().setRecordErrorListener(new AudioRecorder.OnErrorListener() {
            @Override
            public void onError(int i) {
                // The recorder's int error code is forwarded unchanged.
                errorListener.call(i);
            }
        });

    }

    @JsMethod("setRecordStatusChangeListener")
    public static void setRecordStatusChangeListener(final JSCallback recordListener) {
        if (recordListener == null) return;
        // Each of the four recorder events maps to one STATE_ code; for example, a pause sends 3
        // and a stop sends 5.
        RecordManager.getInstance().setRecordListener(new AudioRecorder.RecordListener() {

            @Override
            public void onPause() {
                recordListener.call(STATE_PAUSE);
            }

            @Override
            public void onResume() {
                recordListener.call(STATE_RESUME);
            }

            @Override
            public void onStart() {
                recordListener.call(STATE_START);
            }

            @Override
            public void onStop() {
                recordListener.call(STATE_STOP);
            }
        });
    }

    @JsMethod("setRecordUploadListener")
    public static void setRecordUploadListener (final JSCallback uploadListener) {
        if (uploadListener == null) return;
        RecordManager.getInstance().setUploadListener(new AudioUploader.UploadListener() {
            @Override
            public void onFail(RecordResult recordResult, int i, Throwable e) {
                // A failure sends four values: "0", the result as Gson JSON (empty string when
                // null), the uploader's int code, and the exception message (empty when there is
                // none). Success below sends only "1" and the JSON, so a script can tell them
                // apart by the first value.
                String s = recordResult != null ? (new Gson()).toJson(recordResult) : "";
                uploadListener.call("0", s, i, e != null ? e.getMessage() : "");
            }

            @Override
            public void onSuccess(RecordResult recordResult) {
                String s = recordResult != null ? (new Gson()).toJson(recordResult) : "";
                uploadListener.call("1", s);
            }
        });
    }

    @JsMethod("sliceAudioFile")
    public static void sliceAudioFile() {
        RecordManager.getInstance().sliceAudioFile();
    }

    @JsMethod("startRecord")
    public static void startRecord() {
        RecordManager.getInstance().startRecord();
    }

    @JsMethod("stopRecord")
    public static void stopRecord() {
        RecordManager.getInstance().stopRecord();
    }

    @JsMethod("syncCheckPermission")
    public static boolean syncCheckPermission(Context context, JSCallback callback) {
        // Checks PermissionUtils.AUDIO_PERMISSIONS with EasyPermissions against the given context
        // and returns the answer at once, instead of going through RecordManager as
        // checkPermission does.
        return EasyPermissions.hasPermissions(context, PermissionUtils.AUDIO_PERMISSIONS);
    }

    @JsMethod("updateSpeechDetectParams")
    public static void updateSpeechDetectParams(long count) {
        // Receives the long that the invoker narrowed from the script number and passes it through
        // unchanged.
        RecordManager.getInstance().updateSpeechDetectParams(count);
    }
}
