/*
 * Caches the results of Apollo toggles in static fields, most of them volatile, that other SDK
 * code reads through static getters. refreshToggles does all the writing. It passes each toggle
 * name to Apollo.p, calls b(key, default) on the IExperiment that c() returns, converts the
 * strings and stores them through the setters. Three decisions go through helper checks that match
 * the session's bizType or bizCode against comma-separated lists built by splitToList. Until
 * refreshToggles runs, fields keep their initial values, such as specifyCamera2Id true and
 * synchTime 200. Some fields are reset before their toggle is read, while others keep an earlier
 * value when the toggle is null, a() is false or c() gives null.
 */
package com.didi.safety.onesdk.business;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

/**
 * Every member is static, so all callers in the process share one set of toggle values, and the
 * volatile fields make a write by refreshToggles visible to reads on other threads.
 */
public class ApolloHolder {

    /**
     * Toggle names passed to Apollo.p. Each is used at most once per refreshToggles call, either
     * there directly or inside checkApplyCamera2, checkCarFaceComplete or checkFingerprintCamera.
     */
    private static final String OneSDK_one_camera_toggle = "one_camera_toggle";
    private static final String OneSDK_Wsg_Triggger = "OneSDK_Wsg_Triggger";
    private static final String OneSDK_Entry_Double_Check = "OneSDK_Entry_Double_Check";
    private static final String OneSDK_GLES_Verify = "OneSDK_GLES_Verify";
    private static final String OneSDK_Specify_Camera2Id = "OneSDK_Specify_Camera2Id";
    private static final String OneSDK_Collect_DeviceInfo = "OneSDK_Collect_DeviceInfo";
    private static final String OneSDK_Interface_Encrypt = "OneSDK_Interface_Encrypt";
    private static final String OneSDK_fingerprintCameraSwitch = "OneSDK_fingerprintCameraSwitch";
    private static final String OneSDK_Apply_Camera2 = "OneSDK_Apply_Camera2";
    private static final String OneSDK_CarFace_complete = "OneSDK_CarFace_complete";
    private static final String OneSDK_Trigger_Bluetooth = "OneSDK_Trigger_Bluetooth";
    private static final String OneSDK_RealTimeOriginalImage = "OneSDK_RealTimeOriginalImage";
    private static final String OneSDK_Repeat_Entry = "OneSDK_Repeat_Entry";
    private static final String OneSDK_Unload_AttackModel = "OneSDK_Unload_AttackModel";
    private static final String OneSDK_Record_FirstVideo = "OneSDK_Record_FirstVideo";
    private static final String OneSDK_FoldScreen_Adaptation = "OneSDK_FoldScreen_Adaptation";
    private static final String OneSDK_model_exist_check = "OneSDK_model_exist_check";
    private static final String OneSDK_camera_permission_check_focus = "OneSDK_camera_permission_check_focus";
    private static final String OneSDK_Calculate_Encode = "OneSDK_Calculate_Encode";
    private static final String OneSDK_WSGENVSynchronousReport = "OneSDK_WSGENVSynchronousReport";
    private static final String OneSDK_frame_auto_rotate = "OneSDK_frame_auto_rotate";
    /**
     * The string passed to Apollo.p ends in _v2, which the constant name does not show, so search
     * by the string value when tracing this toggle.
     */
    private static final String OneSDK_ifx_fast_malloc = "OneSDK_ifx_fast_malloc_v2";
    private static final String OneSDK_load_so_way = "OneSDK_load_so_way";
    private static final String OneSDK_colorful_log = "OneSDK_colorful_log";
    private static final String OneSDK_async_detect_record = "OneSDK_async_detect_record";
    private static final String OneSDK_open_other_side_camera = "OneSDK_open_other_side_camera";

    public static volatile boolean oneCameraToggle;
    /**
     * wsgTrigger and entryDoubleCheck are overwritten only when Apollo.p returns a non-null
     * toggle; otherwise they keep the earlier value, false initially.
     */
    public static volatile boolean wsgTrigger;
    public static volatile boolean entryDoubleCheck;

    /**
     * gles验证是否采用; 默认false
     */
    public static volatile boolean glesVerify;
    /**
     * 是否指定Camera2Id; 默认为true
     */
    public static volatile boolean specifyCamera2Id = true;
    /**
     * 是否采集设备信息
     */
    public static volatile boolean collectDeviceInfo;
    /**
     * 接口传输是否加密
     */
    public static volatile List<String> interfaceEncryptBizTypes;

    /**
     * 是否开启按手指位置
     */
    public static volatile boolean fingerprintCameraEnabled;

    public static int frameRatio;

    /**
     * 按手指-temperatureAndroidStart 配置值
     */
    public static volatile List<Float> temperatureStartList;

