package com.didi.sdk.safety.onealarm.record;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.sdk.safety.onealarm.RecordInfo;
import com.didi.sdk.safety.onealarm.RetDialogCallback;

/**
 * Mutable static recording settings shared by the recorder context; the values stay at their
 * defaults until the init methods run.
 */
public class RecordConfig {

    // 录音接口默认地址
    public static String RECORD_LINK = "https://api.ride.example/gulfstream/csi/v1/service/voice/pSubmitVoiceEvidence";
    public static boolean SHOW_RECORD = false;
    // 是否需要进行录音提前授权
    public static boolean RECORD_AUTH = false;

    public static String TOKEN;
    public static int PRODUCT;
    public static String OID;
    public static String LANG;

    // 录音所属的报警位置（经度、纬度）和报警服务地址
    public static String LNG;
    public static String LAT;
    public static String SERVER_URL;

    /**
     * The caller name under which an alarm recording is filed; a cancel in the Guangdong mode is
     * only sent for a call, not for a recording.
     */
    public static final String CALLER_RECORD = "record";

    /**
     * Told the caller name under which the recording is filed.
     */
    public interface Formcall {
        void formcall(String id);
    }

    /**
     * Files the coming recording under the order and place of the alarm. Without the user's
     * advance consent on record yet, it is asked for once more.
     */
    public static void initBusinessInfo(String oid, String lng, String lat, Context context, String serverUrl, Formcall formcall) {
        OID = oid;
        LNG = lng;
        LAT = lat;
        SERVER_URL = serverUrl;
        if (!RECORD_AUTH) {
            SafetyUploadService.auth(context);
        }
        if (formcall != null) {
            formcall.formcall(CALLER_RECORD);
        }
    }

    /**
     * Starts the alarm recorder ("flash" business) and tells the callback whether it runs.
     */
    public static void startRecord(RetDialogCallback callback) {
        AudioRecordManager manager = AudioRecordManager.get();
        manager.setBusinessAlias("flash");
        manager.startRecord();
        if (callback != null) {
            callback.onRecordStarted(manager.isRecording());
        }
    }

    public static void stopRecord() {
        AudioRecordManager.get().stopRecord();
    }

    /**
     * Sends the recorded slices that are still waiting for upload.
     */
    public static void resumeUpload() {
        AudioRecordManager.get().resumeUploadTasks();
    }

    public static void initRecordInfo(RecordInfo recordInfo) {
        // An empty recordLink keeps the current link, but the show and auth flags are always
        // overwritten.
        if (!TextUtils.isEmpty(recordInfo.recordLink)) {
            RECORD_LINK = recordInfo.recordLink;
        }

        SHOW_RECORD = recordInfo.showRecord;
        RECORD_AUTH = recordInfo.recordAuth;
    }

    public static void initBusInfo(String token, int product, String oid, String language) {
        TOKEN = token;
        PRODUCT = product;
        OID = oid;
        LANG = language;
    }

    public static boolean isAllowRecord() {
        // Recording requires a link, the show flag, and a user who is logged in right now.
        return !TextUtils.isEmpty(RECORD_LINK) && SHOW_RECORD && OneLoginFacade.getStore().isLoginNow();
    }
}
