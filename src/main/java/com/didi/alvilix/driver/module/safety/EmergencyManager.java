/*
 * Connects the host app to the emergency SDK. It builds one IEmergency, gives it logging, user
 * identity and location, and turns its reporting callbacks into vibration and sound cues. The
 * SDK's enableDetection is called only outside debug and test environments. Shake monitoring
 * starts when the work state is non-zero, or when a stored deadline is still in the future; in
 * that second case a main-thread handler is scheduled to stop it at the deadline. A
 * FreeResourceEvent from the event bus clears pending handler tasks and stops detection, and
 * reinit tears the current singleton down the same way before building a new one.
 */
package com.didi.alvilix.driver.module.safety;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LogPrinter;

import com.amap.api.location.AMapLocation;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.utils.VibrateAndAudioDelegate;
import com.didi.alvilix.driver.module.event.FreeResourceEvent;
import com.didi.alvilix.driver.sound.SoundManager;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.kongming.emergency.Emergency;
import com.didichuxing.kongming.emergency.IEmergency;
import com.didichuxing.kongming.emergency.IUserInfoDelegate;
import com.didichuxing.kongming.emergency.OnReportingListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报警
 */
public class EmergencyManager {

    private static final String TAG = "EmergencyManager";
    /**
     * Preference key read in resumeDetectionIfNeeded and compared with System.currentTimeMillis,
     * so it holds an epoch-millisecond time; a missing entry reads as 0 and never resumes
     * detection.
     */
    private static final String DETECT_DEADLINE_KEY = "EMERGENCY_DETECT_DEADLINE";

    /**
     * Lazily built singleton that reinit replaces with a freshly constructed manager.
     */
    private static EmergencyManager instance;

    private IEmergency emergency;
    /**
     * Main-looper handler whose only posted task is the scheduled stop; each
     * removeCallbacksAndMessages(null) on it cancels that pending stop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Vibration owned by this manager: started when the SDK reports an alarm begun, and stopped on
     * timeout, report or discard.
     */
    private VibrateAndAudioDelegate vibrateDelegate = new VibrateAndAudioDelegate();

    /**
     * Listener and delegate are installed before resumeDetectionIfNeeded runs, so monitoring
     * started at the end of construction already reports through them; setUserInfoDelegate also
     * initializes the network service and uploads pending records.
     */
    private EmergencyManager(Context context) {
        // 注册EventBus
        EventManager.register(this);
        // 创建报警服务实例
        emergency = Emergency.create(context);
        if (!EnvProxy.isDebugEnv() && !EnvProxy.isTestEnv()) {
            emergency.enableDetection();
        }
        // 日志打印
        emergency.setLogPrinter(new LogPrinter(Log.DEBUG, "EmergencySDK") {
            @Override
            public void println(String x) {
                PLog.d("EmergencySDK", x);
            }
        });
        // 配置用户信息委托
        emergency.setUserInfoDelegate(new IUserInfoDelegate() {
            @Override
            public int getAppId() {
                return 261;
            }

            @Override
            public String getDriverId() {
                // A driver id of zero or below is reported as null rather than as the string "0".
                return LogicProxy.getDriverId() > 0L ? String.valueOf(LogicProxy.getDriverId()) : null;
            }

            @Override
            public AMapLocation getLocation() {
                // A fresh AMapLocation is built from the host's current location on each call, so
                // the SDK gets the position at the moment it asks.
                KDLocation currentLocation = DDLocationManager.getInstance().getCurrentLocation();
                AMapLocation aMapLocation = new AMapLocation(currentLocation.provider);
                aMapLocation.setAccuracy(currentLocation.accuracy);
                aMapLocation.setTime(currentLocation.time);
                aMapLocation.setSpeed(currentLocation.speed);
                aMapLocation.setLatitude(currentLocation.lat);
                aMapLocation.setLongitude(currentLocation.lng);
                return aMapLocation;
            }

            @Override
            public int getPlatform() {
                return 2;
            }

            @Override
            public String getToken() {
                return LogicProxy.getToken();
            }

            @Override
            public String getUid() {
                // The uid is always turned into a string, so a zero uid is sent as "0", unlike a
                // zero driver id, which becomes null.
                return String.valueOf(LogicProxy.getUid());
            }

        });

        // Callbacks arrive through the SDK's static notify methods; the vibration started in
        // onEmergencyInited is stopped by the timeout, reported and discarded callbacks.
        emergency.setReportingListener(new OnReportingListener() {

            @Override
            public void onEmergencyInited() {
                PLog.i(TAG, "onEmergencyInited");
                // 初始化成功，高优先级震动
                vibrateDelegate.start(VibrateAndAudioDelegate.VibratorMode.SUPER);
                SoundManager.getInstance().playEmergencyStart();
            }

            @Override
            public void onEmergencyTimeout() {
                // 初始化超时，停止震动
                PLog.i(TAG, "onEmergencyTimeout");
                vibrateDelegate.stop();
                SoundManager.getInstance().playEmergencyTimeout();
            }

            @Override
            public void onEmergencyReported() {
                // 险情上报成功，停止震动
                PLog.i(TAG, "onEmergencyReported");
                SoundManager.getInstance().playEmergencyEnd();
                vibrateDelegate.stop();
            }

            @Override
            public void onEmergencyDiscarded() {
                // 报警被放弃，停止震动
                PLog.i(TAG, "onEmergencyDiscarded");
                SoundManager.getInstance().playEmergencyEnd();
                vibrateDelegate.stop();
            }

            // status and cd come from the server's push-state response; only status 2 plays a
            // sound, and any other status is just logged.
            @Override
            public void onEmergencyInitDenied(int status, long cd) {
                // 报警被拒绝
                PLog.i(TAG, "onEmergencyInitDenied");
                // 状态为 2 时语音播报
                if (2 == status) {
                    SoundManager.getInstance().playEmergencyDenied();
                }
            }
        });

        // Runs last in the constructor, after the listener and delegate are set.
        resumeDetectionIfNeeded();

    }