    /**
     * 按手指-temperatureAndroidEnd 配置值
     */
    public static volatile List<Float> temperatureEndList;

    /**
     * 按手指-fingerprintCameraLength 配置值，大于0
     */
    public static volatile int fingerprintCameraLength;

    /**
     * 是否只保留抓拍帧, 在开启了按手指位置的场景下
     */
    public static boolean onlyCapture;

    /**
     * 是否开启 CarFace-Complete
     */
    public static volatile boolean carFaceComplete;

    /**
     * 是否应用Camera2
     */
    public static volatile boolean applyCamera2;

    /**
     * 开启蓝牙触发的bizType列表
     */
    public static volatile List<String> bluetoothBizTypes;

    /**
     * 原始帧检测
     */
    public static volatile boolean realTimeOriginalImage;

    /**
     * 开启重进检测的包名列表
     */
    public static volatile List<String> repeatEntryPackages;

    /**
     * 获取云控信息帧延时下发
     */
    public static int delayFrame;

    /**
     * 获取云控信息是否使用drawCache
     */
    public static boolean drawCache;

    /**
     * 是否上传颜色log
     */
    public static boolean collectColorfulLog;

    /**
     * 是否卸载攻击模型
     */
    public static volatile boolean unloadAttackModel;

    /**
     * 是否录制第一个video
     */
    public static volatile boolean recordFirstVideo;

    /**
     * 是否开启折叠屏适配
     */
    public static volatile boolean foldScreenAdaptation;

    /**
     * 开关 模型存在性 检测 是否上报
     */
    public static volatile boolean modelExistReportFlag;

    /**
     * Read by isInModelExistList. refreshToggles sets it to null before reading its toggle, so a
     * false a() or a null experiment makes every lookup return false.
     */
    public static volatile List<String> modelExistBizTypes;

    /**
     * 云控开关 检查对焦相关的内容
     */
    public static volatile boolean cameraPermissionCheckFocus;

    /**
     * 同步WSGEnv上报
     */
    public static volatile boolean wsgEnvSynchronousReport;
    /**
     * 调用WSGEnv周期
     */
    public static volatile int synchTime = 200;

    /**
     * 是否计算 加密参数
     */
    public static volatile boolean calculateEncode;
    /**
     * 是否对帧进行自动旋转适配
     */
    public static boolean frameAutoRotate;
    /**
     * 当前业务和机型是否需要旋转适配
     */
    public static boolean autoRotateMatched;

    /**
     * 通过Apollo来控制 so的加载方式
     */
    public static String loadSoWay;

    /**
     * 是否 Ifx 快速 malloc
     */
    public static boolean ifxFastMalloc;

    /**
     * Apollo是否开启
     */
    public static boolean isOneCameraToggle() {
        return oneCameraToggle;
    }

    /**
     * 是否开启了wsg更新上报
     */
    public static boolean isWsgTrigger() {
        return wsgTrigger;
    }

    /**
     * 是否开启重复检测
     */
    public static boolean isEntryDoubleCheck() {
        return entryDoubleCheck;
    }

    /**
     * Apollo控制 是否采用gles验证
     */
    public static boolean isGlesVerify() {
        return glesVerify;
    }

    public static boolean isSpecifyCamera2Id() {
        return specifyCamera2Id;
    }

    /**
     * 是否采集设备信息
     */
    public static boolean isCollectDeviceInfo() {
        return collectDeviceInfo;
    }

    /**
     * Null and empty lists both answer false; otherwise this is an exact, case-sensitive match,
     * e.g. list [A, B] gives true for "A" and false for "a". refreshToggles replaces the list only
     * when a() is true and an experiment exists, so an earlier list stays in effect otherwise.
     */
    public static boolean isInInterfaceEncryptList(String bizType) {
        if (interfaceEncryptBizTypes == null) {
            return false;
        }
        if (interfaceEncryptBizTypes.isEmpty()) {
            return false;
        }
        return interfaceEncryptBizTypes.contains(bizType);
    }

    public static boolean isFingerprintCameraEnabled() {
        return fingerprintCameraEnabled;
    }

    public static boolean isOnlyCapture() {
        return onlyCapture;
    }

    /**
     * The temperature lists and fingerprintCameraLength hold the last values that passed parsing
     * in checkFingerprintCamera. Before any such pass, the lists are null and the length is 0.
     */
    public static List<Float> getTemperatureStartList() {
        return temperatureStartList;
    }

    public static List<Float> getTemperatureEndList() {
        return temperatureEndList;
    }

    public static int getFingerprintCameraLength() {
        return fingerprintCameraLength;
    }

    /**
     * Only refreshed for TYPE_CAR_FACE sessions; other bizTypes read whatever an earlier refresh
     * left here.
     */
    public static boolean isCarFaceComplete() {
        return carFaceComplete;
    }

