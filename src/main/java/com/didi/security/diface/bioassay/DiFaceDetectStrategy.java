/*
 * Runs one face liveness check on top of DetectStrategy. startDetect reads the guide response
 * (plan number, steady settings, capture info, color and extra settings), configures AlphaOnesdk
 * and builds either an FppDetectHelper, or a DetectHelper with an optional LivenessHelper. The
 * DetectHelper's listener turns per-frame results into tips, dialogs and voice prompts. For the
 * non-FPP plans, onDetectResult feeds frames to DetectHelper until a capture-finished callback
 * sets detectDone; the capture is then stored in captureData and handed to
 * businessStrategy.startUpload. Video recording, sensor collection and security reporting run
 * alongside and share the recording, videoPending and path fields with record callbacks and
 * work-thread runnables. Failures go through handleError, which either ends the check at once or
 * first uploads encrypted diagnostics and a best picture.
 */
package com.didi.security.diface.bioassay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.RandomPositionParam;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.safety.onesdk.util.JpgUtils;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.MemoryCollectUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diface.R;
import com.didi.security.diaudio.behavior.BehaviorTraceData;
import com.didi.security.diaudio.behavior.BehaviorTraceUploadParam;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diface.fpp.FppDetectHelper;
import com.didi.security.diface.utils.AESUtil;
import com.didi.security.diaudio.util.ApiUtil;
import com.didi.security.diface.utils.ConUtil;
import com.didi.security.diface.utils.FaceSensorDataCollector;
import com.didi.security.wireless.SecurityLib;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DebugUtils;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The base class supplies controller, getController and reportError. This subclass keeps all
 * per-check state in public mutable fields, which listener callbacks, record callbacks and
 * runnables posted to DiSafetyThreadManager handlers all read and write. startDetect must run
 * before frames arrive, because onDetectResult dereferences detectHelper or fppDetectHelper
 * without a null check. restartDetectionState reuses the helpers built there instead of creating
 * new ones.
 */
public class DiFaceDetectStrategy extends DetectStrategy {

