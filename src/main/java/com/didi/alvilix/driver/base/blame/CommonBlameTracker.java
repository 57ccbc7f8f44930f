/*
 * Emits the shared evidence events: app lifecycle, screen, HTTP errors, phone calls, foreground
 * and background changes, and network state. Listeners and the EventBus subscription are set up in
 * the private constructor. The holder class runs that constructor the first time getInstance is
 * called, so no call or network events are recorded before then. Every event goes through
 * BlameEvent.track, so all of them share the toggle gate and fields that BlameTracker adds.
 */
package com.didi.alvilix.driver.base.blame;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.module.network.NetworkConfigEvent;
import com.didi.alvilix.driver.base.module.phone.CallStateListener;
import com.didi.alvilix.driver.base.module.phone.PhoneStateMonitor;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.daijia.driver.base.utils.StorageSpaceDetection;
import com.didi.hummer.utils.AppUtils;
import com.didi.ph.foundation.log.PLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公共取证事件
 */
public class CommonBlameTracker {
    public static final String TAG = "Common";

    /**
     * Holder idiom: INSTANCE is created when the class first initializes, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        public static CommonBlameTracker INSTANCE = new CommonBlameTracker();
    }

    public static CommonBlameTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CommonBlameTracker() {
        // Registering here makes onEvent start receiving NetworkConfigEvent as soon as the
        // singleton exists.
        EventManager.register(this);

        //来电状态
        PhoneStateMonitor.getInstance().registerCallStateListener(new CallStateListener() {
            @Override
            public void onCallHookOff(String number) {
                BlameEvent.create(TAG, "onCallHookOff")
                        .addParam("OrderId", LogicProxy.getOrderId2())
                        .track();
            }

            @Override
            public void onCallHungUp() {
                BlameEvent.create(TAG, "onCallHungUp")
                        .addParam("OrderId", LogicProxy.getOrderId2())
                        .track();
            }

            @Override
            public void onNewCallRinging(String number) {
                BlameEvent.create(TAG, "onNewCallRinging")
                        .addParam("OrderId", LogicProxy.getOrderId2())
                        .track();
            }
        });


        //进入前、后台
        ForebackTracker.getInstance().addListener(new ForebackTracker.ForebackListener() {
            @Override
            public void onEnterBackground() {
                BlameEvent.create(TAG, "onEnterBackground")
                        .track();
            }

            @Override
            public void onEnterForeground() {
                //进入前台时，已登录则检测存储空间
                BlameEvent.create(TAG, "onEnterForeground")
                        .track();
                // The storage check runs only for a logged-in user, and is posted to
                // AliveHandlerThread's handler so it does not run on the thread that delivered the
                // foreground callback.
                if (LogicProxy.isUserLoggedIn()) {
                    AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                StorageSpaceDetection.detectStorageSpaceIfDue();
                            } catch (Exception e) {
                                PLog.debug(TAG, "StorageSpaceDetection.uploadStorageInfo exception...");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * App初始化
     */
    public void trackAppInit() {
        BlameEvent.create(TAG, "onAppInit")
                .addParam("_AppVersion", AppUtils.c(BaseApplication.getApplication()))
                .track();
    }

    /**
     * App打开
     */
    public void trackAppOpen() {
        BlameEvent.create(TAG, "onAppOpen")
                .track();
    }

    /**
     * Http错误
     *
     * @param api       接口名称
     * @param errorCode 错误码
     * @param traceId   追踪ID
     * @param exception 异常信息
     */
    public void trackHttpError(String api, int errorCode, String traceId, String exception) {
        // errorCode is boxed as an Integer, so it stays numeric in the Omega event, while the
        // three strings are stringified, with null becoming "null".
        BlameEvent.create(TAG, "onHttpError")
                .addParam("Api", api)
                .addParam("ErrorCode", errorCode)
                .addParam("TraceId", traceId)
                .addParam("Exception", exception)
                .track();
    }

    /**
     * 屏幕灭屏
     */
    public void trackScreenOff() {
        BlameEvent.create(TAG, "onScreenOff")
                .track();
    }

    /**
     * 屏幕亮屏
     */
    public void trackScreenOn() {
        BlameEvent.create(TAG, "onScreenOn")
                .track();
    }

    /**
     * 屏幕解锁
     */
    public void trackUserPresent() {
        BlameEvent.create(TAG, "onUserPresent")
                .track();
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so BlameTracker runs the record inline rather
     * than posting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkConfigEvent event) {
        BlameEvent.create(TAG, "onNetworkStateChanged")
                .addParam("Connected", event.isConnected)
                .addParam("AirplaneModeOn", event.isAirplaneModeOn)
                .addParam("SimReady", event.isSimReady)
                .addParam("Type", event.type)
                .addParam("DataOn", event.isDataOn)
                .track();
    }
}