    public static boolean isApplyCamera2() {
        return applyCamera2;
    }

    /**
     * Uses the same null, empty and exact-match rules as isInInterfaceEncryptList, and this list
     * likewise persists when a() later turns false.
     */
    public static boolean isInBluetoothList(String bizType) {
        if (bluetoothBizTypes == null) {
            return false;
        }
        if (bluetoothBizTypes.isEmpty()) {
            return false;
        }
        return bluetoothBizTypes.contains(bizType);
    }

    public static boolean isRealTimeOriginalImage() {
        return realTimeOriginalImage;
    }

    /**
     * Null until refreshToggles first finds this toggle with a() true and an experiment. Callers
     * get the stored list itself, not a copy.
     */
    public static List<String> getRepeatEntryPackages() {
        return repeatEntryPackages;
    }

    /**
     * Stays 0 unless the colorful-log toggle has a() true and its delayFrame value parses as an
     * integer, e.g. "3" gives 3 and "x" leaves 0.
     */
    public static int getDelayFrame() {
        return delayFrame;
    }

    public static boolean isDrawCache() {
        return drawCache;
    }

    public static boolean isColorfulLogReport() {
        return collectColorfulLog;
    }

    public static boolean isUnloadAttackModel() {
        return unloadAttackModel;
    }

    public static boolean isRecordFirstVideo() {
        return recordFirstVideo;
    }

    public static boolean isFoldScreenAdaptation() {
        return foldScreenAdaptation;
    }

    public static boolean isModelExistReport() {
        return modelExistReportFlag;
    }

    /**
     * modelExistBizTypes may be null after a refresh in which the toggle did not apply; null or
     * empty both give false.
     */
    public static boolean isInModelExistList(String bizType) {
        if (modelExistBizTypes == null) {
            return false;
        }
        if (modelExistBizTypes.isEmpty()) {
            return false;
        }
        return modelExistBizTypes.contains(bizType);
    }

    public static boolean isCameraPermissionCheckFocus() {
        return cameraPermissionCheckFocus;
    }

    public static boolean isWsgEnvSynchronousReport() {
        return wsgEnvSynchronousReport;
    }

    /**
     * Starts at 200. refreshToggles stores 0 when a() is false or the synchTime value is empty or
     * not an integer, and leaves it unchanged when a() is true but c() gives null.
     */
    public static int getSynchTime() {
        return synchTime;
    }

    public static boolean isCalculateEncode() {
        return calculateEncode;
    }

    public static boolean isFrameAutoRotate() {
        return frameAutoRotate;
    }

    /**
     * True only when the frame-rotate toggle has a() true, the session bizType is in its biz_type
     * list and no model_white_list entry matches phoneBrand and phoneModel; see refreshToggles.
     */
    public static boolean isAutoRotateMatched() {
        return autoRotateMatched;
    }

    public static boolean isIfxFastMalloc() {
        return ifxFastMalloc;
    }

    /**
     * Null when a() is false or c() gives null, and an empty string when the experiment lacks a
     * way value.
     */
    public static String getLoadSoWay() {
        return loadSoWay;
    }

    public static void setOneCameraToggle(boolean oneCameraToggle) {
        ApolloHolder.oneCameraToggle = oneCameraToggle;
    }

    public static void setWsgTrigger(boolean wsgTrigger) {
        ApolloHolder.wsgTrigger = wsgTrigger;
    }

    public static void setEntryDoubleCheck(boolean entryDoubleCheck) {
        ApolloHolder.entryDoubleCheck = entryDoubleCheck;
    }

    public static void setGlesVerify(boolean glesVerify) {
        ApolloHolder.glesVerify = glesVerify;
    }

    public static void setSpecifyCamera2Id(boolean specifyCamera2Id) {
        ApolloHolder.specifyCamera2Id = specifyCamera2Id;
    }

    public static void setCollectDeviceInfo(boolean collectDeviceInfo) {
        ApolloHolder.collectDeviceInfo = collectDeviceInfo;
    }

    public static void setInterfaceEncryptBizTypes(List<String> interfaceEncryptBizTypes) {
        ApolloHolder.interfaceEncryptBizTypes = interfaceEncryptBizTypes;
    }

    public static void setFingerprintCameraEnabled(boolean fingerprintCameraEnabled) {
        ApolloHolder.fingerprintCameraEnabled = fingerprintCameraEnabled;
    }

    public static void setTemperatureStartList(List<Float> temperatureStartList) {
        ApolloHolder.temperatureStartList = temperatureStartList;
    }

    public static void setTemperatureEndList(List<Float> temperatureEndList) {
        ApolloHolder.temperatureEndList = temperatureEndList;
    }

