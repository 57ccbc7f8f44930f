/*
 * Central entry point of the collection SDK. init must run first: it sets up event tracking, the
 * manager, a hybrid module and the model task manager, and startCollect answers INIT_NOT_CALLED
 * without it. startCollect checks the param, refreshes toggles, sets the report URL, refuses mask
 * requests and stops with REPEAT_ENTER when canProceed is true. It then stores callback and param
 * in OneSdkManager and either calls FlavorHelper.startBusiness directly or first runs a model
 * download task, whose success callback calls collect. The static fields lastBizCode, lastError
 * and needConfig are shared across the process by the start path and the model task callbacks.
 */
package com.didi.security.onesdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.onehybrid.FusionEngine;
import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneAudioProcessListener;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.biometric.CheckBiometricAuthenticateCallback;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.function.IDoorGodClientAppFunction;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ModelUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.act.DialogActivity;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskImpl;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskManager;
import com.didichuxing.dfbasesdk.loading.ISecurityLoading;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全收敛sdk统一调用入口
 */
public class AccessSecurity {
    /**
     * 上一次进入采集流程的bizCode
     */
    public static int lastBizCode;
    /**
     * Written by setLastError when model task events 13 and 22 arrive, and read by onFail to build
     * its toast and result. It is null until first set and keeps its value across runs.
     */
    public static OneSdkError lastError;
    /**
     * 是否需要请求config接口的标记，保存到全局变量里
     */
    public static boolean needConfig;

    /**
     * 统计调用次数并上报埋点
     *
     * @param code
     * @param param
     */
    public static void trackCalculation(String code, OneSdkParam param) {
        // Stage is the enum ordinal, or 0 when bizType is null, so each biz type keeps its own
        // counter and timestamp keys in preferences; a null type shares the keys of ordinal 0.
        int stage = param.bizType == null ? 0 : param.bizType.ordinal();
        Map<String, Object>  params = new HashMap<>();
        params.put("code", code);
        try {
            IExperiment experiment;
            // Window length in minutes, 10 unless the toggle supplies calculation_time. A
            // non-numeric value throws into the catch below, which skips counting and reports the
            // message under extra instead of count.
            int calcuInterval = 10;
            IToggle toggle = Apollo.getToggle("OneSDK_Calculation_Time", false);
            if (toggle != null && toggle.allow() && (experiment = toggle.getExperiment()) != null){
                calcuInterval = Integer.parseInt(experiment.getParam("calculation_time", "10"));
            }
            int enCalculationCount = (int) OneSdkManager.getSpHelper().get("enCalculationCount" + stage, 0);
            long enCalculationTimestamp = (long) OneSdkManager.getSpHelper().get("enCalculationTimestamp" + stage, 0L);

            // Once a window has started and more than calcuInterval minutes have passed, the
            // stored count restarts at 1 with a new timestamp. Example with 10 minutes: count 5
            // and a window started 11 minutes ago store 1, but the count reported below is 6
            // because it is built from the old value.
            if (enCalculationCount > 0 && (System.currentTimeMillis() - enCalculationTimestamp > calcuInterval * 60 * 1000L)) {
                OneSdkManager.getSpHelper().put("enCalculationCount" + stage, 1).apply();
                OneSdkManager.getSpHelper().put("enCalculationTimestamp" + stage, System.currentTimeMillis()).apply();
            } else {
                OneSdkManager.getSpHelper().put("enCalculationCount" + stage, enCalculationCount + 1).apply();
                // The first call of a window, with count 0, also records when the window started.
                if (enCalculationCount == 0) {
                    OneSdkManager.getSpHelper().put("enCalculationTimestamp" + stage, System.currentTimeMillis()).apply();
                }
            }
            params.put("count", enCalculationCount + 1);
        } catch (Throwable throwable) {
            params.put("extra", throwable.getMessage());
        }
        
        // OCR sends one event per requested card and puts that card's ocr_type into the same map
        // each time. Other types, and OCR with a null list, send one event. An empty list sends
        // none.
        if (param.bizType == BIZ_TYPE.TYPE_OCR) {
            List<String> cardArray = param.cardArray;
            if(cardArray == null) {
                Omega.trackEvent("pub_sstg_onesdk_en", OneSdkManager.buildCommonParams(params));
            } else {
                for (int i = 0; i < cardArray.size(); i++) {
                    params.put("ocr_type", cardArray.get(i));
                    Omega.trackEvent("pub_sstg_onesdk_en", OneSdkManager.buildCommonParams(params));
                }
            }
        } else {
            Omega.trackEvent("pub_sstg_onesdk_en", OneSdkManager.buildCommonParams(params));
        }
    }