    /**
     * 上报行为采集信息的接口
     */
    public static final String reportUrl = OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())
                ? "/dd_face_report_behavior_encrypt" : "/dd_face_report_behavior"));

    /**
     * Cast from the constructor argument, so passing any other BusinessStrategy type fails
     * construction with a ClassCastException. It receives the record paths, the finger video path
     * and the startUpload call.
     */
    public final DiFaceBusinessStrategy businessStrategy;
    /**
     * Dereferenced in the constructor, so it must not be null. Its steady, captureInfo and
     * alivePlan are copied into fields once and not re-read from it.
     */
    public final DiFaceGuideResponseResult guideResult;
    /**
     * May be null. Each use in this class either checks for null first or sits inside a catch; in
     * the behavior-trace upload, for example, a null steady simply ends the try block.
     */
    public final DiFaceGuideResponseResult.Steady steady;
    // 是否开启无障碍模式
    public boolean barrierFree = false;
    // 是否第一次采集
    public boolean firstStart = true;

    public DiFaceGuideResponseResult getGuideResultInstance() {
        return guideResult;
    }

    // 生体采集结果
    public static class DiFaceCaptureData {
        /**
         * Set only by the FPP capture-finished callback; the DetectHelper path leaves whatever was
         * there.
         */
        public String videoFilePath;
        /**
         * saveCaptureData stores the same list here and in framePictures, while the FPP path
         * stores its painless images here and all images in framePictures.
         */
        public List<PicWithScore> pictures;
        public List<PicWithScore> bestPictures;
        public List<PicWithScore> framePictures;
        public List<PicWithScore> extraPictures;
        public PicWithScore bestPicture;
        /**
         * Little-endian float bytes concatenated by serializeFeatures, or null when no feature
         * list was given.
         */
        public byte[] featureBytes;
    }

    /**
     * Created lazily by the first capture-finished path and then reused. A second capture
     * therefore overwrites the lists of the first instead of starting from an empty object.
     */
    public DiFaceCaptureData captureData;

    public DiFaceCaptureData getCaptureData() {
        return captureData;
    }

    public DetectHelper getDetectHelperInstance() {
        return detectHelper;
    }

    public DiFaceBusinessStrategy getBusinessStrategyInstance() {
        return businessStrategy;
    }

    /**
     * Copied from guideResult.captureInfo and may be null. The fps and bpp getters and
     * isRealTimeUpload treat null as no override, while buildRecordConfigs expects it to be
     * present.
     */
    public final DiFaceGuideResponseResult.CaptureInfo captureInfo;
    /**
     * Plan number that selects the FPP, video-check, action and color flows, compared against
     * ConUtil constants throughout. OneSdkManager.alivePlan, read in onColorfulHold, is a separate
     * value.
     */
    public final int alivePlan;
    /**
     * True from resetVideoState until resetDetectState first runs in a real-time first-video
     * check. While it is true, a finished first segment is stored without the second recording
     * being started.
     */
    public boolean videoPending = false;

    /**
     * Used without a null check by startDetect, while showTip and showGuideStep check it first.
     */
    public final DiFaceDetectView detectView;
    /**
     * Starts at -1 because onTimeout increments before comparing, so the first timeout counts as 0
     * against steady.retryTimes.
     */
    public int retryCount = -1;

    public final OneSdkParam sdkParam;

    /**
     * Debounce state shared by onQualityPrompt and onFramePrompt: the last prompt code and how
     * many times in a row it has come. onPromptReset clears both, and so does onNoFace when
     * comparison is on.
     */
    public int lastAction = 0;
    public int actionRepeatCount = 0;
    /**
     * Holds the key generated by the last encrypted buildUploadParams call; each such call
     * replaces it.
     */
    public byte[] encryptKey = null;
    /**
     * Counts restartDetectionState calls. Both upload paths write it into the m4 field of the
     * behavior trace.
     */
    public int restartCount;
    /**
     * Delay in milliseconds before the failure report task runs. It is set to 1200 while a
     * recording is active so the capture can stop first, and nothing in this class sets it back to
     * 0.
     */
    public int submitDelay = 0;
    /**
     * Built once by the first non-FPP startDetect and reused on later starts.
     */
    public DetectHelper detectHelper;
    public FppDetectHelper fppDetectHelper;
    public LivenessHelper livenessHelper;
    /**
     * Filled by parseExtraConfig. colorTexts holds up to six entries and colors holds the parsed
     * colors at the same indexes; selectGuideStep and showGuideStep index into both.
     */
    public DetectHelper.GuideExtra guideExtra = new DetectHelper.GuideExtra();
    /**
     * Thresholds and flags from the color info, written by applyColorInfo. The DetectHelper
     * builder reads errorCount from it and the view reads wireframeUrl.
     */
    public DetectHelper.GuideColorInfo guideColorInfo = new DetectHelper.GuideColorInfo();
    /**
     * Final video path. In real-time mode it is the latest segment after the first; otherwise it
     * is the single recording.
     */
    public String videoPath;
    /**
     * An empty string after resetVideoState. The first real-time result that arrives while it is
     * empty is taken as the first segment.
     */
    public String firstVideoPath;
    public String secondVideoPath;
    public String fingerPath;
    /**
     * Set by either capture-finished callback and cleared by startDetect. While it is true, the
     * DetectHelper path ignores further frames.
     */
    public boolean detectDone;
    public AtomicInteger counter;
    /**
     * Created, stopped and dropped by runnables on the work handler in restartSensorCollector and
     * stopSensorCollection. collectSensorData reads and clears it on the caller's own thread.
     */
    public FaceSensorDataCollector sensorCollector;
    /**
     * Last index accepted by selectGuideStep.
     */
    public int currentStep;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    /**
     * Last reading from the light sensor. registerLightSensor sets it to -999999 first, so it
     * keeps that value until the first event after registration.
     */
    public float lightValue;
    /**
     * 0 until the first light event after registration, then 1. buildCallbackJson reports it
     * together with sensorException and sensorAccuracy.
     */
    public int sensorCallback;
    public String sensorException;
    public String sensorAccuracy;
    public Context context;
    /**
     * True between a record-start callback and the matching result or error. The capture-finished,
     * timeout, exit and failure paths call resetCapture only while it is set.
     */
    public boolean recording;
    /**
     * Limits the video-check face_flag report to one per start. startDetect clears it only in its
     * codeFailed/codeTimeout branch.
     */
    public boolean faceFlagReported = false;

    /**
     * Takes the context from OneSdkManager rather than from the caller. sdkParam comes from
     * getParamOrNull and may therefore be null; startDetect checks it before setting up the frame
     * callback.
     */
    public DiFaceDetectStrategy(BusinessStrategy businessStrategy, DiFaceGuideResponseResult guideResult, DiFaceDetectView detectView) {
        this.context = OneSdkManager.getAppContext();
        this.businessStrategy = (DiFaceBusinessStrategy) businessStrategy;
        this.guideResult = guideResult;
        this.steady = guideResult.steady;
        // Barrier-free mode turns on only for the exact string "1". Null or any other value leaves
        // the voice prompts off.
        this.barrierFree = TextUtils.equals("1", guideResult.isBarrierFree);
        this.captureInfo = guideResult.captureInfo;
        this.alivePlan = guideResult.alivePlan;
        this.detectView = detectView;
        this.sdkParam = OneSdkManager.getParamOrNull();
    }

    // 计算超时时间
    private int computeTimeLimit() {
        // 获取服务端配置
        if (steady != null) {
            // The server value is used only when steady exists and its timeLimit is at least
            // ConUtil.retryCount. The int cast truncates it, so 30.7 becomes 30. In every other
            // case ConUtil.timeoutSeconds is returned. The result feeds the DetectHelper time
            // limit, the sensor collector duration and the number shown in the timeout dialog.
            float timeLimit = steady.timeLimit;
            if (timeLimit >= ConUtil.retryCount) {
                return (int) timeLimit;
            }
        }
        return ConUtil.timeoutSeconds;
    }

    // 行为采集埋点上报
    private void uploadBehaviorTrace() {
        // Runs once per completed non-FPP capture. Nothing is sent when the helper has no trace
        // data.
        final BehaviorTraceData data = detectHelper.getBehaviorTraceData();
        if (data == null) {
            return;
        }
        // Writes into the helper's own trace object, so the restart count becomes part of the data
        // encrypted just below.
        data.m4 = String.valueOf(restartCount);

        BehaviorTraceUploadParam param = new BehaviorTraceUploadParam();
        param.oneId = sdkParam.oneId;
        param.bizCode = String.valueOf(sdkParam.bizCode);
        param.token = sdkParam.token;
        JSONObject object = new JSONObject();
        try {
            // A fresh key for each upload. It encrypts the trace and is itself sent, encoded,
            // under sc, so the receiver can decrypt m.
            byte[] secret = Encrypter.generateKey();
            String encryptData = encryptBehaviorData(data, secret);
            // The three steady settings are parsed as ints and clamped: the key-point interval to
            // at least 5, the buffer interval to at most 80 and the maximum length to at most
            // 1024. With 3, 100 and 2000, the payload says 5, 80 and 1024.
            int isFaceKeyPointsInterval = Integer.parseInt(steady.isFaceKeyPointsInterval);
            isFaceKeyPointsInterval = isFaceKeyPointsInterval < 5 ? 5 : isFaceKeyPointsInterval;
            int isFaceKeyBufferInterval = Integer.parseInt(steady.isFaceKeyBufferInterval);
            isFaceKeyBufferInterval = isFaceKeyBufferInterval > 80 ? 80 : isFaceKeyBufferInterval;
            int faceBehaviorDataMaxLength = Integer.parseInt(steady.faceBehaviorDataMaxLength);
            faceBehaviorDataMaxLength = faceBehaviorDataMaxLength > 1024 ? 1024 : faceBehaviorDataMaxLength;
            int length = encryptData.length();
            // A trace longer than the limit is left out, but mLength still reports its real
            // length. A 1500-character trace under a 1024 limit is sent with no m and with mLength
            // 1500.
            if (length <= faceBehaviorDataMaxLength) {
                object.put("m", encryptData);
            }
            object.put("sc", Encrypter.encodeKey(secret));
            object.put("isFaceBehaviorData", steady.isFaceBehaviorData);
            object.put("isFaceKeyPointsData", steady.isFaceKeyPointsData);
            object.put("isFaceActionData", steady.isFaceActionData);
            object.put("isFaceBufferData", steady.isFaceBufferData);
            object.put("isFaceKeyPointsInterval", String.valueOf(isFaceKeyPointsInterval));
            object.put("isFaceKeyBufferInterval", String.valueOf(isFaceKeyBufferInterval));
            object.put("faceBehaviorDataMaxLength", String.valueOf(faceBehaviorDataMaxLength));
            object.put("mLength", String.valueOf(length));
        } catch (Throwable t) {

        }

        // Sent even when the try block stopped early, carrying only the keys put before the
        // exception. A non-numeric steady setting, for instance, leaves the object empty.
        param.dataJson = object.toString();
        // Posts to reportUrl, whose path was chosen by the same encrypt-list check that
        // buildUploadParams uses. The encrypted endpoint therefore gets enReq and key, and the
        // plain one gets the field map. The callbacks change no state.
        DiFaceService rpcService = new RpcServiceFactory(context).newRpcService(DiFaceService.class, reportUrl);
        rpcService.postJson(buildUploadParams(param), null,
                new RpcService.Callback<String>() {

                    @Override
                    public void onSuccess(String o) {
                        new StringBuilder().append("dd_face_report_behavior_encrypt response : ").append(o);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        new StringBuilder().append("dd_face_report_behavior_encrypt exception : ").append(e.getMessage());
                    }

                }
        );
    }

    /**
     * Reads the memory report and the battery capacity in percent, and sends both through the bury
     * point. On any throwable, the exception message goes in place of the memory report and the
     * battery value is empty. Called only from reportFaceEvent's work-handler runnable.
     */
    private void reportMemoryAndBattery() {
        try {
            MemoryCollectUtil.init(OneSdkManager.getAppContext());
            String memoryReport = MemoryCollectUtil.getMemoryReport();
            int battery = ((BatteryManager) OneSdkManager.getAppContext().getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            controller.getBuryPoint().reportDeviceInfo(memoryReport, String.valueOf(battery));
        } catch (Throwable e) {
            controller.getBuryPoint().reportDeviceInfo(e.getMessage(), "");
        }
    }

    // 视频处理
    private void handleVideoRecordResult(RecordCallback.RecordResult result) {
        // 视频采集结果回调
        List<File> files = result.files;
        // Handles results from both startCaptureRecording and the controller callback set by
        // startVideoRecording. Only the first file is used; with no files, recordPath stays null
        // and null is what gets stored.
        String recordPath = null;
        if (files != null && files.size() > 0) {
            // 取第一个文件
            File videoFile = files.get(0);
            recordPath = videoFile.getPath();
            if (videoFile.exists()) {
                controller.getBuryPoint().reportInfo("VideoInfo", " length : " + videoFile.length());
            } else {
                controller.getBuryPoint().reportInfo("VideoInfo", "file is not exists");
            }
        }
        // 非实时上传
        if (!isRealTimeUpload()) {
            // Non-real-time mode keeps a single recording, so the path is both videoPath and the
            // business record path. The optional file-size logging then runs on the work handler.
            videoPath = recordPath;
            businessStrategy.setRecordPath(recordPath);

            if (ApolloHolder.isCalculateEncode()) {
                logVideoFileInfo(recordPath);
            }
            return;
        }
        // 实时录制
        // 首段录制
        if (ApolloHolder.isRecordFirstVideo() && TextUtils.isEmpty(firstVideoPath)) {
            // The first result after resetVideoState is taken as the first segment. If
            // resetDetectState has already cleared videoPending, the second segment starts here;
            // otherwise resetDetectState starts it when it runs.
            firstVideoPath = recordPath;
            // 录制先于生体检测结束,调第二次录制
            if (!videoPending) {
                startCaptureRecording();
            }
        } else {
            // 使用实时录制路径
            videoPath = recordPath;
            // In real-time mode this branch does not pass the path to businessStrategy; only
            // videoPath and the second-segment path change.
            secondVideoPath = recordPath;
        }
    }

    // 停止采集
    public void stopSensorCollection() {
        // Acts only when synchronous environment reporting is on. The stop and the null reset run
        // on the work handler after any restart already posted there, so a pending restart is
        // stopped rather than left running.
        if (ApolloHolder.isWsgEnvSynchronousReport()) {
            // 安全采集
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (sensorCollector != null) {
                        try {
                            sensorCollector.stop();
                        } catch (Throwable e) {
                        }
                        sensorCollector = null;
                    }
                }
            });
        }
    }

    // 注销监听
    public final void unregisterSensorListener() {
        // Posted to the work handler, the same thread that registers the listener in
        // registerLightSensor, so an unregister cannot overtake an earlier registration. Does
        // nothing if the sensor was never set up.
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (sensorManager != null && sensorListener != null) {
                    try {
                        sensorManager.unregisterListener(sensorListener);
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }

    // 数据采集
    public String collectSensorData() {
        // Hands over the collector's data once. The field is cleared afterwards, so a second call
        // returns null until restartSensorCollector creates a new collector. A throwing getData
        // also yields null.
        String sensorData = null;
        if (sensorCollector != null) {
            try {
                sensorData = sensorCollector.getData();
            } catch (Throwable e) {
            }
            // 清空
            sensorCollector = null;
        }
        return sensorData;
    }

    /**
     * Only the face bio model is requested from the detection engine.
     */
    @Override
    public DetectModel[] getModels() {
        return new DetectModel[]{DetectModel.DiFaceBioModelType};
    }

    // 播报提示
    public final void selectGuideStep(int percent, int index) {
        // Indexes outside the color list are ignored and leave currentStep unchanged. The last
        // step always shows as complete: with four colors, index 3 and percent 40 draws 100. Any
        // throwable is swallowed.
        try {
            if (index >= 0 && index <= guideExtra.colors.length - 1) {
                currentStep = index;
                int color = guideExtra.colors[index];
                DetectController controller = getController();
                if (controller != null) {
                    controller.setCurrentIndex(color);
                }
                if (index == guideExtra.colors.length - 1) {
                    showGuideStep(index, 100);
                } else {
                    showGuideStep(index, percent);
                }
            }
        } catch (Throwable t) {
            // ignore
            t.toString();
        }
    }

    /**
     * Position -1, or any position outside the color list, draws color -1 and sets the tip text to
     * the white color string; startDetect and onFaceLost pass -1 to clear the guide. For a valid
     * position, the tip text is the raw color string parsed for that step.
     */
    public void showGuideStep(int position, int percent) {
        if (detectView != null) {
            detectView.updateProgress(position >= 0  && position < guideExtra.colors.length? guideExtra.colors[position] : -1, percent);
            DetectProcess detectProcess = OneSdkManager.getDetectProcess();
            if (detectProcess != null) {
                detectProcess.setTipText(position >= 0  && position < guideExtra.colorTexts.length ? guideExtra.colorTexts[position] : "#FFFFFF");
            }
        }
    }

    /**
     * Common end of the DetectHelper capture: stores the lists and the serialized features, then
     * starts the upload with the controller's current index. It runs on the delay handler when the
     * fingerprint video is on, and otherwise on the callback's thread.
     */
    public final void saveCaptureData(int code,
                         List<PicWithScore> pictures,
                         List<PicWithScore> bestPictures,
                         List<PicWithScore> extraPictures,
                         PicWithScore bestPicture,
                         List<float[]> features) {
        // 数据检测结束
        // 显示比对中
        if (checkCompareEnabled()) {
            controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_in_compare), 0);
        }
        if (captureData == null) {
            captureData = new DiFaceCaptureData();
        }
        // The same list becomes both pictures and framePictures, whereas the FPP path stores two
        // different lists there.
        captureData.pictures = captureData.framePictures = pictures;
        captureData.bestPictures = bestPictures;
        captureData.bestPicture = bestPicture;
        // Null features give null featureBytes; otherwise each feature's floats are packed as
        // serializeFeatures describes.
        byte[] featureBytes = serializeFeatures(features);
        captureData.featureBytes = featureBytes;
        // Called last, so captureData is fully filled when the upload begins.
        businessStrategy.startUpload(controller.getCurrentIndex());
    }

    // 退出并上报安全SDK采集信息
    public void uploadErrorAndExit(final OneSdkError error) {
        // Without the upload flag, the error goes straight to reportError. With it, a loading
        // dialog is shown and a parameter map is built: identity fields, a dataJson with quality
        // error counts, optional offset data, client info and the encrypted behavior trace, plus
        // an encrypted best picture. Any throwable while building falls back to reportError with
        // FACE_DETECT_FAILED, replacing the caller's error.
        try {
            // 判断是否开启上传
            if (steady == null || !TextUtils.equals("1", steady.isUpload)) {
                // 直接结束
                reportError(error, null);
            } else {
                // The dialog, or null if create returned none, is passed on to the report task.
                DiSafetyLoading loading = getController().getLoading().create("退出中...");
                if (loading != null) {
                    loading.show();
                }
                // Identity comes from OneSdkManager's business strategy, not from the sdkParam
                // field read in the constructor.
                OneSdkParam param = OneSdkManager.getBusinessStrategy().getSdkParam();
                Map<String, Object> params = new HashMap<>();
                params.put("oneId", param.oneId);
                params.put("token", param.token);
                params.put("bizCode", param.bizCode);
                JSONObject object = new JSONObject();
                // One entry per index of the helper's quality error count array, with the index as
                // errorType and the count as errorTypeNumber. Counts {0, 4} give errorType 0 with
                // 0 and errorType 1 with 4.
                int[] qualCount = detectHelper.getQualityErrorCounts();
                List<JSONObject> errorArray = new ArrayList<>();
                for (int i = 0; i < qualCount.length; i++) {
                    JSONObject item = new JSONObject();
                    item.put("errorType", i);
                    if (i < 8 || i > 11) {
                        item.put("errorType", i);
                    }
                    item.put("errorTypeNumber", qualCount[i]);
                    errorArray.add(item);
                }
                object.put("errorArray", errorArray);
                // One key serves the whole report. It encrypts the behavior trace and the picture,
                // and is sent encoded under sc.
                byte[] secret = Encrypter.generateKey();
                // Offset and frame margins are reported only when offset correction is on and a
                // photo frame config exists. The margins are sent as strings under
                // imageEdgeOffset.
                if (needsOffsetCorrection() && getController() != null) {
                    // 上报offset
                    PhotoFrameConfig config = getController().getPhotoFrameConfig();
                    if (config != null) {
                        object.put("offsety", config.offset);
                        JSONObject outData = new JSONObject();
                        outData.put("top", String.valueOf(config.marginTop));
                        outData.put("left", String.valueOf(config.marginLeft));
                        outData.put("bottom", String.valueOf(config.marginBottom));
                        outData.put("right", String.valueOf(config.marginRight));
                        object.put("imageEdgeOffset", outData);
                    }
                }
                object.put("sc", Encrypter.encodeKey(secret));
                object.put("channel", "1");
                object.put("sdkVersion", OneSdkManager.getSdkVersion());
                object.put("clientOS", "Android" + WsgSecInfo.getOsVersion());
                Context context = this.context;
                object.put("appVersion", context != null ? WsgSecInfo.getAppVersion(context) : WsgSecInfo.getDefaultAppVersion());
                // Same clamping and length rule as uploadBehaviorTrace. Here, though, a failure
                // inside this inner try drops only the trace keys, and the rest of the report is
                // still sent.
                final BehaviorTraceData data = detectHelper.getBehaviorTraceData();
                if (data != null) {
                    data.m4 = String.valueOf(restartCount);
                    String encryptData = encryptBehaviorData(data, secret);
                    try {
                        int isFaceKeyPointsInterval = Integer.parseInt(steady.isFaceKeyPointsInterval);
                        isFaceKeyPointsInterval = isFaceKeyPointsInterval < 5 ? 5 : isFaceKeyPointsInterval;
                        int isFaceKeyBufferInterval = Integer.parseInt(steady.isFaceKeyBufferInterval);
                        isFaceKeyBufferInterval = isFaceKeyBufferInterval > 80 ? 80 : isFaceKeyBufferInterval;
                        int faceBehaviorDataMaxLength = Integer.parseInt(steady.faceBehaviorDataMaxLength);
                        faceBehaviorDataMaxLength = faceBehaviorDataMaxLength > 1024 ? 1024 : faceBehaviorDataMaxLength;
                        int length = encryptData.length();
                        if (length <= faceBehaviorDataMaxLength) {
                            object.put("m", encryptData);
                        }
                        object.put("sc", Encrypter.encodeKey(secret));
                        object.put("isFaceBehaviorData", steady.isFaceBehaviorData);
                        object.put("isFaceKeyPointsData", steady.isFaceKeyPointsData);
                        object.put("isFaceActionData", steady.isFaceActionData);
                        object.put("isFaceBufferData", steady.isFaceBufferData);
                        object.put("isFaceKeyPointsInterval", String.valueOf(isFaceKeyPointsInterval));
                        object.put("isFaceKeyBufferInterval", String.valueOf(isFaceKeyBufferInterval));
                        object.put("faceBehaviorDataMaxLength", String.valueOf(faceBehaviorDataMaxLength));
                        object.put("mLength", String.valueOf(length));
                    } catch (Throwable ignore) {
                    }
                }
                // The JSON is turned into a string at this point; the picture travels separately
                // as image1.
                params.put("dataJson", object.toString());
                // 带一张图片过去
                PicWithScore padBitmap = detectHelper.getBestPicture();
                // The best picture is rotated by 270 degrees into JPEG, tagged with the oneId by
                // JpgUtils, encrypted with the report key and attached as image1. With no best
                // picture, no image1 entry is added.
                if (padBitmap != null) {
                    byte[] data2 = DFileUtils.toRotatedJpeg(padBitmap.imageBytes, padBitmap.width, padBitmap.height, 270);
                    byte[] pic1 = JpgUtils.embedInfoInBytes(context, data2, param.oneId);
                    pic1 = Encrypter.encryptBytes(pic1, secret);
                    MultiSerializerForAccessSecurity.MemJpg memJpg = new MultiSerializerForAccessSecurity.MemJpg(pic1, "image1");
                    params.put("image1", memJpg);
                }

                // 录制中则先停止录制,延时上传
                if (recording) {
                    // Stopping the capture and waiting 1200 ms lets the recording end before the
                    // report is sent. Without a recording, the task is posted with the current
                    // submitDelay, which is 0 unless an earlier call set it.
                    submitDelay = 1200;
                    controller.resetCapture();
                }
                // The report goes up with the params built here; its answer, either way, ends the
                // check with the error.
                DiSafetyThreadManager.getDelayHandler().postDelayed(new ReportFailureTask(this, secret, params, loading, error), submitDelay);
            }
        } catch (Throwable t) {
            // 降级
            reportError(OneSdkError.FACE_DETECT_FAILED, null);
        }
    }

    /**
     * Runs on the work handler and swallows any throwable; the one-element array carries the event
     * into the runnable.
     */
    public void reportFaceEvent(String event) {
        final String[] params = new String[]{event};
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 采集之前先更新采集文件信息
                    if (TextUtils.equals("face_start", params[0])) {
                        // For face_start only, file info is refreshed through the native security
                        // library before collection, when the guide names a file type.
                        if (guideResult.getFileType != null) {
                            SecurityLib.nativeGetFdInfo(guideResult.getFileType);
                        }
                    }
                    // The payload carries bizCode, and oneId as sessionId. It goes to the security
                    // wrapper only when the wsg trigger switch is on, and device info is reported
                    // only when its own switch is on.
                    JSONObject data = new JSONObject();
                    data.put("bizCode", String.valueOf(sdkParam.bizCode));
                    data.put("sessionId", sdkParam.oneId);
                    // 是否开启安全SDK回调
                    if (ApolloHolder.isWsgTrigger()) {
                        SecurityWrapper.collect(params[0], data.toString());
                    }
                    if (ApolloHolder.isCollectDeviceInfo()) {
                        // 上报内存和电量
                        reportMemoryAndBattery();
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    // 算法失败
    public void handleError(OneSdkError detectError) {
        // Chooses the path by the same isUpload flag that uploadErrorAndExit checks again, so both
        // entry points lead to the same choice.
        if (steady != null && TextUtils.equals("1", steady.isUpload)) {
            uploadErrorAndExit(detectError);
        } else {
            reportError(detectError, null);
        }
    }

    /**
     * True when the guide asks for whole-video capture or when real-time upload is on.
     */
    public final boolean needsVideoCapture() {
        return TextUtils.equals("1", guideResult.videoCapture) || isRealTimeUpload();
    }

    // 等待视频文件大小稳定后上报耗时
    public final void logVideoFileInfo(final String path) {
        // On the work handler, waits until the file length reads the same four times in a row, 100
        // ms apart, then reports the time waited and the final length. For lengths 0, 500, 800,
        // 800, 800, 800, it stops at the sixth read, about 600 ms in. A missing file reads as 0
        // and stops after four reads. The loop ends only when the length is stable or the thread
        // is interrupted.
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                File file = new File(path);
                long lastLength = -1L;
                long length = -1L;
                int stableCount = 0;
                while (stableCount < 3) {
                    length = file.length();
                    if (length == lastLength) {
                        stableCount++;
                    } else {
                        stableCount = 0;
                        lastLength = length;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                String costTime = String.valueOf(System.currentTimeMillis() - startTime);
                // The report is skipped when no detect process is active.
                if (OneSdkManager.getDetectProcess() != null) {
                    getController().getBuryPoint().reportVideoWriteTime(costTime, String.valueOf(length));
                }
            }
        });
    }

    // 返回服务端下发的检测次数
    public final int getFeatureNumbers() {
        // Only the one-stop model returns the server's feature count; in every other case the
        // DetectHelper builder gets 0.
        if (guideResult != null && TextUtils.equals("1", guideResult.oneStopModel)) {
            return guideResult.featureNumbers;
        }
        return 0;
    }

    /**
     * A positive captureInfo.fps overrides the base value; a missing captureInfo or an fps of 0
     * keeps the base value.
     */
    @Override
    public int getStatusCode() {
        return captureInfo != null && captureInfo.fps > 0 ? captureInfo.fps : super.getStatusCode();
    }

    public float getLightValue() {
        return lightValue;
    }

    /**
     * Same rule as the status code, using captureInfo.bpp for the scale ratio.
     */
    @Override
    public float getScaleRatio() {
        return captureInfo != null && captureInfo.bpp > 0 ? captureInfo.bpp : super.getScaleRatio();
    }

    /**
     * RTF and RTS hold the first and second real-time segments. After resetVideoState, both are
     * empty strings rather than null until results arrive.
     */
    public Map<String, String> getVideoPaths() {
        Map<String, String> map = new HashMap<>();
        map.put("RTF", firstVideoPath);
        map.put("RTS", secondVideoPath);
        return map;
    }

    /**
     * Light sensor diagnostics; returns null only if building the JSON throws. JSONObject.put with
     * a null value leaves that key out, so a missing exception or accuracy is simply absent.
     */
    public String buildCallbackJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("callback", sensorCallback);
            object.put("exception", sensorException);
            object.put("accuracy", sensorAccuracy);
            return object.toString();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Sizes one buffer at 3920 floats times 4 bytes per feature, 15680 bytes each, and copies
     * every encoded feature directly after the previous one. Two features of 3920 floats fill
     * exactly 31360 bytes. Shorter features leave zero bytes at the end, and the encoded total
     * must fit the buffer, or arraycopy throws.
     */
    public final byte[] serializeFeatures(List<float[]> features) {
        if (features == null) {
            return null;
        }
        int len = 3920;
        int byteLen = len * 4;
        byte[] data = new byte[features.size() * byteLen];
        int index = 0;
        for (int i = 0; i < features.size(); i++) {
            float[] feature = features.get(i);
            byte[] dataItem = encodeFloatArray(feature);
            System.arraycopy(dataItem, 0, data, index, dataItem.length);
            index += dataItem.length;
        }
        return data;
    }

    /**
     * Writes each float's IEEE 754 bits lowest byte first, so 1.0f (bits 0x3F800000) becomes 00 00
     * 80 3F. The output is four times the input length, and an empty array gives an empty result.
     */
    public final byte[] encodeFloatArray(float[] feature) {
        byte[] data = new byte[feature.length * 4];
        int index = 0;
        for (int i = 0; i < feature.length; i++) {
            float value = feature[i];
            int bits = Float.floatToIntBits(value);
            byte[] byteData = new byte[]{(byte) (bits),
                    (byte) (bits >> 8),
                    (byte) (bits >> 16),
                    (byte) (bits >> 24)};
            System.arraycopy(byteData, 0, data, index, byteData.length);
            index += byteData.length;
        }
        return data;
    }

    /**
     * Requires the exact string "1" in captureInfo.isRealTimeUpload; a null captureInfo means no
     * real-time upload. This flag also decides isAutoCapture and the segment handling in
     * handleVideoRecordResult.
     */
    public final boolean isRealTimeUpload() {
        return captureInfo != null && TextUtils.equals("1", captureInfo.isRealTimeUpload);
    }

    /**
     * Runs on the thread-pool executor rather than the work handler, does nothing without a
     * controller and swallows errors. resetDetectState passes scene "2" on the first face.
     */
    public final void syncSecurityData(final String scene) {
        if (ApolloHolder.isWsgEnvSynchronousReport()) {
            DiSafetyThreadManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    DetectController controller = getController();
                    if (controller == null) {
                        return;
                    }
                    try {
                        com.didi.security.wireless.SecurityManager.syncCollectBeforeUpdate(scene);
                        controller.getBuryPoint().reportSecuritySync();
                    } catch (Throwable ignore) {
                    }
                }
            });
        }
    }

    /**
     * Face detection and offset correction exclude each other: whenever needsOffsetCorrection is
     * true, this returns false.
     */
    @Override
    public boolean hasFaceDetect() {
        return !needsOffsetCorrection();
    }

    @Override
    public boolean shouldShowTip() {
        return false;
    }

    /**
     * Auto capture follows the real-time upload flag.
     */
    @Override
    public boolean isAutoCapture() {
        return isRealTimeUpload();
    }

    /**
     * Clamps captureInfo.maxTime into videoType: 0 or less gives 5000, above 20 gives 20000, and
     * otherwise maxTime times 1000, so 8 gives 8000. Mirroring is off, unlike in the fingerprint
     * config.
     */
    public final VideoConfig[] buildRecordConfigs() {
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.mirrored = false;
        if (captureInfo.maxTime <= 0) {
            videoConfig.videoType = 5000;
        } else if (captureInfo.maxTime > 20){
            videoConfig.videoType = 20000;
        } else {
            videoConfig.videoType = captureInfo.maxTime * 1000;
        }
        return new VideoConfig[] {
                videoConfig
        };
    }

    /**
     * Returns 3 while offset correction is active and 0 otherwise.
     */
    @Override
    public int getErrorCode() {
        if (needsOffsetCorrection()) {
            return 3;
        }
        return 0;
    }

    /**
     * Needs a key and both cipher halves; otherwise the guide stays as it was. The halves are
     * joined before AES decryption with the fixed IV string, and an empty decryption result also
     * leaves everything unchanged.
     */
    public final void parseExtraConfig(String key, String cipherHead, String cipherTail, String maxCount) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(cipherHead) || TextUtils.isEmpty(cipherTail)) {
            return;
        }
        String info = AESUtil.decrypt(cipherHead + cipherTail, "RandomInitVector", key);
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // 解析
        String[] guides = info.split(",");
        if (guides != null && guides.length > 0) {
            // At most six comma-separated entries are kept, so decrypted text with eight entries
            // keeps the first six.
            if (guides.length > 6) {
                guideExtra.colorTexts = Arrays.copyOf(guides, 6);
            } else {
                guideExtra.colorTexts = guides;
            }
        }
        if (guideExtra.colorTexts != null && guideExtra.colorTexts.length > 0) {
            guideExtra.colors = new int[guideExtra.colorTexts.length];
            for (int i = 0; i < guideExtra.colors.length; i++) {
                // Each text is parsed as a color, with -1 for one that cannot be parsed, so colors
                // and colorTexts keep matching indexes.
                guideExtra.colors[i] = ViewColorUtils.parseColor(guideExtra.colorTexts[i], -1);
            }
        } else {
            guideExtra.colors = new int[0];
        }
        // colorCount mirrors the array length. Text that splits into no entries leaves colorTexts
        // as before; if that was null or empty, there are zero colors.
        guideExtra.colorCount = guideExtra.colors.length;
        try {
            // A non-numeric maxCount is ignored and the previous value is kept.
            if (!TextUtils.isEmpty(maxCount)) {
                guideExtra.maxCount = Integer.parseInt(maxCount);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Each non-empty string is parsed into guideColorInfo in order. One catch wraps them all, so
     * the first value that fails to parse stops the rest and leaves the later settings at their
     * previous values. wireframeUrl is copied even when null, while the error type array replaces
     * the old one only when it is non-empty.
     */
    public final void applyColorInfo(DiFaceGuideResponseResult.ColorInfo info) {
        try {
            if (!TextUtils.isEmpty(info.colorMax)) {
                guideColorInfo.maxRatio = Float.parseFloat(info.colorMax);
            }
            if (!TextUtils.isEmpty(info.colorMin)) {
                guideColorInfo.minRatio = Float.parseFloat(info.colorMin);
            }
            if (!TextUtils.isEmpty(info.colorYaw)) {
                guideColorInfo.yawThreshold = Float.parseFloat(info.colorYaw);
            }
            if (!TextUtils.isEmpty(info.colorPitch)) {
                guideColorInfo.pitchThreshold = Float.parseFloat(info.colorPitch);
            }
            if (!TextUtils.isEmpty(info.colorErrorCount)) {
                guideColorInfo.errorCount = Integer.parseInt(info.colorErrorCount);
            }
            if (!TextUtils.isEmpty(info.isAddLightSensor)) {
                guideColorInfo.lightSensorFlag = Integer.parseInt(info.isAddLightSensor);
            }
            if (!TextUtils.isEmpty(info.colorWaitCount)) {
                guideColorInfo.waitCount = Integer.parseInt(info.colorWaitCount);
            }
            guideColorInfo.wireframeUrl = info.wireframeUrl;
            if (info.colorErrorTypeArray != null && info.colorErrorTypeArray.length > 0) {
                guideColorInfo.errorTypes = info.colorErrorTypeArray;
            }
        } catch (Throwable t) {
        }
    }

    // 开启光感检测
    public boolean isLightSensorEnabled() {
        // Set only when isAddLightSensor in the color info parses to 1.
        return 1 == guideColorInfo.lightSensorFlag;
    }


    /**
     * Extra config is parsed only when value1, the key, is present; value2 and value3 are the
     * cipher halves and value4 is the max count. Color info is applied afterwards. In startDetect,
     * both are done before the DetectHelper is built.
     */
    public final void applyExtraAndColorInfo() {
        DiFaceGuideResponseResult.Extra extra = this.guideResult.getExtra();
        if (extra != null && !TextUtils.isEmpty(extra.value1)) {
            parseExtraConfig(extra.value1, extra.value2, extra.value3, extra.value4);
        }
        DiFaceGuideResponseResult.ColorInfo colorInfo = this.guideResult.colorInfo;
        if (colorInfo != null) {
            applyColorInfo(colorInfo);
        }
    }

    @Override
    public boolean needsLiveness() {
        // The FPP plan always needs liveness. Otherwise this follows the base class's
        // hasFaceDetect, not this class's override.
        return ConUtil.isFppPlan(alivePlan) ? true : super.hasFaceDetect();
    }

    /**
     * All conditions must hold: not the FPP plan, steady present, a non-zero offsety, maxRatios
     * above 0.1, minRatios strictly between 0 and 0.9, satisfyRatios strictly between 0 and 1, and
     * isNeedOffset equal to "1". For example, offsety 20 with ratios 0.8, 0.3 and 0.6 and the flag
     * set gives true, while minRatios 0 gives false.
     */
    public boolean needsOffsetCorrection() {
        if (ConUtil.isFppPlan(alivePlan)) {
            return false;
        }
        if (steady == null) {
            return false;
        }
        if (steady.offsety == 0) {
            return false;
        }
        if (steady.maxRatios <= 0.1f || steady.minRatios >= 0.9f
                || steady.minRatios <= 0.0f || steady.satisfyRatios >= 1.0
                || steady.satisfyRatios <= 0.0f) {
            return false;
        }
        return TextUtils.equals("1", steady.isNeedOffset);
    }

    /**
     * Returns true in every state.
     */
    @Override
    public boolean isPaused() {
        return true;
    }

    @Override
    public void onDetectResult(@NonNull DetectResultBean bean, byte[] frame, int width, int height) {
        // For the FPP plan, every frame goes to the fpp helper, which must already
        // exist (startDetect creates it). The detect helper is never used for this plan.
        if (ConUtil.isFppPlan(alivePlan)) {
            fppDetectHelper.onPreviewFrame(frame, width, height);
            return;
        }
        // The frame is skipped after detectDone, when any frame data is missing, or when the bean
        // has no face result.
        if (!detectDone && bean != null && frame != null && width > 0 && height > 0) {
            if (bean.diFaceResultBean == null) {
                return;
            }
            if (ConUtil.isVideoCheckPlan(alivePlan)) {
                int faceFlag = bean.diFaceResultBean.face_flag;
                // Any face_flag outside 0 to 3 records step 2, at most once per start.
                if (faceFlag != 0 && 1 != faceFlag && 2 != faceFlag && 3 != faceFlag && !faceFlagReported) {
                    faceFlagReported = true;
                    getBusinessStrategyInstance().getRecordDetector().recordStep(2, null);
                }
            }
            // All per-frame logic lives in DetectHelper, and its listener calls back into the
            // methods below.
            detectHelper.processResult(bean.diFaceResultBean, frame, width, height, bean.extra);
        }
    }

    /**
     * Comparison is off for the FPP plan, whatever the guide says.
     */
    public final boolean checkCompareEnabled() {
        return guideResult != null && guideResult.isCompareEnabled() && !ConUtil.isFppPlan(alivePlan);
    }

    public void showTip(String msg) {
        if (detectView != null) {
            detectView.setTipMessage(msg);
        }
    }

    /**
     * The fingerprint video needs both the camera2 switch and the fingerprint camera switch.
     */
    public final boolean isVideoEnabled() {
        return ApolloHolder.isApplyCamera2() && ApolloHolder.isFingerprintCameraEnabled();
    }

    /**
     * Serializes the trace through GsonUtils with the flag set to true, then encrypts it with the
     * given key. Returns null on any failure, which the callers' catches absorb.
     */
    public final String encryptBehaviorData(BehaviorTraceData obj, byte[] secretSeed) {
        try {
            return Encrypter.encrypt(GsonUtils.toJsonWithFlag(obj, true), secretSeed);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Mirrored config for the fingerprint video. videoType is the configured length times 1000,
     * the same value onCaptureFinished waits in milliseconds before saving, and the point lists
     * come from ApolloHolder.
     */
    public final VideoConfig[] buildVideoConfig() {
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.mirrored = true;
        int fingerprintCameraLength = ApolloHolder.getFingerprintCameraLength();
        videoConfig.videoType = fingerprintCameraLength * 1000;
        videoConfig.xPoints = ApolloHolder.getTemperatureStartList();
        videoConfig.yPoints = ApolloHolder.getTemperatureEndList();
        return new VideoConfig[]{videoConfig};
    }

    /**
     * Can run more than once. Each helper is created only while its field is null, so later calls
     * rerun the engine, video, sensor and view setup but keep the first helpers.
     */
    @Override
    public void startDetect() {
        detectDone = false;
        detectView.setWarnMessage(guideResult.getPageText().livingPageTxt);
        if (DebugUtils.isDebug()) {
            new StringBuilder().append("currentAlivePlan:").append(alivePlan);
            new StringBuilder().append("isFaceQualityConfig:").append(guideResult.isFaceQualityConfig);
        }
        // With comparison on, the new face-quality check and its thresholds go to the engine, with
        // color checking enabled only for the video-check plan. Otherwise, the video-check plan
        // gets color parameters from guideColorInfo. On a first start, those values are still the
        // ones from a new GuideColorInfo, because applyExtraAndColorInfo runs further down.
        if (checkCompareEnabled()) {
            AlphaOnesdk.getInstance().setNewFaceQuality(1 == guideResult.isFaceQualityConfig, 1 == guideResult.multipleFaces.effect);
            AlphaOnesdk.getInstance().setNewFaceQualityThreshold(
                    ConUtil.isVideoCheckPlan(alivePlan),
                    guideResult.incompleteFace.threshold,
                    guideResult.minRatioFace.threshold,
                    guideResult.maxRatioFace.threshold,
                    guideResult.centerRatioFace.threshold,
                    guideResult.multipleFaces.threshold,
                    guideResult.pitch.threshold,
                    guideResult.yaw.threshold,
                    guideResult.occlusion.threshold,
                    guideResult.illumination.threshold,
                    guideResult.sharpness.threshold,
                    guideResult.qualityComparisonScore.threshold
                    );
            if (DebugUtils.isDebug()) {
                new StringBuilder("AlphaOnesdk.setNewFaceQ(").append("isNewFaceQuality=").append((1 == guideResult.isFaceQualityConfig)).append(",isCheckMultipleFaces=").append((1 == guideResult.multipleFaces.effect)).append(")");
                new StringBuilder("AlphaOnesdk.setNewFaceQThresh(").append("isNeedcolor=").append(ConUtil.isVideoCheckPlan(alivePlan)).append(",incompleteFace=").append(guideResult.incompleteFace.threshold).append(",minRatioFace=").append(guideResult.minRatioFace.threshold).append(",maxRatioFace=").append(guideResult.maxRatioFace.threshold).append(",centerRatioFace=").append(guideResult.centerRatioFace.threshold).append(",multipleFaces=").append(guideResult.multipleFaces.threshold).append(",pitch=").append(guideResult.pitch.threshold).append(",yaw=").append(guideResult.yaw.threshold).append(",occlusion=").append(guideResult.occlusion.threshold).append(",illumination=").append(guideResult.illumination.threshold).append(",sharpness=").append(guideResult.sharpness.threshold).append(",qualityComparisonScore=").append(guideResult.qualityComparisonScore.threshold).append(")");
            }
        } else if (ConUtil.isVideoCheckPlan(alivePlan)) {
            AlphaOnesdk.getInstance().setColorParams(true, guideColorInfo.minRatio, guideColorInfo.maxRatio, guideColorInfo.yawThreshold, guideColorInfo.pitchThreshold);
            if (DebugUtils.isDebug()) {
                new StringBuilder("AlphaOnesdk.setColorParams(").append("isNeedcolor=").append(true).append(",colorminRatio=").append(guideColorInfo.minRatio).append(",colormaxRatio=").append(guideColorInfo.maxRatio).append(",color_yaw_thresh=").append(guideColorInfo.yawThreshold).append(",color_pitch_thresh=").append(guideColorInfo.pitchThreshold).append(")");
            }
        }

        // Clears both segment paths and sets videoPending before any recording callback can
        // deliver, so the next result counts as the first segment.
        resetVideoState();
        if (isRealTimeUpload() && ApolloHolder.isRecordFirstVideo()) {
            // 开启第一段视频录制
            startVideoRecording();
        } else if (TextUtils.equals("1", guideResult.videoCapture)) {
            // 整段录制
            startVideoRecording();
        }

        // 开启采集
        restartSensorCollector();

        // The action tips view is hidden for the codeProcessing and codeFailed plans.
        if (ConUtil.codeProcessing == alivePlan || ConUtil.codeFailed == alivePlan) {
            View rootView = detectView.getRootView();
            if (rootView != null) {
                View tipsView = rootView.findViewById(R.id.onesdk_face_action_tips);
                if (tipsView != null) {
                    tipsView.setVisibility(View.GONE);
                }
            }
        }

        // The FPP plan uses the fpp helper and returns here, skipping random params,
        // the liveness helper and the detect helper. The helper is created only on the first start
        // and is then kept.
        if (ConUtil.isFppPlan(alivePlan)) {
            if (fppDetectHelper != null) {
                return;
            }
            // A retryable error offers two choices. Retry restarts sensor collection and the
            // helper; exit reports the FPP error and ends with USER_EXIT.
            fppDetectHelper = new FppDetectHelper(businessStrategy, detectView, guideResult
                    , new FppDetectHelper.IBioassayListener() {
                @Override
                public void onRetryableError(final String message) {
                    controller.getDialog().showCompareFailDialog(message, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            restartSensorCollector();
                            fppDetectHelper.restart();
                        }
                    }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            controller.getBuryPoint().reportFppError(alivePlan, message);
                            reportError(OneSdkError.USER_EXIT, null);
                        }
                    });
                }

                @Override
                public void onCaptureFinished(String fingerVideoPath, List<PicWithScore> painlessImages, List<PicWithScore> allImages, List<PicWithScore> qualityImages) {
                    // Completion stops frame use, ends any recording, fills captureData from the
                    // FPP lists and starts the upload. No features are serialized on this path.
                    detectDone = true;
                    if (recording) {
                        controller.resetCapture();
                    }
                    if (captureData == null) {
                        captureData = new DiFaceCaptureData();
                    }
                    captureData.videoFilePath = fingerVideoPath;
                    captureData.pictures = painlessImages;
                    captureData.framePictures = allImages;
                    captureData.bestPictures = qualityImages;
                    businessStrategy.startUpload(controller.getCurrentIndex());
                }

                @Override
                public void onDetectFailed() {
                    // A detect failure offers a single button, which shows FACE_DETECT_FAILED.
                    controller.getDialog().showDetectFailDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            controller.showError(OneSdkError.FACE_DETECT_FAILED, null);
                        }
                    });
                }
            });
            detectView.showActionTips();
            detectView.getActivity().getLifecycle().addObserver(fppDetectHelper);
            return;
        }

        // Random position parameters go to the engine, with the offset flag taken from
        // needsOffsetCorrection.
        if (steady != null) {
            AlphaOnesdk.getInstance().setRandomParams(
                    needsOffsetCorrection(), steady.maxRatios, steady.minRatios, steady.satisfyRatios
            );
        }

        if (counter == null) {
            counter = new AtomicInteger(0);
        }
        // 首次检测绑定检测帮助类
        if ((alivePlan == ConUtil.codeSuccess || alivePlan == ConUtil.codeCancel || alivePlan == ConUtil.codeTimeout) && livenessHelper == null) {
            // Created once, only for the codeSuccess, codeCancel and codeTimeout plans, and
            // attached to the activity lifecycle. The other plans leave it null, which
            // onActionProgress checks for.
            livenessHelper = new LivenessHelper(context, businessStrategy, detectView.getRootView(), getGuideResultInstance().resources);
            detectView.getActivity().getLifecycle().addObserver(livenessHelper);
            // 设置动作类型
            livenessHelper.setActionTypes(guideResult.plan_content.face_plus_action);
        }
        if (alivePlan == ConUtil.codeProcessing) {
            detectView.hideActionTips();
        }
        // The color plans clear the guide, parse the extra and color info, switch the view to tip
        // mode with the configured wireframe, and start the light sensor when asked. Each time
        // this branch runs, the face_flag report is re-armed and step 1 is recorded.
        if (alivePlan == ConUtil.codeFailed || alivePlan == ConUtil.codeTimeout) {
            showGuideStep(-1, 0);
            applyExtraAndColorInfo();
            detectView.enableTipMode();
            detectView.loadWireframeImage(guideColorInfo.wireframeUrl);
            // 开启光感监听
            if (isLightSensorEnabled()) {
                registerLightSensor();
            }
            faceFlagReported = false;
            getBusinessStrategyInstance().getRecordDetector().recordStep(1, null);
        } else {
            // The other plans only clear the progress; with comparison on, they also use tip mode
            // with the guide's own wireframe.
            detectView.updateProgress(-1, 0);
            if (checkCompareEnabled()) {
                detectView.enableTipMode();
                detectView.loadWireframeImage(guideResult.wireframeUrl);
            }
        }
        if (!ConUtil.isFppPlan(alivePlan)) {
            // Primitive settings such as errorCount and the time limit are passed by value when
            // the helper is built, so later changes to them do not reach an existing helper.
            if (detectHelper == null) {
                DiFaceGuideResponseResult.CustomizedInfo customizedInfo = guideResult.getCustomizedInfo();
                DiFaceGuideResponseResult.ModelParam modelParam = guideResult.getModelParam();
                // The caller's preview callback is registered only when sdkParam exists and asks
                // for video frames.
                if (sdkParam != null && sdkParam.needVideoFrame) {
                    FrameCallbackHelper.getInstance().setCallback(sdkParam.previewDataCallback);
                }
                // Fixed limits of three best-quality pictures and thirty frames. The timeout plan
                // uses one action whatever the model says, and a fallback of 0 or less becomes 5.
                detectHelper = new DetectHelper.Builder(this)
                        .setAlivePlan(alivePlan)
                        .setActions(guideResult.plan_content.face_plus_action)
                        .setMirrorLongest(customizedInfo.mirrorLongest)
                        .setMirrorShortest(customizedInfo.mirrorShortest)
                        .cropMinThresh(customizedInfo.qualityThreshold)
                        .setGuideExtra(guideExtra)
                        .setGuideColorInfo(guideColorInfo)
                        .setColorErrorCount(guideColorInfo.errorCount)
                        .setQualityFrameCount(modelParam.getFaceParams().getQualityFrameCount())
                        .setMaxQualityPics(3)
                        .setMaxFrames(30)
                        .setActionCount(alivePlan == ConUtil.codeTimeout ? 1 : modelParam.getFaceParams().getActionCount())
                        .setLivenessThreshold(modelParam.getLivenessParams().getLivenessThreshold())
                        .setFaceThreshold(modelParam.getFaceParams().getFaceThreshold())
                        .setTimeLimit(computeTimeLimit())
                        .setFeatureNumbers(getFeatureNumbers())
                        .setCompareEnabled(checkCompareEnabled())
                        .setQualityMirrorDetectMax(guideResult.qualityMirrorDetectMax)
                        .setFallbackSeconds(guideResult.fallbackSeconds > 0 ? guideResult.fallbackSeconds : 5)
                        .setMultipleFaces(guideResult.multipleFaces)
                        .setPitch(guideResult.pitch)
                        .setYaw(guideResult.yaw)
                        .setOcclusion(guideResult.occlusion)
                        .setIllumination(guideResult.illumination)
                        .setSharpness(guideResult.sharpness)
                        .setListener(new DetectHelper.IBioassayListener() {
                            // Counters used only by onStablePrompt, separate from the strategy's
                            // lastAction and actionRepeatCount used by the other prompt methods.
                            int lastCode = 0;
                            int repeatCount = 0;

                            @Override
                            public void onPositionTip(int direction) {
                                // Directions 0 and 1 both show the not-centered text, with codes 1
                                // and 0. Directions 2 and 3 also play a voice prompt in
                                // barrier-free mode. Any other direction shows nothing.
                                if (direction == 0) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), 1);
                                } else if (direction == 1) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), 0);
                                } else if (direction == 2) {
                                    // 往前
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far), 3);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_comeCloser.mp3");
                                    }
                                } else if (direction == 3) {
                                    // 往后
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close), 4);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_stayAway.mp3");
                                    }
                                }
                            }

                            @Override
                            public void onActionTip(int action) {
                                // Each action shows a short string and a long string; nod uses the
                                // same string for both. An unknown action leaves the tip
                                // unchanged.
                                if (action == 1) {
                                    // 眨眼
                                    detectView.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_blink_eye_s),
                                            OneSdkManager.getLocalizedString(R.string.safety_face_blink_eye));
                                } else if (action == 2) {
                                    // 张嘴
                                    detectView.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_open_mouth_s),
                                            OneSdkManager.getLocalizedString(R.string.safety_face_open_mouth));
                                } else if (action == 3) {
                                    // 摇头
                                    detectView.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_shake_head_s),
                                            OneSdkManager.getLocalizedString(R.string.safety_face_shake_head));
                                } else if (action == 4) {
                                    // 点头
                                    detectView.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_nod),
                                            OneSdkManager.getLocalizedString(R.string.safety_face_nod));
                                }
                            }

                            @Override
                            public void onActionProgress(final int step, int totalCount, int currentStepFrameCount, int total) {
                                // The view animates the frame count of the current step, and the
                                // liveness helper, when present, receives the overall count.
                                detectView.animateProgress(currentStepFrameCount, total);
                                if (livenessHelper != null) {
                                    livenessHelper.updateProgress(totalCount, currentStepFrameCount);
                                }
                            }

                            @Override
                            public void onTimeout() {
                                if (recording) {
                                    controller.resetCapture();
                                }
                                // retryCount rises before the check. With retryTimes 2, the first
                                // two timeouts offer another try and the third offers only the
                                // ending button. retryTimes -1 or a missing steady allows
                                // unlimited retries.
                                retryCount++;
                                // The limit shown is recomputed the same way as the one given to
                                // DetectHelper.
                                String pString = String.valueOf(computeTimeLimit());
                                String content = OneSdkManager.getLocalizedFormattedString(
                                        com.didi.safety.onesdk.R.string.safety_onesdk_df_timeout_dialog_msg, new Object[]{pString}
                                );
                                SpannableString spannableString = new SpannableString(content);
                                // Colors the characters from index 2 up to the number's length
                                // plus 3, when the text is long enough; for a limit of 30, that is
                                // indexes 2 to 4. The length check keeps the span inside the text.
                                if (spannableString.length() > pString.length() + 3) {
                                    int highlightColor = context.getResources().getColor(R.color.orange);
                                    spannableString.setSpan(new ForegroundColorSpan(highlightColor), 2, pString.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                if (steady == null || steady.retryTimes == -1 || retryCount < steady.retryTimes) {
                                    controller.getDialog().showTimeoutDialog(spannableString, OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_df_try_onemore_time),
                                            OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_df_exit), new OneSdkFaceNotifyDialog.CustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    // Retry resets the existing helpers and video state
                                                    // without running startDetect again.
                                                    restartDetectionState();
                                                }
                                            }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    controller.getBuryPoint().reportDetectResult(alivePlan, "fail");
                                                    // Both exit buttons record a fail result before
                                                    // calling handleError.
                                                    handleError(OneSdkError.FACE_DETECT_FAILED);
                                                }
                                            });
                                } else {
                                    controller.getDialog().showTimeoutDialog(spannableString, OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_iknow), null, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            controller.getBuryPoint().reportDetectResult(alivePlan, "fail");
                                            handleError(OneSdkError.FACE_DETECT_FAILED);
                                        }
                                    }, null);
                                }
                            }

                            @Override
                            public void onFaceReady() {
                                // With comparison on, a ready face pushes prompt -1 through the
                                // debounced path; otherwise the correct-pose tip shows at once.
                                // Both branches then run resetDetectState.
                                if (checkCompareEnabled()) {
                                    onQualityPrompt(-1);
                                    resetDetectState();
                                } else {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_act_correct_tip),
                                            0);
                                    resetDetectState();
                                }
                            }

                            @Override
                            public void onCountdown(int percent) {
                                detectView.showDowntime(percent);
                            }

                            @Override
                            public void onQualityError(int code) {
                                // Maps quality codes to tips, three of which add a voice prompt in
                                // barrier-free mode. Any unlisted code shows not-centered with
                                // code 1.
                                if (code == 4) {
                                    // 姿态
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_pose),
                                            0);
                                } else if (code == 5) {
                                    // 遮挡
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_occ),
                                            0);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_hideyourface.mp3");
                                    }
                                } else if (code == 6) {
                                    // 模糊
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_blur),
                                            0);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_ensureimageclarity.mp3");
                                    }
                                } else if (code == 7) {
                                    // 光照
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_illum),
                                            0);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_getPlentyofLight.mp3");
                                    }
                                } else if (code == 12) {
                                    // 睁大眼睛
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_fpp_keep_eyes_open)
                                            , 0);
                                } else if (code == 15) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close),
                                            0);
                                } else if (code == 16) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far),
                                            0);
                                } else if (code == 17) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered),
                                            0);
                                } else {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered),
                                            1);
                                }
                            }

                            @Override
                            public void onMaskProgress(int progress) {
                                if (detectView != null) {
                                    detectView.setMaskProgress(progress);
                                }
                            }

                            @Override
                            public void onIdle() {
                                // NOOP
                            }

                            @Override
                            public void onRandomPositionError(int errorType) {
                                // Copies the steady offset settings, when present, into the report
                                // alongside the current photo frame config.
                                RandomPositionParam param = new RandomPositionParam();
                                if (guideResult != null) {
                                    if (guideResult.steady != null) {
                                        param.setNeedOffset(guideResult.steady.isNeedOffset);
                                        param.setMaxRatios(guideResult.steady.maxRatios);
                                        param.setMinRatios(guideResult.steady.minRatios);
                                        param.setOffsetY(guideResult.steady.offsety);
                                        param.setSatisfyRatios(guideResult.steady.satisfyRatios);
                                    }
                                }
                                controller.getBuryPoint().reportRandomPosition(controller.getPhotoFrameConfig(), param, errorType);
                            }

                            @Override
                            public void onFaceLost(final int step) {
                                detectView.setTipMessage(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered));
                                // 高精动作指导置空
                                showGuideStep(-1, 0);
                                // Index -1 tells the controller that no guide step is active.
                                DetectController controller = getController();
                                if (controller != null) {
                                    controller.setCurrentIndex(-1);
                                }
                            }

                            @Override
                            public void onGuideStep(int percent, int step) {
                                selectGuideStep(percent, step);
                            }

                            // Number of identical prompts in a row needed before a tip shows: the
                            // guide's frames setting for the mapped quality items, 1 for prompt 0,
                            // and 3 for anything else, including -1.
                            public final int getFrameCount(int actionType) {
                                int result;
                                switch (actionType) {
                                    case 18:
                                        result = guideResult.multipleFaces.frames;
                                        break;
                                    case 19:
                                        result = guideResult.yaw.frames;
                                        break;
                                    case 0:
                                        result = 1;
                                        break;
                                    case 1:
                                        result = guideResult.centerRatioFace.frames;
                                        break;
                                    case 2:
                                        result = guideResult.minRatioFace.frames;
                                        break;
                                    case 3:
                                        result = guideResult.maxRatioFace.frames;
                                        break;
                                    case 4:
                                        result = guideResult.pitch.frames;
                                        break;
                                    case 5:
                                        result = guideResult.occlusion.frames;
                                        break;
                                    case 6:
                                        result = guideResult.sharpness.frames;
                                        break;
                                    case 7:
                                        result = guideResult.illumination.frames;
                                        break;
                                    default:
                                        result = 3;
                                }
                                return result;
                            }

                            @Override
                            public void onQualityPrompt(int prompt) {
                                int frameCount = getFrameCount(prompt);
                                // The repeat count grows only up to frameCount and then stays
                                // there, so once it is reached, every further identical prompt
                                // shows its tip. With frameCount 3, the first two occlusion
                                // prompts are silent and the third shows; a different prompt
                                // restarts the count at 1. A frameCount of 1 or less shows at
                                // once.
                                if (prompt == lastAction) {
                                    if (actionRepeatCount < frameCount) {
                                        actionRepeatCount++;
                                    }
                                } else {
                                    lastAction = prompt;
                                    actionRepeatCount = 1;
                                }
                                if (actionRepeatCount < frameCount) {
                                    return;
                                }
                                // 提示
                                if (prompt == -1) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_act_correct_tip),
                                            0);
                                } else if (prompt == 2) {
                                    // 往前
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far), 3);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_comeCloser.mp3");
                                    }
                                } else if (prompt == 3) {
                                    // 往后
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close), 4);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_stayAway.mp3");
                                    }
                                } else if (prompt == 18) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_multi_face), 4);
                                } else if (prompt == 4
                                        || prompt == 19) {
                                    // 姿态
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_pose),
                                            0);
                                } else if (prompt == 5) {
                                    // 遮挡
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_occ),
                                            0);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_hideyourface.mp3");
                                    }
                                } else if (prompt == 6) {
                                    // 模糊
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_blur),
                                            0);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_ensureimageclarity.mp3");
                                    }
                                } else if (prompt == 7) {
                                    // 光照
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_illum),
                                            0);
                                    if (barrierFree) {
                                        getController().showMessage("oneFace_getPlentyofLight.mp3");
                                    }
                                } else if (prompt == 12) {
                                    // 睁大眼睛
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_fpp_keep_eyes_open)
                                            , 0);
                                } else if (prompt == 15) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close), 0);
                                } else if (prompt == 16) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far), 0);
                                } else if (prompt == 0) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), 1);
                                } else {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), 0);
                                }
                            }

                            @Override
                            public void onCaptureFinished(final int scaleRatio, final List<PicWithScore> allQualifyPicLists,
                                          final List<PicWithScore> bestQualityPicList,
                                          final List<PicWithScore> quality3BestBestPicList,
                                          final PicWithScore bestPicture,
                                          final List<float[]> img_list) {
                                // Stops further frame processing first, so new frames cannot
                                // produce a second completion.
                                detectDone = true;
                                if (recording) {
                                    controller.resetCapture();
                                }
                                // 采集完成
                                reportFaceEvent("face_end");
                                // 上报行为采集信息
                                uploadBehaviorTrace();
                                // With the fingerprint video on, a second recording starts and the
                                // save waits the configured length, in seconds converted to
                                // milliseconds. The result files are sorted by whether their path
                                // contains "finger".
                                if (isVideoEnabled()) {
                                    // 开启指纹活体视频取帧
                                    OneSdkManager.getDetectProcess().startRecord(new RecordCallback() {
                                        @Override
                                        public void onRecordStart() {
                                            // ignore
                                        }

                                        @Override
                                        public void onRecordResult(@androidx.annotation.NonNull RecordCallback.RecordResult result) {
                                            List<File> fileList = result.files;
                                            // A path containing "finger" becomes the fingerprint
                                            // video; any other file replaces videoPath and the
                                            // business record path.
                                            for (File file : fileList) {
                                                String filePath = file.getAbsolutePath();
                                                if (filePath.contains("finger")) {
                                                    fingerPath = file.getPath();
                                                    businessStrategy.setVideoPath(fingerPath);
                                                } else {
                                                    videoPath = file.getPath();
                                                    // 指向生体视频
                                                    businessStrategy.setRecordPath(videoPath);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            // ignore
                                        }
                                    }, buildVideoConfig());
                                    DiSafetyThreadManager.getDelayHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveCaptureData(scaleRatio, allQualifyPicLists, bestQualityPicList, quality3BestBestPicList, bestPicture, img_list);
                                        }
                                    }, ApolloHolder.getFingerprintCameraLength() * 1000L);
                                } else {
                                    saveCaptureData(scaleRatio, allQualifyPicLists, bestQualityPicList, quality3BestBestPicList, bestPicture, img_list);
                                }
                            }

                            @Override
                            public void onNoFace() {
                                // The prompt counters restart only when comparison is on.
                                if (checkCompareEnabled()) {
                                    lastAction = 0;
                                    actionRepeatCount = 0;
                                }
                                // 默认人脸未找到
                                onFaceLost(0);
                            }

                            public final void resetDetectState() {
                                // firstStart is cleared here and nothing in this class sets it
                                // back. face_start, the security sync and the collecting voice
                                // therefore happen once per strategy, even across
                                // restartDetectionState.
                                if (firstStart) {
                                    firstStart = false;
                                    // 采集开始
                                    reportFaceEvent("face_start");
                                    // 同步安全采集
                                    syncSecurityData("2");
                                    if (barrierFree) {
                                        // 采集中
                                        getController().showMessage("oneFace_collecting.mp3");
                                    }
                                }
                                // 开启实时上传视频
                                if (isRealTimeUpload() && videoPending
                                        && ApolloHolder.isRecordFirstVideo()) {
                                    // If the first segment is still recording, it is marked
                                    // interrupted and stopped; its result then reaches
                                    // handleVideoRecordResult with videoPending already false,
                                    // which starts the second segment. If the first segment was
                                    // already delivered, the second starts here.
                                    videoPending = false;
                                    // 录制中则先停止当前录制
                                    if (recording) {
                                        detectHelper.setRecordInterrupted(true);
                                        controller.resetCapture();
                                    } else {
                                        startCaptureRecording();
                                    }
                                }
                                // Without first-video recording, each call starts a capture
                                // recording directly.
                                if (isRealTimeUpload() && !ApolloHolder.isRecordFirstVideo()) {
                                    startCaptureRecording();
                                }
                            }

                            @Override
                            public void onFailed(int code, String message) {
                            }

                            @Override
                            public void onStablePrompt(int code) {
                                // 重置计数
                                if (code == lastCode) {
                                    // The counter starts at 0 on a new code, so the tip shows on
                                    // the fourth identical code in a row and on every one after.
                                    // Because lastCode starts at 0, an opening run of code 0 shows
                                    // on its third call.
                                    repeatCount++;
                                    if (repeatCount < 3) {
                                        return;
                                    }
                                } else {
                                    lastCode = code;
                                    repeatCount = 0;
                                    return;
                                }
                                // Unlike the other prompt methods, this one passes the code itself
                                // to showTip, except -1 and 0, which pass 0 and 99. Unlisted codes
                                // show nothing.
                                if (code == 12) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_fpp_keep_eyes_open),
                                            code);
                                } else if (code == -1) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_act_correct_tip),
                                            0);
                                } else if (code == 0) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), 99);
                                } else if (code == 1) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), code);
                                } else if (code == 2) {
                                    // 往前
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far), code);
                                } else if (code == 3) {
                                    // 往后
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close), code);
                                } else if (code == 4) {
                                    // 姿态
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_pose),
                                            code);
                                } else if (code == 5) {
                                    // 遮挡
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_occ),
                                            code);
                                } else if (code == 6) {
                                    // 模糊
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_blur),
                                            code);
                                } else if (code == 7) {
                                    // 光照
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_illum),
                                            code);
                                } else if (code == 15) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close), code);
                                } else if (code == 16) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far), code);
                                } else if (code == 17) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), code);
                                }
                            }

                            @Override
                            public void onFramePrompt(int tipMessage) {
                                // Same debounce as onQualityPrompt with a fixed threshold of 3,
                                // using the same shared counters.
                                if (tipMessage == lastAction) {
                                    if (actionRepeatCount < 3) {
                                        actionRepeatCount++;
                                    }
                                } else {
                                    lastAction = tipMessage;
                                    actionRepeatCount = 1;
                                }
                                if (actionRepeatCount < 3) {
                                    return;
                                }
                                if (tipMessage == -1) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_act_correct_tip),
                                            0);
                                } else if (tipMessage == 0) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), 99);
                                } else if (tipMessage == 1) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), tipMessage);
                                } else if (tipMessage == 2) {
                                    // 往前
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far), tipMessage);
                                } else if (tipMessage == 3) {
                                    // 往后
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close), tipMessage);
                                } else if (tipMessage == 4) {
                                    // 姿态
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_pose),
                                            tipMessage);
                                } else if (tipMessage == 5) {
                                    // 遮挡
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_occ),
                                            tipMessage);
                                } else if (tipMessage == 6) {
                                    // 模糊
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_blur),
                                            tipMessage);
                                } else if (tipMessage == 7) {
                                    // 光照
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_illum),
                                            tipMessage);
                                } else if (tipMessage == 12) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_fpp_keep_eyes_open),
                                            tipMessage);
                                } else if (tipMessage == 13 || tipMessage == 14 || tipMessage == 17) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), tipMessage);
                                } else if (tipMessage == 15) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_close), tipMessage);
                                } else if (tipMessage == 16) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_too_far), tipMessage);
                                } else if (tipMessage == 18) {
                                    controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_face_multi_face),
                                            tipMessage);
                                }
                            }

                            @Override
                            public void onColorfulHold() {
                                showGuideStep(-1, 0);
                                // The liveness helper is reset only when OneSdkManager.alivePlan,
                                // not this strategy's field, equals 10.
                                if (OneSdkManager.alivePlan == 10) {
                                    // 重置
                                    livenessHelper.reset();
                                }
                                detectView.showTip(null, OneSdkManager.getLocalizedString(R.string.df_liveness_colorful_hold));
                            }

                            @Override
                            public void onPromptReset() {
                                // Clears the debounce state shared by the quality and frame
                                // prompts.
                                lastAction = 0;
                                actionRepeatCount = 0;
                            }

                            @Override
                            public void onFeatures(List<float[]> featureList) {
                                int featureNumbers = guideResult.featureNumbers;
                                featureList.size();
                            }

                        })
                        .build();
                // Attached to the activity lifecycle once, right after it is built.
                detectView.getActivity().getLifecycle().addObserver(detectHelper);
            }
        }
        // Every non-FPP start ends by showing the not-centered tip on both the view and the
        // controller.
        detectView.setTipMessage(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered));
        controller.showTip(OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered), 0);
    }

    /**
     * Empty strings rather than null, so TextUtils.isEmpty sees no first segment. videoPending
     * makes the first finished segment wait for resetDetectState.
     */
    public final void resetVideoState() {
        secondVideoPath = "";
        firstVideoPath = "";
        videoPending = true;
    }

    /**
     * Used by the timeout retry button. It resets the existing helpers rather than building new
     * ones, restarts sensor collection and video state, and re-registers the controller video
     * callback only for real-time first-video recording.
     */
    public final void restartDetectionState() {
        restartCount++;
        if (livenessHelper != null) {
            livenessHelper.reset();
        }
        if (detectHelper != null) {
            detectHelper.resetDetect();
        }

        restartSensorCollector();

        resetVideoState();

        if (isRealTimeUpload() && ApolloHolder.isRecordFirstVideo()) {
            startVideoRecording();
        }
    }

    /**
     * Unregisters the light listener only if the color info asked for it, then stops sensor
     * collection; both steps run on the work handler.
     */
    @Override
    public void stopDetect() {
        if (isLightSensorEnabled()) {
            unregisterSensorListener();
        }
        stopSensorCollection();
    }

    /**
     * Any recording is stopped before the cancel dialog opens, even if the user then chooses to
     * stay.
     */
    public void showExitDialog() {
        if (recording) {
            controller.resetCapture();
        }
        getController().getDialog().showCancelAlertDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                controller.getBuryPoint().reportDetectResult(alivePlan, "fail");
                handleError(OneSdkError.USER_EXIT);
            }
        }, null);
    }

    /**
     * Returns index 0 for every card.
     */
    @Override
    public int findCardIndex(GuideResponseResult.Card card) {
        return 0;
    }

    /**
     * Acts only when synchronous environment reporting is on. On the work handler, the previous
     * collector is stopped and replaced by a new one set to run for computeTimeLimit. On a
     * throwable, sensorCollector keeps whatever was assigned before the throw.
     */
    public void restartSensorCollector() {
        if (ApolloHolder.isWsgEnvSynchronousReport()) {
            // 安全采集
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sensorCollector != null) {
                            // 结束上次采集
                            sensorCollector.stop();
                        }
                        sensorCollector = new FaceSensorDataCollector(context);
                        sensorCollector.setDuration(computeTimeLimit());
                        sensorCollector.start();
                    } catch (Throwable ingore) {
                    }
                }
            });
        }
    }

    public final void registerLightSensor() {
        // Reset before posting, so readings from an earlier registration do not carry over. These
        // values are set on the calling thread, while registration happens on the work handler.
        lightValue = -999999;
        sensorCallback = 0;
        sensorException = null;
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sensorManager == null) {
                        sensorManager = (SensorManager) OneSdkManager.getAppContext().getSystemService(Context.SENSOR_SERVICE);
                    }
                    if (sensorManager != null) {
                        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                        if (lightSensor != null) {
                            // The listener is created once and kept; each call registers it again
                            // with the normal delay.
                            if (sensorListener == null) {
                                sensorListener = new SensorEventListener() {
                                    @Override
                                    public void onSensorChanged(SensorEvent event) {
                                        if (event != null && event.sensor != null
                                                && event.sensor.getType() == Sensor.TYPE_LIGHT) {
                                            float[] values = event.values;
                                            if (values != null && values.length > 0) {
                                                lightValue = values[0];
                                                sensorCallback = 1;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                                        sensorAccuracy = "accuracy:" + accuracy + ", sensor:" + sensor;
                                    }
                                };
                            }
                            // A failed registration, a missing light sensor or a missing manager
                            // is recorded as text in sensorException, and so is the message of any
                            // throwable.
                            boolean registered = sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
                            if (!registered) {
                                sensorException = "register listener fail";
                            }
                        } else {
                            sensorException = "lightSensor is null";
                        }
                    } else {
                        sensorException = "sensorManager is null";
                    }
                } catch (Throwable t) {
                    sensorException = t.getMessage();
                }
            }
        });
    }

    /**
     * Starts a capture recording through the detect process with buildRecordConfigs. onRecordStart
     * sets recording and clears the helper's interrupted mark that resetDetectState may have set.
     * Results go to handleVideoRecordResult, while errors only clear recording.
     */
    public final void startCaptureRecording() {
        OneSdkManager.getDetectProcess().startRecord(new RecordCallback() {
            @Override
            public void onRecordStart() {
                recording = true;
                detectHelper.setRecordInterrupted(false);
            }

            @Override
            public void onRecordResult(@androidx.annotation.NonNull RecordCallback.RecordResult result) {
                recording = false;
                handleVideoRecordResult(result);
            }

            @Override
            public void onError(Exception e) {
                recording = false;
            }
        }, buildRecordConfigs());
    }

    /**
     * Does not start a recording itself. It registers the callback through which the controller
     * reports start and finish, and results go to handleVideoRecordResult.
     */
    public final void startVideoRecording() {
        controller.setVideoCallback(new IVideoCallback() {
            @Override
            public void onStartRecord() {
                recording = true;
            }

            @Override
            public void onRecordFinished(RecordCallback.RecordResult result) {
                recording = false;
                handleVideoRecordResult(result);
            }
        });
    }

    /**
     * When the face type is in the encrypt list, the parameter object becomes JSON encrypted with
     * a new key under enReq, with the key sent encoded under key; otherwise the object becomes a
     * plain field map. The same list decides reportUrl's path.
     */
    public final Map<String, Object> buildUploadParams(BehaviorTraceUploadParam obj) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            Map<String, Object> params = new HashMap<>();
            JSONObject object = JsonUtils.toJsonObject(obj);
            encryptKey = Encrypter.generateKey();
            String enReq = Encrypter.encrypt(object.toString(), encryptKey);
            params.put("enReq", enReq);
            params.put("key", Encrypter.encodeKey(encryptKey));
            return params;
        }
        return JsonUtils.toJsonMap(obj);
    }
}