    public static void setFingerprintCameraLength(int fingerprintCameraLength) {
        ApolloHolder.fingerprintCameraLength = fingerprintCameraLength;
    }

    public static void setOnlyCapture(boolean onlyCapture) {
        ApolloHolder.onlyCapture = onlyCapture;
    }

    public static void setCarFaceComplete(boolean carFaceComplete) {
        ApolloHolder.carFaceComplete = carFaceComplete;
    }

    public static void setApplyCamera2(boolean applyCamera2) {
        ApolloHolder.applyCamera2 = applyCamera2;
    }

    public static void setBluetoothBizTypes(List<String> bluetoothBizTypes) {
        ApolloHolder.bluetoothBizTypes = bluetoothBizTypes;
    }

    public static void setRealTimeOriginalImage(boolean realTimeOriginalImage) {
        ApolloHolder.realTimeOriginalImage = realTimeOriginalImage;
    }

    public static void setRepeatEntryPackages(List<String> repeatEntryPackages) {
        ApolloHolder.repeatEntryPackages = repeatEntryPackages;
    }

    public static void setDelayFrame(int delayFrame) {
        ApolloHolder.delayFrame = delayFrame;
    }

    public static void setDrawCache(boolean drawCache) {
        ApolloHolder.drawCache = drawCache;
    }

    public static void setColorfulLogReport(boolean collectColorfulLogReport) {
        ApolloHolder.collectColorfulLog = collectColorfulLogReport;
    }

    public static void setUnloadAttackModel(boolean unloadAttackModel) {
        ApolloHolder.unloadAttackModel = unloadAttackModel;
    }

    public static void setRecordFirstVideo(boolean recordFirstVideo) {
        ApolloHolder.recordFirstVideo = recordFirstVideo;
    }

    public static void setFoldScreenAdaptation(boolean foldScreenAdaptation) {
        ApolloHolder.foldScreenAdaptation = foldScreenAdaptation;
    }

    public static void setModelExistReport(boolean modelExistReport) {
        ApolloHolder.modelExistReportFlag = modelExistReport;
    }

    public static void setModelExistBizTypes(List<String> modelExistBizTypes) {
        ApolloHolder.modelExistBizTypes = modelExistBizTypes;
    }

    public static void setCameraPermissionCheckFocus(boolean cameraPermissionCheckFocus) {
        ApolloHolder.cameraPermissionCheckFocus = cameraPermissionCheckFocus;
    }

    public static void setWsgEnvSynchronousReport(boolean wsgEnvSynchronousReport) {
        ApolloHolder.wsgEnvSynchronousReport = wsgEnvSynchronousReport;
    }

    public static void setSynchTime(int synchTime) {
        ApolloHolder.synchTime = synchTime;
    }

    public static void setCalculateEncode(boolean calculateEncode) {
        ApolloHolder.calculateEncode = calculateEncode;
    }

    public static void setFrameAutoRotate(boolean frameAutoRotate) {
        ApolloHolder.frameAutoRotate = frameAutoRotate;
    }

    public static void setAutoRotateMatched(boolean autoRotateMatched) {
        ApolloHolder.autoRotateMatched = autoRotateMatched;
    }

    public static void setIfxFastMalloc(boolean ifxFastMalloc) {
        ApolloHolder.ifxFastMalloc = ifxFastMalloc;
    }

    public static void setLoadSoWay(String loadSoWay) {
        ApolloHolder.loadSoWay = loadSoWay;
    }

    /**
     * Splits on commas, trims each piece and drops empty ones, e.g. " a, ,b ," gives [a, b]. Null
     * input gives an empty list, and every call returns a new mutable LinkedList, never null.
     */
    public static List<String> splitToList(String input) {
        if (input == null) {
            return new LinkedList<>();
        }

        String[] arrays = input.split(",");

        // split never returns null. A zero-length array comes from input made only of commas, such
        // as ",,", while an empty string gives one empty piece that the loop drops.
        if (arrays == null || arrays.length == 0) {
            return new LinkedList<>();
        }

        List<String> result = new LinkedList<>();
        for (String s : arrays) {
            s = s.trim();

            // Drops pieces that were blank before trimming, such as the middle one in "a, ,b".
            if (!TextUtils.isEmpty(s)) {
                result.add(s);
            }
        }

        return result;
    }

    public static void setAsyncDetectRecord(boolean asyncDetectRecord) {
        ApolloHolder.asyncDetectRecord = asyncDetectRecord;
    }

    public static boolean isAsyncDetectRecordFlag() {
        return asyncDetectRecord;
    }

    public static void setOpenOtherSideCamera(boolean openOtherSideCamera) {
        ApolloHolder.openOtherSideCamera = openOtherSideCamera;
    }

