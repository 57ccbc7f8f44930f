/*
 * Holds process-wide static state and startup wiring for the application. onCreate records the
 * launch time, the Application and its context, and initBaseApplication then runs the setup steps
 * in a fixed order; every one of them reads sApplication, so onCreate must come first. A lifecycle
 * callback keeps a count of resumed activities, and isBackgroundRunning reads that count.
 * getCurProcessName reads the current process name through reflection on the framework's
 * ActivityThread.
 */
package com.didi.alvilix.driver.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.module.setting.SafetyProguardSetting;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.support.FoundationSdkHelper;
import com.didi.alvilix.tcp.TcpManager;
import com.didi.alvilix.tcp.base.ClientSocket;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.hummerx.internal.face.FaceDetectManager;
import com.didi.hummerx.internal.tcp.IDriverInfo;
import com.didi.hummerx.internal.tcp.OnePushSocketManager;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础功能Application初始化
 */
public class BaseApplication {

    private static final String TAG = "BaseApplication";

    /**
     * Null until onCreate runs; each init method passes it on to its component.
     */
    protected static Application sApplication;
    protected static Context sContext;
    /**
     * Resumed-activity count, changed only by the lifecycle callbacks on the main thread and read
     * without synchronization; zero means no activity is in the foreground.
     */
    protected static int sActivityResumeCounter = 0;

    /**
     * Returns 0 until onCreate has run.
     */
    public static long getAppLaunchStartTime() {
        return sAppLaunchStartTime;
    }

    public static Application getApplication() {
        return sApplication;
    }

    protected static long sAppLaunchStartTime;

    /**
     * Must run before initBaseApplication, because every step there reads sApplication.
     */
    public void onCreate(Application application) {
        sAppLaunchStartTime = System.currentTimeMillis();
        sApplication = application;
        sContext = application.getApplicationContext();
        SafetyProguardSetting.firstInitApp = true;
    }

    /**
     * Returns null when the reflective lookup fails or yields a non-String; any exception is
     * logged at debug level and swallowed, never thrown.
     */
    public static String getCurProcessName(Context context)
    {
        String processName = null;

        try
        {
            //1)通过Java反射机制获取ActivityThread对象
            Class<?> activityThread = Class.forName("android.app.ActivityThread",
                    false, Application.class.getClassLoader());

            //2)调用ActivityThread类中的currentProcessName方法
            Method method = activityThread.getDeclaredMethod("currentProcessName", new Class[0]);

            //3)将方法的访问权限设置为true
            method.setAccessible(true);

            //4)获取方法的返回值
            Object invoke = method.invoke(null, new Object[0]);

            //5)判断返回值是否为String类型
            if (invoke instanceof String)
            {
                //6)向下转型
                processName = (String)invoke;
            }

        } catch (Exception e)
        {
            PLog.debug(TAG,"getCurProcessName exception...");
        }

        return processName;
    }

    /**
     * EnvProxy.init runs before initFace and initTcpConfig because both read the environment.
     * Activities resumed before the lifecycle callback is registered are not counted.
     */
    public static void initBaseApplication(){
        CoreLog.info(TAG, "base application init");
        //设置用户状态
        Omega.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateNotAuthorized);
        //环境参数初始化
        EnvProxy.init(sApplication);
        //crash捕捉
        CrashHandler.getInstance().init(sApplication);
        //初始化人脸组件
        initFace();
        //base一些初始化
        initHummerFoundation();
        // 前后台计数
        registerActivityLifecycleCallback();
        ForebackTracker.init(sApplication);
        //tcp的配置初始化
        initTcpConfig();
    }

    public static void initFace() {
        // True only when the environment is neither online nor dev, so any other environment type
        // counts as test.
        boolean isTest = !EnvProxy.isOnlineEnv() && !EnvProxy.isDevEnv();
        FaceDetectManager.init(sApplication, isTest,
                "http://api-sec.intra.example/");
    }

    public static void initHummerFoundation() {
        //基础运行环境初始化
        FoundationSdkHelper.initFoundationSdk(sApplication);
    }

    /**
     * tcp配置
     */
    private static void initTcpConfig(){
        // With the toggle off the idle time stays 70 seconds; with it on and the param set to 90
        // it becomes 90, and with the param missing it falls back to 70.
        IToggle toggle = Apollo.getToggle("dj_android_tcp_idle_time");
        int timeIdleSeconds = 70;
        if (toggle.allow()) {
            timeIdleSeconds = toggle.getExperiment().getParam("timeIdleSeconds", 70);
        }
        TcpManager.initialize(sApplication, EnvProxy.getAppKey(), EnvProxy.getBuildType(), timeIdleSeconds);
        // Each connect error is logged and sent as a tracking event, with the message stored under
        // the key "msg".
        ConnectManager.getInstance().setConnectErrorListener((ClientSocket.ConnectErrorListener) msg -> {
            PLog.debug(TAG, "Tcp connect error: " + msg);
            Map<String, Object> map = new HashMap<>();
            map.put("msg", msg);
            OmegaHelper.trackEventWithParams("alvilix_tcp_connect_error_sw",
                    map);
        });

        //OnePush长连接组件初始化
        OnePushSocketManager.init(sApplication, EnvProxy.getEnvType(), new IDriverInfo() {
            @Override
            public int getCityId() {
                return LogicProxy.getClientType();
            }
        });
    }

    public static boolean isBackgroundRunning() {
        // Off the main thread it only logs a warning with a stack trace, and still returns the
        // value.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            PLog.warnWithStack(TAG, "Do not access [isBackgroundRunning] method beyond main thread.",
                    new Exception());
        }
        // When activity A pauses before activity B resumes, the count is briefly 0, so a switch
        // between activities can read as background for that moment.
        return sActivityResumeCounter == 0;
    }

    public static void registerActivityLifecycleCallback() {
        sApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Paired with the decrement in onActivityPaused, so the count is the number of
                // resumed activities.
                sActivityResumeCounter++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                sActivityResumeCounter--;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
