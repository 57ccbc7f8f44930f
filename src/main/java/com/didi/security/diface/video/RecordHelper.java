/*
 * Decides from network type and file size whether a recorded video is uploaded or deleted, and
 * sends it encrypted with a freshly generated key. uploadFileIfAllowed and reportVideoFailure
 * apply the same limits: Wi-Fi is checked first against maxWifiSizeMb, then 4G or 5G against
 * maxMobileSizeMb, and any other network deletes the file. uploadFile posts the video with session
 * parameters and records outcomes through buryPoint when one is set. sendVideoFailReport attaches
 * camera and temperature diagnostics and sends the request from a handler without recording the
 * result.
 */
package com.didi.security.diface.video;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.FingerCameraHolder;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordHelper {
    public static String UPLOAD_PATH = "/dd_face_upload_universal_video";
    public static String UPLOAD_ENCRYPT_PATH = "/dd_face_upload_universal_video_encrypt";
    /**
     * Both limits are in megabytes and are compared with the file size in kilobytes multiplied by
     * 1024.
     */
    public int maxMobileSizeMb = 2;//M
    public int maxWifiSizeMb = 20;//M
    /**
     * Replaced on every uploadFile call; the same key encrypts both the file and the form values,
     * and is itself sent encrypted as "sc".
     */
    public byte[] encryptKey = null;
    /**
     * Taken once when the object is created; when it is null, appVersion falls back to the default
     * version.
     */
    public Context context = OneSdkManager.getAppContext();

    public BuryPoint buryPoint;

    public RecordHelper(int maxMobileSizeMb, int maxWifiSizeMb) {
        this.maxMobileSizeMb = maxMobileSizeMb;
        this.maxWifiSizeMb = maxWifiSizeMb;
    }

    /**
     * Only the types "4g" and "5g" count; any other mobile type makes the callers delete the file
     * instead of uploading it.
     */
    public final boolean isFastMobileNetwork() {
        final String type = NetworkUtils.getNetworkState(context).type;
        return "4g".equals(type) || "5g".equals(type);
    }

    public final void uploadFile(File videoFile) {
        encryptKey = Encrypter.generateKey();

        JSONObject extraJson = new JSONObject();
        try {
            // 公参加密
            extraJson.put("sc", Encrypter.encryptKey(encryptKey));
            extraJson.put("channel", "1");
            extraJson.put("sdkVersion", OneSdkManager.getSdkVersion());
            extraJson.put("appVersion", context != null ? WsgSecInfo.getAppVersion(context) : WsgSecInfo.getDefaultAppVersion());
            extraJson.put("q", OneSdkManager.getEncodedWsgToken());
        } catch (Throwable e) {
            // A failure while filling extraJson is recorded as exception0, and the upload still
            // proceeds with whatever fields were already set.
            e.printStackTrace();
            if (buryPoint != null) {
                buryPoint.trackEvent("startUpload", "exception0 : " + e.getMessage());
            }
        }

        if (buryPoint != null) {
            // Logged before the upload, which is attempted even when the file does not exist.
            buryPoint.trackEvent("startUpload", "exists : " + videoFile.exists());
        }
        final Map<String, Object> formMap = new HashMap<>();

        try {
            // The encrypted copy returned here is what gets uploaded; videoFile itself is left in
            // place.
            File newFile = Encrypter.encryptFile(videoFile, encryptKey);
            OneSdkParam params = OneSdkManager.getBusinessStrategy().getSdkParam();
            formMap.put("video", newFile);
            formMap.put("token", params.token);
            formMap.put("bizCode", params.bizCode);
            formMap.put("sessionId", params.oneId);
            formMap.put("extra", extraJson.toString());

            RpcServiceFactory factory = new RpcServiceFactory(context);

            String api = ApiUtil.riskGatewayPath;
            if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
                api += UPLOAD_ENCRYPT_PATH;
            } else {
                api += UPLOAD_PATH;
            }

            DiFaceService service = factory.newRpcService(DiFaceService.class, OneSdkManager.getFullUrl(api));
            // Every form value passes through ParamsEncryptUtil with the same key before posting,
            // and the first argument is null.
            service.postMultipart(null, ParamsEncryptUtil.encryptParams(formMap, encryptKey), new RpcService.Callback<String>() {
                @Override
                public void onSuccess(String value) {
                    try {
                        JSONObject json = new JSONObject(value);
                        JSONObject data = json.getJSONObject("data");
                        // If the response has no "data" object, this throws a
                        // JSONException, which the JSONException handler records.
                        int code = data.optInt("code");
                        String message = data.optString("message");

                        // getBuryPoint reads the field when the response arrives, so a buryPoint
                        // assigned after the call is still used.
                        if (getBuryPoint(RecordHelper.this) != null) {
                            getBuryPoint(RecordHelper.this).trackEvent("uploadResult", "code : " + code + "  message : " + message);
                        }
                    } catch (JSONException e) {
                        // A response body that is not valid JSON is recorded as the upload result.
                        if (getBuryPoint(RecordHelper.this) != null) {
                            getBuryPoint(RecordHelper.this).trackEvent("uploadResult", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    if (getBuryPoint(RecordHelper.this) != null) {
                        getBuryPoint(RecordHelper.this).trackEvent("uploadResult", e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            // Errors from encryption, parameter lookup or building the request are recorded as
            // exception1, and nothing is retried.
            e.printStackTrace();
            if (buryPoint != null) {
                buryPoint.trackEvent("startUpload", "exception1 : " + e.getMessage());
            }
        }
    }

    /**
     * 校验录制视频文件size，满足条件时上传，否则删除:   4G/5G 不超过 maxMobileSizeMb   或者  wifi 不超过 maxWifiSizeMb
     *
     * @param filePath 文件路径
     */
    public void uploadFileIfAllowed(String filePath) {
        // netType starts as "default" so that the exception event still names a type if the first
        // lines throw.
        String netType = "default";
        try {
            File videoFile = new File(filePath);
            // Bytes become kilobytes by truncation, and a missing file has length 0 and passes
            // either limit. Example: 21,000,000 bytes gives 20507 KB, which is above the 20480 KB
            // limit when maxWifiSizeMb is 20, so the file is deleted.
            long length = videoFile.length() / 1024;//KB
            // Wi-Fi is checked before mobile, so the mobile limit is used only when Wi-Fi is not
            // reported.
            if (NetworkUtils.isWifi(context)) {
                netType = "wifi";
                //wifi,如果不超过上限 上传 否则删除
                if (length <= maxWifiSizeMb * 1024) {
                    uploadFile(videoFile);
                } else {
                    videoFile.delete();
                }
            } else if (isFastMobileNetwork()) {
                netType = "4/5g";
                //4G/5G,如果不超过上限 上传 否则删除
                if (length <= maxMobileSizeMb * 1024) {
                    uploadFile(videoFile);
                } else {
                    videoFile.delete();
                }
            } else {
                netType = "other";
                videoFile.delete();
            }
            // Sent after the upload or delete decision, and reports the truncated kilobyte size.
            if (buryPoint != null) {
                buryPoint.trackEvent("beforeUpload", "netType : " + netType + "  length : " + length);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (buryPoint != null) {
                buryPoint.trackEvent("beforeUpload", "netType : " + netType + "  exception : " + e.getMessage());
            }
        }
    }

    public RecordHelper(int maxMobileSizeMb, int maxWifiSizeMb, BuryPoint buryPoint) {
        this.maxMobileSizeMb = maxMobileSizeMb;
        this.maxWifiSizeMb = maxWifiSizeMb;
        this.buryPoint = buryPoint;
    }

    /**
     * Uses the same network and size rule as uploadFileIfAllowed, but an allowed file is sent as a
     * failure report. No tracking events are sent, and errors are only printed.
     */
    public void reportVideoFailure(String filePath) {
        try {
            File videoFile = new File(filePath);
            long length = videoFile.length() / 1024;//KB
            if (NetworkUtils.isWifi(context)) {
                //wifi,如果不超过上限 上传 否则删除
                if (length <= maxWifiSizeMb * 1024) {
                    sendVideoFailReport(videoFile);
                } else {
                    videoFile.delete();
                }
            } else if (isFastMobileNetwork()) {
                //4G/5G,如果不超过上限 上传 否则删除
                if (length <= maxMobileSizeMb * 1024) {
                    sendVideoFailReport(videoFile);
                } else {
                    videoFile.delete();
                }
            } else {
                videoFile.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the report form on the calling thread, then posts a zero-delay task to the
     * DiSafetyThreadManager handler that encrypts the video with the same key and sends the
     * request. Any exception in the synchronous part is dropped without a report.
     */
    public final void sendVideoFailReport(final File videoFile) {
        try {
            OneSdkParam params = OneSdkManager.getBusinessStrategy().getSdkParam();
            final Map<String, Object> formMap = new HashMap();
            formMap.put("oneId", params.oneId);
            formMap.put("token", params.token);
            formMap.put("bizCode", params.bizCode);
            JSONObject dataJson = new JSONObject();
            final byte[] key = Encrypter.generateKey();
            dataJson.put("sc", Encrypter.encryptKey(key));
            dataJson.put("channel", "1");
            dataJson.put("sdkVersion", OneSdkManager.getSdkVersion());
            dataJson.put("clientOS", "Android" + WsgSecInfo.getOsVersion());
            dataJson.put("appVersion", context != null ? WsgSecInfo.getAppVersion(context) : WsgSecInfo.getDefaultAppVersion());
            dataJson.put("temperature1", ApolloHolder.getTemperatureStartList().toString());
            dataJson.put("temperature2", ApolloHolder.getTemperatureEndList().toString());
            dataJson.put("fingerprintCameraSwitch", ApolloHolder.isFingerprintCameraEnabled());
            dataJson.put("fingerprintCameraLength", ApolloHolder.getFingerprintCameraLength());
            dataJson.put("temperature1SetupTemperatureStarTime", FingerCameraHolder.getLastCaptureTime());
            dataJson.put("temperature2SetupTemperatureStarTime", FingerCameraHolder.getLastDetectTime());
            dataJson.put("temperature1SetupTemperatureEndTime", FingerCameraHolder.getLastUploadTime());
            dataJson.put("temperature2SetupTemperatureEndTime", FingerCameraHolder.getLastFocusTime());
            dataJson.put("temperature1SetupTemperatureSuccess", FingerCameraHolder.isCaptureEnabled());
            dataJson.put("temperature2SetupTemperatureSuccess", FingerCameraHolder.isFlashEnabled());
            dataJson.put("recorderStarTime", FingerCameraHolder.getStartTime());
            dataJson.put("allCount", FingerCameraHolder.getFrameCount());
            dataJson.put("hardwareSupportLevel", FingerCameraHolder.getCameraState());
            dataJson.put("isUseCamera2", ApolloHolder.isApplyCamera2());
            dataJson.put("isEnableManualWB", FingerCameraHolder.isCameraReady());
            formMap.put("dataJson", dataJson.toString());
            // The four FingerCameraHolder timestamps are cleared only after they have been copied
            // into dataJson, so a later report sees 0 unless they are set again.
            FingerCameraHolder.setLastCaptureTime(0L);
            FingerCameraHolder.setLastDetectTime(0L);
            FingerCameraHolder.setLastUploadTime(0L);
            FingerCameraHolder.setLastFocusTime(0L);

            DiSafetyThreadManager.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The file is encrypted inside the task, so that work runs on the handler's
                    // thread rather than the caller's.
                    if (!TextUtils.isEmpty(videoFile.getAbsolutePath())) {
                        File video = Encrypter.encryptFile(new File(videoFile.getAbsolutePath()), key);
                        formMap.put("video1", video);
                    }
                    RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getAppContext());
                    String api = ApiUtil.riskGatewayPath;
                    if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
                        // The apiVersion query is part of the path string passed to getFullUrl.
                        api += "/dd_face_report_video_fail_encrypt?apiVersion=1.0.0";
                    } else {
                        api += "/dd_face_report_video_fail?apiVersion=1.0.0";
                    }
                    OneSdkService service = factory.newRpcService(OneSdkService.class, OneSdkManager.getFullUrl(api));
                    // Both callbacks are empty, so the outcome of the report is not observed.
                    service.postMultipartSecureTimed(ParamsEncryptUtil.encryptParams(formMap, key), null, new RpcService.Callback<String>() {
                        @Override
                        public void onSuccess(String value) {
                        }

                        @Override
                        public void onFailure(IOException e) {
                        }
                    });
                }
            }, 0L);
        } catch (Throwable e) {
        }
    }

    /**
     * Static accessor that the anonymous callbacks in uploadFile use to reach the enclosing
     * instance's buryPoint.
     */
    public static BuryPoint getBuryPoint(RecordHelper recordHelper) {
        return recordHelper.buryPoint;
    }

}