    public static boolean isOpenOtherSideCamera() {
        return openOtherSideCamera;
    }

    /**
     * 是否异步检测记录
     */
    public static boolean asyncDetectRecord;
    /**
     * 是否开启另一侧的摄像头
     */
    public static boolean openOtherSideCamera;

    @Keep
    public static class AutoFrameRotateWhiteList {
        public List<BrandModel> brandModels;

        private AutoFrameRotateWhiteList() {
        }

        @Keep
        public static class BrandModel {
            /**
             * A brand of "*" or a model list containing "*" matches any value. Entries with a null
             * brand, a null model or an empty model list are skipped.
             */
            public String brand;
            public List<String> model;
        }
    }

    /**
     * Returns true only when all of these hold: API level above 24, a non-null toggle with a()
     * true, a non-null experiment, the session bizType in bizType_WhiteList, the bizCode in
     * bizCode_WhiteList, and WsgSecInfo.c0() absent from model_BlackList. Missing whitelist keys
     * default to "" and so reject, while a missing blacklist accepts.
     */
    public static boolean checkApplyCamera2(OneSdkParam param) {
        // Build.VERSION_CODES.N is API 24, so only API 25 and later continue.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return false;
        }
        IToggle toggle = Apollo.p(OneSDK_Apply_Camera2, false);
        if (toggle == null) {
            return false;
        }

        if (!toggle.a()) {
            return false;
        }

        IExperiment experiment = toggle.c();

        if (experiment == null) {
            return false;
        }

        List<String> bizTypeList = splitToList(experiment.b("bizType_WhiteList", ""));

        // The enum is compared through bizType.toString(), so the whitelist must contain that text
        // exactly, and an empty whitelist rejects every bizType.
        if (bizTypeList == null || bizTypeList.isEmpty() || !bizTypeList.contains(param.bizType.toString())) {
            return false;
        }

        List<String> bizCodeList = splitToList(experiment.b("bizCode_WhiteList", ""));

        // bizCode is turned into text with String.valueOf, so a bizCode of 1001 must appear as
        // "1001"; spaces around list items were already trimmed.
        if (bizCodeList == null || bizCodeList.isEmpty() || !bizCodeList.contains(String.valueOf(param.bizCode))) {
            return false;
        }

        List<String> modelList = splitToList(experiment.b("model_BlackList", ""));