    /**
     * Continuation used after a model download succeeds; it passes straight on to
     * dispatchBusiness.
     */
    public static void collect(Context context, OneSdkParam param, OneSdkCallback collectCallback) {
        //各业务采集业务调用
        dispatchBusiness(context, param, collectCallback);
    }

    /**
     * 获取上一次流程的错误信息
     * @return
     */
    public static OneSdkError getLastError() {
        return lastError;
    }

    /**
     * 保存上一次流程的错误信息
     * @param error
     * @return
     */
    public static OneSdkError setLastError(OneSdkError error) {
        lastError = error;
        return error;
    }

    /**
     * 获取全局变量needConfig
     * @return
     */
    public static boolean isNeedConfig() {
        return needConfig;
    }

    /**
     * 保存全局变量needConfig
     * @param needConfig
     * @return
     */
    public static boolean setNeedConfig(boolean needConfig) {
        AccessSecurity.needConfig = needConfig;
        return AccessSecurity.needConfig;
    }

    /**
     * 语音端到端业务回调
     * @param listener
     */
    public static void addAudioListener(OneAudioProcessListener listener) {
        // A listener already in the manager's list is not added again.
        if (OneSdkManager.audioProcessListeners.contains(listener)) {
            return;
        }
        OneSdkManager.audioProcessListeners.add(listener);
    }

    /**
     * 生物认证校验
     *
     * @param context
     * @param param   oneSdkParam{@link com.didi.safety.onesdk.OneSdkParam}
     * @param callback
     */
    public static void checkBiometric(Context context, OneSdkParam param, CheckBiometricAuthenticateCallback callback) {
        // Goes to the flavor helper, whose stub shown here does nothing, so the callback is not
        // invoked on this path.
        FlavorHelper.checkBiometricStub(context, param, callback);
    }

    /**
     * 无参版本的生物认证校验
     */
    @Deprecated
    public static void checkBiometricWithoutParam(Context context, CheckBiometricAuthenticateCallback callback) {
        // Calls checkBiometric with a null param.
        checkBiometric(context, null, callback);
    }

    /**
     * 取消业务
     */
    public static void cancel() {
        // Acts only when the manager is ready. The cancel event is reported first, and only if a
        // param is stored; the business is cancelled after that.
        if (OneSdkManager.isReady()) {
            if (OneSdkManager.getParam() != null) {
                buildBuryPoint(OneSdkManager.getParam()).reportCancel(OneSdkError.BUSINESS_CANCEL.code);
            }
            OneSdkManager.cancelBusiness(OneSdkError.BUSINESS_CANCEL, null);
        }
    }

    /**
     * 用于wsg初始化和上报业务场景
     *
     * @param param
     * @return
     */
    public static int getBizTypeIndex(OneSdkParam param) {
        // Stage index used for WSG setup and reporting. A null param and any type without a branch
        // give 0.
        if (param == null) {
            return 0;
        }
        if (param.bizType == BIZ_TYPE.TYPE_FACE) {
            return 1;
        } else if (param.bizType == BIZ_TYPE.TYPE_OCR) {
            return 2;
        } else if (param.bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            return 3;
        } else if (param.bizType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            return 4;
        } else if (param.bizType == BIZ_TYPE.TYPE_MASK) {
            return 5;
        } else if (param.bizType == BIZ_TYPE.TYPE_GLOBAL_FACE) {
            return 6;
        } else if (param.bizType == BIZ_TYPE.TYPE_EID) {
            return 7;
        } else if (param.bizType == BIZ_TYPE.TYPE_TOUCHID) {
            return 8;
        } else if (param.bizType == BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC) {
            return 9;
        } else if (param.bizType == BIZ_TYPE.TYPE_AUDIO) {
            return 10;
        } else {
            return 0;
        }
    }