    /**
     * Static accessor exposing a manager's vibration delegate; the manager passed in must be
     * non-null.
     */
    public static VibrateAndAudioDelegate getVibrateDelegate(EmergencyManager manager) {
        return manager.vibrateDelegate;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static EmergencyManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmergencyManager(context);
        }
        return instance;
    }

    /**
     * 重新创建实例
     */
    public static void reinit(Context context) {
        // Stops and unregisters the old instance before replacing it.
        if (instance != null) {
            // Cancelling the old handler's tasks first keeps a delayed stop from running on the
            // discarded instance after replacement.
            instance.handler.removeCallbacksAndMessages(null);
            instance.stopDetect();
            // Unregistering keeps the old instance from still receiving FreeResourceEvent once the
            // new one registers in its constructor.
            EventManager.unregister(instance);
        }
        // The new instance builds a fresh SDK object and runs resumeDetectionIfNeeded again.
        instance = new EmergencyManager(context);
    }

    /**
     * Example: work state 0 and a stored deadline 60000 ms ahead starts detection and posts a stop
     * 60000 ms later; a deadline already past, or absent (0), starts nothing.
     */
    private void resumeDetectionIfNeeded() {
        // 清空任务
        handler.removeCallbacksAndMessages(null);
        // 状态非 0 时直接启动检测
        if (LogicProxy.getWorkState() != 0) {
            // Any non-zero work state starts detection with no stop scheduled.
            startDetect();
        } else {
            // 检查历史记录是否需要恢复
            long deadline = PrefGlobal.getLong(EmergencyManager.DETECT_DEADLINE_KEY, 0L);
            // The delay is computed again when posting; if the deadline passed in between,
            // Android's handler clamps the negative delay to zero and stops at once.
            if (deadline > System.currentTimeMillis()) {
                // 启动检测
                startDetect();
                // 定时停止
                PLog.i(TAG, "Stop emergency at " + deadline);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopDetect();
                    }
                }, deadline - System.currentTimeMillis());
            }
        }
    }

    /**
     * Uses the same toggle key the SDK's start reads its parameters from; when the toggle denies,
     * emergency.start is not called and only a warning is logged.
     */
    public void startDetect() {
        if (Apollo.getToggle("shake_alarm_access").allow()) {
            // Apollo开关允许
            PLog.i(TAG, "Start emergency detect...");
            emergency.start();
        } else {
            PLog.w(TAG, "Apollo not allow emergency detect.");
        }
    }

    /**
     * Opens the SDK's drill screen directly, with no server request and no record.
     */
    public void triggerMockAlarm() {
        emergency.triggerMockAlarm();
    }

    /**
     * Stopping is not gated by the toggle, so it runs even when start was skipped.
     */
    public void stopDetect() {
        PLog.i(TAG, "Stop emergency detect...");
        // 关闭检测
        emergency.stop();
    }

    /**
     * Delivered on the main thread, the same looper the handler uses, so clearing tasks here does
     * not overlap with the posted stop running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreeResourceEvent event) {
        // 清空任务
        handler.removeCallbacksAndMessages(null);
        // 停止检测
        stopDetect();
    }

}