        // The blacklist reverses the pattern: an empty list, or one without the c0() value, gives
        // true, e.g. "A,B" gives true when c0() returns "C" and false when it returns "B".
        if (modelList == null || modelList.isEmpty() || !modelList.contains(WsgSecInfo.c0())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires a non-null toggle with a() true and a non-null experiment, then admits either every
     * bizCode or only whitelisted ones. refreshToggles calls it only for TYPE_CAR_FACE sessions.
     */
    public static boolean checkCarFaceComplete(OneSdkParam param) {
        IToggle toggle = Apollo.p(OneSDK_CarFace_complete, false);
        if (toggle == null) {
            return false;
        }

        if (!toggle.a()) {
            return false;
        }

        IExperiment experiment = toggle.c();

        if (experiment == null) {
            return false;
        }

        String value = experiment.b("all_flowRate", "0");

        // all_flowRate defaults to "0", so without it the bizCode whitelist decides; exactly "1"
        // admits every bizCode.
        if (value.equals("1")) {
            return true;
        }

        List<String> bizCodeList = splitToList(experiment.b("bizCode_WhiteList", ""));

        if (bizCodeList == null || bizCodeList.isEmpty() || !bizCodeList.contains(String.valueOf(param.bizCode))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Validates the fingerprint camera settings and stores the parsed temperatures, length and
     * onlyCapture in the shared fields along the way, while its boolean result becomes
     * fingerprintCameraEnabled. The temperature lists are written before the length is checked, so
     * a call that fails on fingerprintCameraLength still leaves the new lists in place.
     */
    public static boolean checkFingerprintCamera(OneSdkParam param) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return false;
        }
        IToggle toggle = Apollo.p(OneSDK_fingerprintCameraSwitch, false);
        if (toggle == null) {
            return false;
        }

        if (!toggle.a()) {
            return false;
        }

        IExperiment experiment = toggle.c();

        if (experiment == null) {
            return false;
        }

        List<String> bizCodeList = splitToList(experiment.b("bizCode_WhiteList", ""));

        if (bizCodeList == null || bizCodeList.isEmpty() || !bizCodeList.contains(String.valueOf(param.bizCode))) {
            return false;
        }

        List<String> temperatureStartStrings = splitToList(experiment.b("temperatureAndroidStart", ""));

        List<String> temperatureEndStrings = splitToList(experiment.b("temperatureAndroidEnd", ""));

        List<Float> temperatureStartFloatList = new LinkedList<>();
        List<Float> temperatureEndFloatList = new LinkedList<>();

        // Each temperature list needs at least three items after splitting and trimming, e.g.
        // "30,35" fails while "30,35,40" passes; the two lists may differ in length.
        if (temperatureStartStrings.size() < 3 || temperatureEndStrings.size() < 3) {
            return false;
        }

        // One unparseable item rejects the whole configuration, e.g. "30,abc,40", and nothing has
        // been stored yet at this point.
        try {
            for (String start : temperatureStartStrings) {
                temperatureStartFloatList.add(Float.parseFloat(start));
            }
        } catch (NumberFormatException e) {
            return false;
        }

        try {
            for (String end : temperatureEndStrings) {
                temperatureEndFloatList.add(Float.parseFloat(end));
            }
        } catch (NumberFormatException e) {
            return false;
        }

        // Reached only when both lists parsed fully, so partial lists are never stored.
        setTemperatureStartList(temperatureStartFloatList);
        setTemperatureEndList(temperatureEndFloatList);

        // The default "0" makes a missing key fail the positive-length check below.
        String length = experiment.b("fingerprintCameraLength", "0");

        try {
            int intLength = Integer.parseInt(length);
            if (intLength <= 0) {
                // 长度非正, 配置非法
                return false;
            }

            setFingerprintCameraLength(intLength);
        } catch (NumberFormatException e) {
            return false;
        }

        // Only the exact text "1" enables capture-only mode; "true" or "01" give false.
        boolean onlyCapture = experiment.b("onlyCapture", "0").equals("1");

        setOnlyCapture(onlyCapture);

        return true;
    }

    /**
     * Re-reads every toggle for the session in oneSdkParam and overwrites the shared fields
     * through the setters. oneSdkParam must be non-null, because its fields are read directly.
     * Blocks run in a fixed order but each touches only its own fields. Whether a block resets its
     * fields first decides whether a disabled toggle clears an earlier value.
     */
    public static void refreshToggles(OneSdkParam oneSdkParam) {
        boolean flag = Apollo.p(OneSDK_one_camera_toggle, false).a();
        setOneCameraToggle(flag);
        IToggle<IExperiment> iToggle = Apollo.p(OneSDK_Wsg_Triggger, false);
        if (iToggle != null) {
            setWsgTrigger(iToggle.a());
        }
        IToggle<IExperiment> iToggle2 = Apollo.p(OneSDK_Entry_Double_Check, false);
        if (iToggle2 != null) {
            setEntryDoubleCheck(iToggle2.a());
        }
        IToggle<IExperiment> iToggle3 = Apollo.p(OneSDK_GLES_Verify, false);
        if (iToggle3 != null) {
            setGlesVerify(iToggle3.a());
        }
        // Only this toggle is passed a default of true, which matches the field's initial value.
        IToggle<IExperiment> iToggle4 = Apollo.p(OneSDK_Specify_Camera2Id, true);
        if (iToggle4 != null) {
            setSpecifyCamera2Id(iToggle4.a());
        }
        IToggle<IExperiment> iToggle5 = Apollo.p(OneSDK_Collect_DeviceInfo, false);
        if (iToggle5 != null) {
            setCollectDeviceInfo(iToggle5.a());
        }

        // interfaceEncryptBizTypes has no reset and is replaced only when a() is true and an
        // experiment exists, so otherwise the last list stays.
        IToggle<IExperiment> iToggle6 = Apollo.p(OneSDK_Interface_Encrypt, false);
        if (iToggle6 != null && iToggle6.a()) {
            IExperiment experiment = iToggle6.c();

            if (experiment != null) {
                String value = experiment.b("bizType", "");
                List<String> stringList = splitToList(value);

                setInterfaceEncryptBizTypes(stringList);
            }
        }

        // Computed for every bizType; checkApplyCamera2 itself rejects sessions whose bizType is
        // not whitelisted.
        setApplyCamera2(checkApplyCamera2(oneSdkParam));

        // Other bizTypes skip the check and leave carFaceComplete as an earlier refresh set it.
        if(oneSdkParam.bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            setCarFaceComplete(checkCarFaceComplete(oneSdkParam));
        }

        // Always overwritten, so a failed check turns fingerprintCameraEnabled off even if an
        // earlier refresh turned it on.
        setFingerprintCameraEnabled(checkFingerprintCamera(oneSdkParam));

        IToggle<IExperiment> iToggle7 = Apollo.p(OneSDK_Trigger_Bluetooth, false);
        if (iToggle7 != null && iToggle7.a()) {
            IExperiment experiment = iToggle7.c();
            if (experiment != null) {
                setBluetoothBizTypes(splitToList(experiment.b("biz_type", "")));
            }
        }

        IToggle<IExperiment> iToggle8 = Apollo.p(OneSDK_Repeat_Entry, false);

        if (iToggle8 != null && iToggle8.a()) {
            IExperiment experiment = iToggle8.c();
            if (experiment != null) {
                setRepeatEntryPackages(splitToList(experiment.b("packageName", "")));
            }
        }

        IToggle<IExperiment> iToggle9 = Apollo.p(OneSDK_RealTimeOriginalImage, false);
        if (iToggle9 != null) {
            setRealTimeOriginalImage(iToggle9.a());
        }

        IToggle<IExperiment> iToggle10 = Apollo.p(OneSDK_Unload_AttackModel, false);
        if (iToggle10 != null) {
            setUnloadAttackModel(iToggle10.a());
        }

        IToggle<IExperiment> iToggle11 = Apollo.p(OneSDK_Record_FirstVideo, false);
        if (iToggle11 != null) {
            setRecordFirstVideo(iToggle11.a());
        }

        IToggle<IExperiment> iToggle12 = Apollo.p(OneSDK_FoldScreen_Adaptation, false);
        if (iToggle12 != null) {
            setFoldScreenAdaptation(iToggle12.a());
        }

        // Reset first, so a false a() or a null experiment leaves no earlier list or report flag
        // behind.
        setModelExistBizTypes(null);
        setModelExistReport(false);
        IToggle<IExperiment> iToggle13 = Apollo.p(OneSDK_model_exist_check, false);
        if (iToggle13 != null && iToggle13.a()) {
            IExperiment experiment = iToggle13.c();
            if (experiment != null) {
                setModelExistBizTypes(splitToList(experiment.b("biz_type", "")));
                // Report is true only for the exact text "1"; a missing key reads as "" and gives
                // false.
                setModelExistReport("1".equals(experiment.b("report", "")));
            }
        }

        setCameraPermissionCheckFocus(false);
        IToggle<IExperiment> iToggle14 = Apollo.p(OneSDK_camera_permission_check_focus, false);
        if (iToggle14 != null && iToggle14.a()) {
            IExperiment experiment = iToggle14.c();
            if (experiment != null) {
                // check_focus follows the same reset-first and exact-"1" rule as the model
                // existence block.
                setCameraPermissionCheckFocus("1".equals(experiment.b("check_focus", "")));
            }
        }
        IToggle<IExperiment> iToggle15 = Apollo.p(OneSDK_Calculate_Encode, false);
        if (iToggle15 != null) {
            setCalculateEncode(iToggle15.a());
        }

        // Outcomes: a() true with a numeric synchTime stores that number; with an empty or
        // non-numeric value it stores 0; with a null experiment it keeps the old synchTime; a()
        // false stores false and 0; a null toggle changes neither field.
        IToggle<IExperiment> iToggle16 = Apollo.p(OneSDK_WSGENVSynchronousReport, false);
        if (iToggle16 != null) {
            if (iToggle16.a()) {
                setWsgEnvSynchronousReport(true);
                IExperiment experiment = iToggle16.c();
                if (experiment != null) {
                    String timeStr = experiment.b("synchTime", "");
                    if (!TextUtils.isEmpty(timeStr)) {
                        try {
                            setSynchTime(Integer.parseInt(timeStr));
                        } catch (Throwable e) {
                            setSynchTime(0);
                        }
                    } else {
                        setSynchTime(0);
                    }
                }
            } else {
                setWsgEnvSynchronousReport(false);
                setSynchTime(0);
            }
        }
        IToggle<IExperiment> iToggle17 = Apollo.p(OneSDK_frame_auto_rotate, false);
        // Both flags are reset before the check, so a null toggle or a false a() leaves them
        // false.
        setFrameAutoRotate(false);
        setAutoRotateMatched(false);
        if (iToggle17 != null && iToggle17.a()) {
            setFrameAutoRotate(true);
            // isMatch turns true once the bizType is listed, and model_white_list then acts as an
            // exclusion: a matching entry sets it back to false. E.g. biz_type "A,B" with bizType
            // A and no model_white_list gives true, but adding
            // {"brandModels":[{"brand":"*","model":["*"]}]} gives false.
            boolean isMatch = false;
            try {
                IExperiment experiment = iToggle17.c();
                if (experiment != null) {
                    List<String> typeList = splitToList(experiment.b("biz_type", ""));
                    if (typeList != null && typeList.contains(oneSdkParam.bizType.toString())) {
                        isMatch = true;
                        String modelWhiteListStr = experiment.b("model_white_list", "");
                        if (!TextUtils.isEmpty(modelWhiteListStr)) {
                            // A malformed JSON string throws into the outer catch after isMatch is
                            // already true, so the session stays matched.
                            AutoFrameRotateWhiteList list = new Gson().fromJson(modelWhiteListStr, ApolloHolder.AutoFrameRotateWhiteList.class);
                            if (list != null && list.brandModels != null && !list.brandModels.isEmpty()) {
                                String phoneBrand = WsgSecInfo.u(OneSdkManager.getAppContext());
                                String phoneModel = WsgSecInfo.d0(OneSdkManager.getAppContext());
                                // phoneBrand must equal the brand and phoneModel must be in the
                                // model list, each with "*" as a wildcard.
                                for (AutoFrameRotateWhiteList.BrandModel bm : list.brandModels) {
                                    if (bm == null || bm.brand == null || bm.model == null || bm.model.isEmpty()) {
                                        continue;
                                    }
                                    if ("*".equals(bm.brand) || bm.brand.equals(phoneBrand)) {
                                        if (bm.model.contains("*") || bm.model.contains(phoneModel)) {
                                            //命中某个机型或者机型是"*"
                                            isMatch = false;
                                            // The first matching entry settles the result, and
                                            // later entries are not examined.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            } catch (Throwable e) {
            }
            // Placed outside the try, so even when parsing throws, the value computed so far is
            // stored.
            setAutoRotateMatched(isMatch);
        }
        // Reset first. A stored way may still be an empty string when the experiment lacks that
        // key.
        setLoadSoWay(null);
        IToggle<IExperiment> iToggle18 = Apollo.p(OneSDK_load_so_way, false);
        if (iToggle18 != null && iToggle18.a()) {
            IExperiment experiment = iToggle18.c();
            if (experiment != null) {
                setLoadSoWay(experiment.b("way", ""));
            }
        }

        // All three values are reset first and each value is applied on its own, so one bad value
        // does not block the others.
        setColorfulLogReport(false);
        setDelayFrame(0);
        setDrawCache(false);
        IToggle<IExperiment> iToggle19 = Apollo.p(OneSDK_colorful_log, false);
        if (iToggle19 != null && iToggle19.a()) {
            IExperiment experiment = iToggle19.c();
            if (experiment != null) {
                setColorfulLogReport("1".equals(experiment.b("report", "")));
                // drawCache is true only when the value parses to the integer 1, e.g. "1" gives
                // true, "2" gives false and "yes" leaves the reset value false.
                String value = experiment.b("drawCache", "0");
                if (!TextUtils.isEmpty(value)) {
                    try {
                        setDrawCache(1 == Integer.parseInt(value));
                    } catch (Throwable e) {
                    }
                }
                // A non-integer delayFrame is caught and leaves the reset value 0; negative
                // numbers are stored as given.
                value = experiment.b("delayFrame", "0");
                if (!TextUtils.isEmpty(value)) {
                    try {
                        setDelayFrame(Integer.parseInt(value));
                    } catch (Throwable e) {
                    }
                }
            }
        }
        // Only a() on this toggle matters; no experiment values are read.
        setAsyncDetectRecord(false);
        IToggle<IExperiment> iToggle20 = Apollo.p(OneSDK_async_detect_record, false);
        if (iToggle20 != null && iToggle20.a()) {
            setAsyncDetectRecord(true);
        }
        setOpenOtherSideCamera(false);
        IToggle<IExperiment> iToggle21 = Apollo.p(OneSDK_open_other_side_camera, false);
        if (iToggle21 != null && iToggle21.a()) {
            // open becomes true only when the session bizType is in biz_type and the WsgSecInfo.d0
            // value is in the model list; any exception keeps it false.
            boolean open = false;
            try {
                IExperiment experiment = iToggle21.c();
                if (experiment != null) {
                    List<String> bizTypeList = splitToList(experiment.b("biz_type", ""));
                    if (bizTypeList != null && !bizTypeList.isEmpty() && bizTypeList.contains(oneSdkParam.bizType.toString())) {
                        List<String> list = splitToList(experiment.b("model", ""));
                        if (list != null && !list.isEmpty() && list.contains(WsgSecInfo.d0(OneSdkManager.getAppContext()))) {
                            open = true;
                        }
                    }
                }
            } catch (Throwable e) {
            }
            setOpenOtherSideCamera(open);
        }

        // Enabled only when a() is true, an experiment exists and enable is exactly "1".
        setIfxFastMalloc(false);
        IToggle<IExperiment> iToggle22 = Apollo.p(OneSDK_ifx_fast_malloc, false);
        if (iToggle22 != null && iToggle22.a()) {
            IExperiment experiment = iToggle22.c();
            if (experiment != null) {
                setIfxFastMalloc("1".equals(experiment.b("enable", "")));
            }
        }

    }
}
