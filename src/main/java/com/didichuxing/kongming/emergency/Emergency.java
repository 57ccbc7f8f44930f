/*
 * Core of the shake-to-alarm SDK. A ShakePhoneServiceHelper watches for shaking, and a detected
 * shake, while no alarm is active, asks the server through EmegencyService whether an alarm may
 * start. An allowed response marks the alarm active, opens a record with the event id and launches
 * EmergencyActivity; a denied one is passed to the reporting listener with its status and cd. The
 * listener, user-info delegate, alarm flag and enable flag are static, so every object create
 * returns shares them and the last setter wins. The static notify and onMock methods forward alarm
 * progress to that listener.
 */
package com.didichuxing.kongming.emergency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.LogPrinter;

import com.amap.api.location.AMapLocation;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.kongming.emergency.net.EmegencyService;
import com.didichuxing.kongming.emergency.net.response.PushStateResponse;
import com.didichuxing.kongming.emergency.shaking.OnShakingDetectorListener;
import com.didichuxing.kongming.emergency.shaking.ShakePhoneServiceHelper;
import com.didichuxing.kongming.emergency.ui.EmergencyActivity;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.uicomponent.ToastUtils;

/**
 * 报警
 */
public final class Emergency implements IEmergency {

    /**
     * 险情报警触发
     */
    private static boolean alarmActive;

    /**
     * 注册开关
     */
    private static boolean sdkEnabled;
    /**
     * 险情结果监听
     */
    private static OnReportingListener reportingListener;

    /**
     * 用户信息组织器
     */
    private static IUserInfoDelegate userInfoDelegate;

    /**
     * 上下文
     */
    private Context context;
    /**
     * handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * shaking helper
     */
    private ShakePhoneServiceHelper shakeHelper;

    /**
     * Construction only loads preferences and wires the shake helper to shakeListener; nothing is
     * monitored until start is called.
     */
    private Emergency(Context context) {
        this.context = context;
        // 加载配置
        PrefGlobal.init(context, "emergency");
        // 晃动监测
        this.shakeHelper = new ShakePhoneServiceHelper(context);
        shakeHelper.setOnShakingDetectorListener(shakeListener);
    }

    /**
     * Read by shakeListener to ignore shakes while an alarm is running.
     */
    public static boolean isAlarmActive() {
        return alarmActive;
    }

    /**
     * 获取启动状态
     */
    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    /**
     * 创建实例
     */
    public static IEmergency create(Context context) {
        // Each call builds a new object with its own shake helper, but the listener, delegate and
        // flags that it sets are static and shared.
        return new Emergency(context);
    }

    /**
     * 设置报警激活
     */
    public static void setAlarmActive(boolean isActive) {
        // Within this class it is only ever set to true; while it stays true, detected shakes send
        // no request.
        Emergency.alarmActive = isActive;
    }


    @Override
    public void setReportingListener(OnReportingListener reportingListener) {
        // Stored statically, so a later call from any instance replaces the listener for all of
        // them; with null, every notify method does nothing.
        Emergency.reportingListener = reportingListener;
    }

    @Override
    public void setLogPrinter(LogPrinter printer) {
        // LogWrapper swaps a null printer for its no-op printer.
        LogWrapper.setPrinter(printer);
    }