    /**
     * Model slot for a type: audio shares the face slot, car face uses slot 4, and every other
     * type uses its own ordinal. A null type throws NullPointerException on ordinal().
     */
    public static int getModelType(BIZ_TYPE type) {
        if (BIZ_TYPE.TYPE_AUDIO == type) {
            return BIZ_TYPE.TYPE_FACE.ordinal();
        } else if (BIZ_TYPE.TYPE_CAR_FACE == type) {
            return 4;
        } else {
            return type.ordinal();
        }
    }

    /**
     * sdk初始化
     *
     * @param context 必须传入Application下的context
     * @throws NullPointerException
     */
    public static void init(@NonNull Context context) {

        // A stored app context means init already ran, so later calls return here. This check
        // comes before the null check, so a null context passed after a successful init is
        // ignored.
        if (OneSdkManager.getAppContext() != null) {
            return;
        }
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        //1. 初始化埋点
        Omega.init(context);

        //2. 初始化OneSdk
        OneSdkManager.init(context);
        OneSdkManager.setSdkVersion(BuildConfig.VERSION_NAME);
        // Starts empty; configureReportUrl later overwrites it with a URL for the biz type.
        OneSdkManager.setSessionId("");

        //3. 注册模型加载模块
        FusionEngine.registerModule("OneSDKAccessSecurityModule", AccessSecurityFusionModule.class);

        //模型创建初始化方法
        AlgoModelTaskManager.init(context, 0, 1, 2, 3, 4);
    }