    /**
     * 直接触发一次mock报警起始动作
     */
    @Override
    public void triggerMockAlarm() {
        // The flag is raised before the screen opens, so shakes during the drill do not ask the
        // server.
        Emergency.setAlarmActive(true);
        Intent intent = new Intent(context, EmergencyActivity.class);
        intent.putExtra("MOCK_MODE", true);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setUserInfoDelegate(IUserInfoDelegate delegate) {
        // Besides storing the delegate, each call initializes the network service and retries
        // pending records again.
        Emergency.userInfoDelegate = delegate;
        // 初始化报警服务
        EmegencyService.init(context);
        // 尝试上传失败记录
        RecordManager.uploadPendingRecords();
    }

    @Override
    public void enableDetection() {
        // Written through this, but the field is static, so enabling one instance sets the flag
        // for all.
        this.sdkEnabled = true;
        // 已设置userinfo，则直接初始化service，否则依赖于setUserInfoDelegate
        if (Emergency.userInfoDelegate != null) {
            EmegencyService.init(context);
        }
    }

    /**
     * 启动监听
     */
    @Override
    public void start() {
        // With an experiment present, a missing parameter defaults to 4 waves and a 26.0 range;
        // with no experiment, the helper's own default config applies.
        IExperiment experiment = Apollo.getToggle(Constants.ALARM_ACCESS_KEY).getExperiment();
        if (experiment != null) {
            int minWaveCount = experiment.getParam(Constants.MIN_WAVE_COUNT_KEY, 4);
            float maxRange = experiment.getParam(Constants.MAX_RANGE_KEY, 26.0f);
            LogWrapper.logDebug(LOG_TAG, "Start with config " +
                    "maxRange = " + maxRange + ", " +
                    "minWave = " + minWaveCount);
            shakeHelper.startWithConfig(maxRange, minWaveCount);
        } else {
            LogWrapper.logDebug(LOG_TAG, "Start with default config.");
            shakeHelper.startWithDefaultConfig();
        }
    }

    /**
     * 停止监听
     */
    @Override
    public void stop() {
        // 取消监测
        shakeHelper.stop();
    }

    /**
     * 请求报警状态
     */
    private void requestPushState() {
        // 请求上报报警事件
        EmegencyService.getInstance().reportState(0, new IHttpListener<PushStateResponse>() {
            // Both branches post to mainHandler, so the activity launch and the toast run on the
            // main thread whatever thread delivers the callback.
            @Override
            public void onHttpSuccess(final PushStateResponse data) {
                // 切换到主线程进行结果分发
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 通知报警状态
                        dispatchPushState(data);
                    }
                });
            }

            @Override
            public void onHttpFailure(final ErrorBean error) {
                // 请求失败
                LogWrapper.logDebug(LOG_TAG, "Request init failed, errorMsg = " + error.msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage(context, error.msg);
                    }
                });
            }
        });
    }

    /**
     * 通知报警状态
     */
    private void dispatchPushState(PushStateResponse stateModel) {
        // 服务端允许启动报警
        if (stateModel.allowed) {
            // 设置为报警中
            Emergency.setAlarmActive(true);

            // 初始化记录
            RecordManager.startTask(context, stateModel.eventId);
            // 启动报警ui
            Intent intent = new Intent(context, EmergencyActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // 不允许启动
            LogWrapper.logDebug(LOG_TAG, "Init denied, tips = " + stateModel.tips + ", cd = " + stateModel.cd);
            // The listener is optional; without one, a denial is only logged.
            if (reportingListener != null) {
                reportingListener.onEmergencyInitDenied(stateModel.status, stateModel.cd);
            }
        }
    }

    /**
     * 晃动结果监听
     */
    private final OnShakingDetectorListener shakeListener = new OnShakingDetectorListener() {
        // alarmActive is raised only once a response allows the alarm, so each shake detected
        // before that response sends its own request.
        @Override
        public void onShakingDetected(int result) {
            // Only a detected shake asks the server, and never while an alarm is already active.
            if (result == OnShakingDetectorListener.RESULT_DETECTED && !Emergency.isAlarmActive()) {
                // 请求服务端是否允许报警
                Emergency.this.requestPushState();
            }
        }
    };

    /**
     * Static bridges to an instance's private members for code outside the class; each needs a
     * non-null instance.
     */
    public static Context getContext(Emergency instance) {
        return instance.context;
    }

    public static Handler getMainHandler(Emergency instance) {
        return instance.mainHandler;
    }

    public static void dispatchPushState(Emergency instance, PushStateResponse stateModel) {
        instance.dispatchPushState(stateModel);
    }

    public static void requestPushStateFrom(Emergency instance) {
        instance.requestPushState();
    }

    /**
     * Never returns null: with no delegate set, each call builds a placeholder returning 0 for app
     * id and platform, null for driver id and location, and empty token and uid.
     */
    public static IUserInfoDelegate getUserInfoDelegate() {
        IUserInfoDelegate delegate = userInfoDelegate;
        if (delegate == null) {
            LogWrapper.logInfo(LOG_TAG, "UserInfoDelegate not exists.");
            // 默认userinfo
            delegate = new IUserInfoDelegate() {
                @Override
                public int getAppId() {
                    return 0;
                }

                @Override
                public String getDriverId() {
                    return null;
                }

                @Override
                public AMapLocation getLocation() {
                    return null;
                }

                @Override
                public String getToken() {
                    return "";
                }

                @Override
                public String getUid() {
                    return "";
                }

                @Override
                public int getPlatform() {
                    return 0;
                }
            };
        }
        return delegate;
    }

    /**
     * The drill's steps tell the host what the real alarm's would: the safety countdown shown is
     * the alarm begun, danger chosen is the danger reported, safe chosen is the alarm discarded,
     * and a countdown run out is a timeout.
     */
    public static void onMockConfirmShown() {
        notifyInited();
    }

    public static void onMockInDanger() {
        notifyReported();
    }

    public static void onMockSafe() {
        notifyDiscarded();
    }

    public static void onMockTimeout() {
        notifyTimeout();
    }

    /**
     * Each notify method does nothing when no listener is set, and otherwise calls the listener on
     * the caller's thread.
     */
    public static void notifyReported() {
        if (reportingListener != null) {
            reportingListener.onEmergencyReported();
        }
    }

    public static void notifyInited() {
        if (reportingListener != null) {
            reportingListener.onEmergencyInited();
        }
    }

    public static void notifyTimeout() {
        if (reportingListener != null) {
            reportingListener.onEmergencyTimeout();
        }
    }

    public static void notifyDiscarded() {
        if (reportingListener != null) {
            reportingListener.onEmergencyDiscarded();
        }
    }

}