    /**
     * 根据不同的业务包存储上报信息
     *
     * @param param
     */
    public static void configureReportUrl(OneSdkParam param) {
        //WSG 初始化
        OneSdkManager.setStage(getBizTypeIndex(param));
        // Stores, through setSessionId, the report URL that matches the biz type. EID, TOUCHID and
        // any type without a branch store the literal unknownUrl.
        OneSdkManager.setSessionId(param.bizType == BIZ_TYPE.TYPE_FACE ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/dd_face_burypoint_digital_oneid?apiVersion=1.0.0&postKey=data") :

                param.bizType == BIZ_TYPE.TYPE_OCR ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/risk_god_burypoint_digital_oneid?apiVersion=1.0.0&postKey=data") :

                        param.bizType == BIZ_TYPE.TYPE_CAR_FACE ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/dd_carface_report_sdk_data_digital_onesdk?apiVersion=1.0.0&postKey=data") :

                                param.bizType == BIZ_TYPE.TYPE_GLOBAL_OCR ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/risk_god_global_burypoint_digital_onesdk?apiVersion=1.0.0&postKey=data") :

                                        param.bizType == BIZ_TYPE.TYPE_MASK ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/dd_mask_report_sdk_digital_oneid?apiVersion=1.0.0&postKey=data") :

                                                param.bizType == BIZ_TYPE.TYPE_GLOBAL_FACE ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/dd_face_global_report_sdk_data_oneid?apiVersion=1.0.0&postKey=data") :

                                                        param.bizType == BIZ_TYPE.TYPE_AUDIO ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/verification_voiceprint_burial_point?apiVersion=1.0.0&postKey=data") :

                                                                param.bizType == BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC ? OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/dd_biometric_global_report_data?apiVersion=1.0.0&postKey=data") : "unknownUrl");
    }

    /**
     * 自动调用业务
     *
     * @param context
     * @param param
     * @param collectCallback
     */
    public static void dispatchBusiness(Context context, @NonNull OneSdkParam param, OneSdkCallback collectCallback) {
        // startTime is reset to -1. collectCallback is not passed on, because startCollect stores
        // it in OneSdkManager before any dispatch.
        OneSdkManager.startTime = -1;
        FlavorHelper.startBusiness(context, param);
    }

    /**
     * 是否包含YHK1卡类型
     *
     * @param cardArray
     */
    public static boolean containsYhk1(List<String> cardArray) {
        // A null or empty list gives false. In startCollect, a YHK1 card makes OCR skip the model
        // download.
        if (cardArray != null) {
            for (String card : cardArray) {
                if ("YHK1".equals(card)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断采集是否在进行中
     *
     * @return
     */
    public static boolean isRunning() {
        //业务状态判断
        if (OneSdkManager.isCollecting()) {
            return true;
        }
        return false;
    }

    /**
     * 是否有流程正在进行，需要拦截本次采集
     *
     * @param param
     * @return
     */
    public static boolean canProceed(OneSdkParam param) {
        //业务状态判断
        if (OneSdkManager.isReady()) {
            // A ready manager counts as a repeated call and is reported with kind 1. With the
            // double check toggle on, a global face request while the app is in the background is
            // reported with kind 2 and returns false, so startCollect continues. Every other ready
            // case returns true, which startCollect turns into REPEAT_ENTER; a manager that is not
            // ready gives false.
            buildBuryPoint(param).reportRepeatCall(1, param.oneId);
            if (ApolloHolder.isEntryDoubleCheck()) {
                if (BIZ_TYPE.TYPE_GLOBAL_FACE == param.bizType && !ProcessStatus.getInstance().isForeground()) {
                    buildBuryPoint(param).reportRepeatCall(2, param.oneId);
                    return false;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 上一次bizCode与这一次bizCode不同，
     * 并且当前userId在白名单内
     *
     * @param param
     * @return
     */
    public static boolean isInWhitelist(OneSdkParam param) {
        // There is no match when there was no earlier entry (0) or when the bizCode equals the
        // last one. The list from the remote config is then checked for the userId, not the
        // bizCode.
        if (lastBizCode == 0 || param.bizCode == lastBizCode) {
            return false;
        }
        //判断userId是否为空
        String userId = WsgSecInfo.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        //判断白名单列表是否为空
        List<String> bizCodeWhitelist = ApolloHolder.getRepeatEntryPackages();
        if (bizCodeWhitelist == null || bizCodeWhitelist.size() <= 0) {
            return false;
        }
        //判断userId是否在白名单列表内
        if (bizCodeWhitelist.contains(userId)) {
            return true;
        }
        return false;
    }

    /**
     * 创建埋点初始化对象
     * 上报埋点依赖于OneSdkParam，所以需要外部传入OneSdkParam
     *
     * @param param
     * @return
     */
    public static BuryPoint buildBuryPoint(OneSdkParam param) {
        // A new BusinessParam is built on each call, and a null param leaves its fields at their
        // defaults. Types without a branch, such as EID or global face, add no business type.
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (param != null) {
            businessParam.oneId = param.oneId;
            businessParam.token = param.token;
            businessParam.bizCode = param.bizCode;
            if (businessParam.businessTypes == null) {
                businessParam.businessTypes = new ArrayList<>();
            }
            if (BIZ_TYPE.TYPE_FACE == param.bizType) {
                businessParam.businessTypes.add("DIFACE");
            } else if (BIZ_TYPE.TYPE_CAR_FACE == param.bizType) {
                businessParam.businessTypes.add("CARFACE");
            } else if (BIZ_TYPE.TYPE_OCR == param.bizType) {
                businessParam.businessTypes.add("OCR");
            } else if (BIZ_TYPE.TYPE_AUDIO == param.bizType) {
                businessParam.businessTypes.add("DIAUDIO");
            } else if (BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC == param.bizType) {
                businessParam.businessTypes.add("GLOBAL_BIOMETRIC");
            }
        }
        return new BuryPoint(businessParam);
    }

    /**
     * 提前启动更新模型任务的接口
     *
     * @param context
     */
    public static void preloadModel(Context context) {
        // Runs only while the face model is not ready. It starts a slot 0 task with taskMode 1 and
        // no callback, so no collection follows it.
        if (!ModelUtil.isFaceModelReady()) {
            AlgoModelTaskImpl.Params params = new AlgoModelTaskImpl.Params();
            params.modelType = 0;
            params.sdkVersion = BuildConfig.VERSION_NAME;
            params.taskMode = 1;
            params.modelVersion = ModelUtil.getModelVersion(0);
            params.modelName = ModelUtil.getModelName(0);
            AlgoModelTaskImpl uTask = new AlgoModelTaskImpl(context, params, null);
            AlgoModelTaskManager.start(uTask, getSlimmingConfigUrl(), getFallbackConfigUrl());
        }
    }

    /**
     * 下载/更新模型，成功后再调用业务采集。
     *
     * @param context
     * @param param
     * @param collectCallback
     */
    public static void runAlgoModelTask(Context context, OneSdkParam param, OneSdkCallback collectCallback) {
        // Captured so that the callbacks below can report how long the model task took.
        final long startTime = System.currentTimeMillis();
        //清理needConfig标记
        needConfig = false;
        // The memory snapshot is posted to the shared handler and is reported with the biz type as
        // its launch tag.
        if (ApolloHolder.isCollectDeviceInfo()) {
            DiSafetyThreadManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String memoryInfo = ModelUtil.getMemoryInfo(context, 0, "launch:" + param.bizType);
                    buildBuryPoint(param).reportMemoryInfo(memoryInfo);
                }
            });
        }

        // The model existence check runs only for types named in the remote toggle list.
        if (ApolloHolder.isInModelExistList(param.bizType.toString())) {
            ModelUtil.checkModel(context, param.bizType);
        }

        // For example, TYPE_AUDIO downloads the face slot and TYPE_CAR_FACE downloads slot 4.
        int stage = getModelType(param.bizType);
        //模型创建初始化方法
        AlgoModelTaskImpl.Params uParams = new AlgoModelTaskImpl.Params();
        uParams.modelType = stage;
        uParams.sdkVersion = BuildConfig.VERSION_NAME;
        uParams.taskMode = 0;
        uParams.modelVersion = ModelUtil.getModelVersion(stage);
        uParams.modelName = ModelUtil.getModelName(stage);
        AlgoModelTaskImpl algoModelTask = new AlgoModelTaskImpl(OneSdkManager.getAppContext(), uParams, new AlgoModelTaskImpl.Callback() {
            @Override
            public void onSuccess(int stage, String updatePath) {
                // Only slots 0, 1 and 4 go on to collection, after the downloaded path has been
                // handed to the algorithm engine.
                if (stage == 0 || 1 == stage || 4 == stage) {
                    AlphaOnesdk.getInstance().setModelPath(updatePath);
                    collect(context, param, collectCallback);
                }
            }

            @Override
            public void onLowMemory(int stage) {
                // A dialog is shown for low memory. The failure is reported, dispatched as
                // DEVICE_MEMORY_LOW and shown as a toast only when the dialog is clicked.
                DialogActivity.show(OneSdkManager.getAppContext(), new DialogActivity.Listener() {
                    @Override
                    public void onClick() {
                        @NonNull BuryPoint buryPoint = buildBuryPoint(param);
                        buryPoint.reportModelResult(OneSdkError.DEVICE_MEMORY_LOW.code, OneSdkError.DEVICE_MEMORY_LOW.message, startTime);
                        OneSdkManager.dispatchResult(OneSdkError.DEVICE_MEMORY_LOW, null);
                        ToastHelper.showShortInfo(OneSdkManager.getAppContext(), "700017 : 设备内存不足");
                    }
                });
            }

            @Override
            public void onFail(int stage) {
                // For slots 0 and 1 it reads lastError, which event 13 or 22 set or an earlier run
                // left behind, dispatches it and then clears the model path.
                if (stage == 0 || 1 == stage) {
                    ToastHelper.showShortInfo(OneSdkManager.getAppContext(),
                            getLastError().code + " : " + getLastError().message);
                    OneSdkManager.dispatchResult(getLastError(), null);
                    AlphaOnesdk.getInstance().setModelPath(null);
                }
            }

            @Override
            public void onEvent(final int stage, final int errorCode, final String message) {
                // Only slots 0 and 1 are handled. Event 10 sets needConfig, 13 and 22 record a
                // config or download error for onFail, and 100 reports a result with code 100000.
                if (stage == 0 || 1 == stage) {
                    if (errorCode == 10) {
                        setNeedConfig(true);
                        buildBuryPoint(param).reportModelStatus(0, "需要请求config接口");
                    }
                    if (errorCode == 13) {
                        buildBuryPoint(param).reportModelResult(OneSdkError.MODEL_CONFIG_ERROR.code, message, startTime);
                        setLastError(OneSdkError.MODEL_CONFIG_ERROR);
                    }

                    if (errorCode == 22) {
                        buildBuryPoint(param).reportModelResult(OneSdkError.MODEL_DOWNLOAD_FAILED.code, message, startTime);
                        setLastError(OneSdkError.MODEL_DOWNLOAD_FAILED);
                    }
                    if (errorCode == 100) {
                        // needConfig was cleared at the start of this method, so it is true here
                        // only if something set it afterwards, such as event 10.
                        if (!isNeedConfig() && !TextUtils.isEmpty(message) && message.contains("使用缓存模型")) {
                            buildBuryPoint(param).reportModelStatus(1, "本地模型与服务端一致");
                        }
                        buildBuryPoint(param).reportModelResult(100000, message, startTime);
                    }
                }
            }

        });
        // Both config URLs are built on getModelConfigHost.
        AlgoModelTaskManager.start(algoModelTask, getSlimmingConfigUrl(), getFallbackConfigUrl());
    }

    /**
     * 获取channel信息
     */
    public static void fetchModelConfig() {
        // Slot 3 task whose success path is stored as the channel; low memory, failure and events
        // are ignored.
        int modelVersion = 3;
        AlgoModelTaskImpl.Params uParams = new AlgoModelTaskImpl.Params();
        uParams.modelType = modelVersion;
        uParams.sdkVersion = BuildConfig.VERSION_NAME;
        uParams.taskMode = 0;
        uParams.modelVersion = ModelUtil.getModelVersion(modelVersion);
        uParams.modelName = ModelUtil.getModelName(modelVersion);
        AlgoModelTaskImpl algoModelTask = new AlgoModelTaskImpl(OneSdkManager.getAppContext(), uParams, new AlgoModelTaskImpl.Callback() {
            @Override
            public void onSuccess(int modelType, String filePath) {
                OneSdkManager.setChannel(filePath);
            }

            @Override
            public void onLowMemory(int modelType) {
            }

            @Override
            public void onFail(int modelType) {
            }

            @Override
            public void onEvent(int modelType, int errorCode, String errorMsg) {
            }
        });
        AlgoModelTaskManager.start(algoModelTask, getSlimmingConfigUrl(), getFallbackConfigUrl());
    }

    /**
     * 设置采集中使用的loading
     */
    public static void setLoading(ISecurityLoading iSecurityLoading) {
        DiSafetyLoading.setLoading(iSecurityLoading);
    }

    public static void registerFunction(@NonNull IDoorGodClientAppFunction iDoorGodClientAppFunction) {
        FlavorHelper.registerOcrFunction(iDoorGodClientAppFunction);
    }

    /**
     * 设置DEBUG模式，true开启
     * @param isDebug
     */
    public static void setDebugMode(boolean isDebug) {
        OneSdkManager.setDebug(isDebug);
    }

    /**
     * A null param gets PARAM_ERROR through the callback before anything else. It is not counted,
     * because trackCalculation reads fields of the param.
     */
    public static void startCollect(@NonNull OneSdkParam param, OneSdkCallback collectCallback) {
        if (param == null) {
            if (collectCallback != null) {
                OneSdkError error = OneSdkError.PARAM_ERROR;
                collectCallback.onResult(new CollectResult(error.code, error.message, null));
            }
            return;
        }
        //未初始化校验
        if (OneSdkManager.getAppContext() == null) {
            // Without init there is no context, but the attempt is still counted under the error
            // code.
            OneSdkError error = OneSdkError.INIT_NOT_CALLED;
            trackCalculation(error.code + "", param);
            if (collectCallback != null) {
                collectCallback.onResult(new CollectResult(error.code, error.message, null));
            }
            return;
        }

        // Toggles are refreshed with this param before any of the toggle-based checks below run.
        ApolloHolder.refreshToggles(param);

        OneSdkManager.setBaseUrl(param.host);
        //WSG初始化
        configureReportUrl(param);

        //不支持人脸遮罩
        if (BIZ_TYPE.TYPE_MASK == param.bizType) {
            // Mask requests are refused with UNSUPPORTED_BUSINESS and a message of their own
            // instead of the error's message.
            OneSdkError error = OneSdkError.UNSUPPORTED_BUSINESS;
            trackCalculation(error.code + "", param);
            buildBuryPoint(param).reportInterrupt(error.code);
            if (collectCallback != null) {
                collectCallback.onResult(new CollectResult(error.code, "当前版本不支持口罩人脸", null));
            }
            return;
        }

        //相机权限后置, 默认一定需要
        param.cameraPermissionBackloaded = true;
        if (param.oneIdDemote) {
            buildBuryPoint(param).reportOneIdDemote(param.oneId);
        }
        // A whitelisted user who enters with a different bizCode has the stored business strategy
        // cleared before the repeat check.
        if (isInWhitelist(param)) {
            OneSdkManager.setBusinessStrategy(null);
        }
        // A true result ends the call here with REPEAT_ENTER. The callback hears of it only when
        // FlavorHelper.isAvailable() is true, which it always is in this flavor.
        if (canProceed(param)) {
            OneSdkError error = OneSdkError.REPEAT_ENTER;
            trackCalculation(error.code + "", param);
            buildBuryPoint(param).reportInterrupt(error.code);
            if (collectCallback != null && FlavorHelper.isAvailable()) {
                collectCallback.onResult(new CollectResult(error.code, error.message, null));
            }
            return;
        }
        // Stored before dispatch, so the next isInWhitelist call compares against this bizCode.
        lastBizCode = param.bizCode;
        //场景初始化
        OneSdkManager.initWsgQuiet();
        //业务回调处理
        OneSdkManager.setCallback(collectCallback);
        //业务错误上报
        OneSdkManager.setErrorReportEnabled(true);
        //业务参数
        OneSdkManager.setParam(param);
        //是否为静默采集
        OneSdkManager.setSilent(BIZ_TYPE.TYPE_MASK == param.bizType ? true : BIZ_TYPE.TYPE_FACE == param.bizType ? true : BIZ_TYPE.TYPE_GLOBAL_FACE == param.bizType ? true : BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC == param.bizType ? true : false);
        //设置域名
        OneSdkManager.setBaseUrl(param.host);

        // START is counted only after every refusal above has been passed.
        trackCalculation(OneSdkError.START.code + "", param);

        //清空AlgoModelTask init 状态
        OneSdkManager.running.getAndSet(false);

        //业务分发处理
        if (param.bizType == BIZ_TYPE.TYPE_FACE || param.bizType == BIZ_TYPE.TYPE_AUDIO) {
            //只有当前模型无效时才用断点续传下载
            if (ModelUtil.isFaceModelReady()) {
                //使用内嵌模型
                AlphaOnesdk.getInstance().setUseModelPath(false);
                //直接调用业务
                dispatchBusiness(OneSdkManager.getAppContext(), param, collectCallback);
            } else {
                //断点续传下载模型
                AlphaOnesdk.getInstance().setUseModelPath(true);
                //断点续传下载
                runAlgoModelTask(OneSdkManager.getAppContext(), param, collectCallback);
            }
        } else if (param.bizType == BIZ_TYPE.TYPE_OCR && !containsYhk1(param.cardArray) && !ModelUtil.isOcrModelReady()) {
            //断点续传下载
            AlphaOnesdk.getInstance().setUseModelPath(true);
            // OCR downloads a model only when no YHK1 card is requested and the OCR model is not
            // ready.
            runAlgoModelTask(OneSdkManager.getAppContext(), param, collectCallback);
        } else if (param.bizType == BIZ_TYPE.TYPE_CAR_FACE && !ModelUtil.isCarFaceModelReady()) {
            //断点续传下载(车牌模型)
            AlphaOnesdk.getInstance().setUseModelPath(true);
            runAlgoModelTask(OneSdkManager.getAppContext(), param, collectCallback);
        }
        else {
            // Every other case runs directly on the embedded model: face or audio with a ready
            // model, OCR with YHK1 or a ready model, car face with a ready model, EID and global
            // types.
            AlphaOnesdk.getInstance().setUseModelPath(false);
            //直接调用业务
            dispatchBusiness(OneSdkManager.getAppContext(), param, collectCallback);
        }

        //仅在需要是调用config接口
        if (!ModelUtil.isFaceModelReady()) {
            // The channel config is fetched after dispatch whenever the face model is not ready,
            // for any biz type.
            fetchModelConfig();
        }
    }

    /** The model config server's host: the setting onesdk.host.model, pointed at this machine unless set. */
    static String getModelConfigHost() {
        // The host comes from the system property onesdk.host.model, with a local default when it
        // is not set.
        return System.getProperty("onesdk.host.model", "http://localhost:8080");
    }

    /**
     * 模型更新请求地址
     */
    public static String getSlimmingConfigUrl() {
        return getModelConfigHost() + "/sec/risk-gateway/common/dd_sdk_slimming_config_with_modelVersion";
    }
    /**
     * 模型更新的fallback请求地址
     */
    public static String getFallbackConfigUrl() {
        return getModelConfigHost() + "/sec/risk-gateway/common/dd_sdk_sliming_config_with_model_fallback";
    }

}
