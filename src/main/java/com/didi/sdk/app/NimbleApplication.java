/*
 * Base Application that prepares each process at start. It records the context, tells the main
 * process from other processes, installs a crash handler, installs multidex with timing logs and,
 * in the main process only, calls a hot-patch hook. onCreate then configures logging in every
 * process, and adds a second logging setup and activity lifecycle callbacks only in the main
 * process. The isMainProcess field set in attachBaseContext steers both the crash handler and
 * onCreate. The lifecycle callbacks and launchHotPatch have empty bodies here.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.util.Supplier;
import com.didi.sdk.util.ApplicationCompat;
import com.didi.sdk.util.DiDiLaunching;

import java.util.concurrent.TimeUnit;

/**
 *
 * 应用子应用Application基类
 */
public class NimbleApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String     TAG   = "BaseApplication";
    private static final String    CLASS = "NimbleApplication";
    /**
     * Set in attachBaseContext, so getAppContext returns null before then.
     */
    private static Application appContext;
    /**
     * Wall-clock time in milliseconds, taken right after multidex installation in
     * attachBaseContext.
     */
    public static long sTimeStamp;
    private static String processName;
    protected boolean             isMainProcess;

    public static Application getAppContext() {
        try {
            return appContext;
        } catch (Exception e) {

            return null;
        }
    }

    public NimbleApplication() {
        super();
    }

    /**
     * 子进程发生未捕获异常时直接结束该进程，主进程交给原有的处理器
     */
    private void handleUncaughtExceptionForProcess() {
        // Captured before it is replaced, so the main process still reaches the handler that was
        // in place; if none was set, the wrapper passes main-process exceptions nowhere.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Outside the main process the message is logged with the exception, and the process is
                // killed right away.
                if (!isMainProcess) {
                    String p = currentProcessName();
                    StringBuilder sb = new StringBuilder();
                    sb.append("*** FATAL EXCEPTION IN PROCESS: ").append(p);
                    sb.append("FATAL EXCEPTION: ").append(p);
                    Log.e(TAG, sb.toString(), ex);
                    Process.killProcess(Process.myPid());
                } else {
                    if (handler != null) {
                        handler.uncaughtException(thread, ex);
                    }
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // ApplicationCompat is initialised before the process name and the main-process check
        // below, both of which go through it.
        ApplicationCompat.init(this);
        getPackageName();
        appContext = this;
        // Set here, before onCreate, which reads it twice.
        isMainProcess = isMainProcess(this, Process.myPid());

        handleUncaughtExceptionForProcess();
        String processName = ApplicationCompat.getProcessName();
        // The start and end log calls around the multidex install time it under this process name.
        DiDiLaunching.getInstance().logStart(processName, CLASS, "BoostMultiDex");
        BoostMultiDex.install(base);
        DiDiLaunching.getInstance().logEnd(processName, CLASS, "BoostMultiDex");
        sTimeStamp = System.currentTimeMillis();

        // Hot patching runs in the main process only, after multidex is installed.
        if (isMainProcess) {
            DiDiLaunching.getInstance().logStart(processName, CLASS, "launchHotPatch");
            launchHotPatch(base);
            DiDiLaunching.getInstance().logEnd(processName, CLASS, "launchHotPatch");
        }
    }

    public String currentProcessName() {
        return ApplicationCompat.getProcessName();
    }

    public boolean isMainProcess(Context context, int pid) {
        return ApplicationCompat.isMainProcess(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The uid supplier looks up a UserDataGenerator each time it is asked and returns null
        // when none is found. The builder chain sets a two-hour loop period of 2 × 3,600,000 =
        // 7,200,000 ms and a size cap of 100 × 1024 × 1024 = 104,857,600 bytes.
        LoggerConfig config = LoggerConfig.newBuilder().uid(new Supplier<String>() {
            @Override
            public String get() {
                UserDataGenerator generator = DataLoadUtil.loadGenerator(UserDataGenerator.class);

                if (generator == null) {
                    return null;
                }

                return generator.getUid();
            }
        })
                .loopQueryTaskTime(TimeUnit.HOURS.toMillis(2))
                .totalFileSize(100 * 1024 * 1024) // 100 MB of files at the most
                .build();

        // init runs in every process with this config, and init2 gets the same config only in the
        // main process.
        LoggerFactory.init(this, config);
        if (isMainProcess) {
            LoggerFactory.init2(this, config);
        }

        if (isMainProcess) {
            // Only the main process registers this class's own lifecycle callbacks, whose bodies
            // are empty here.
            registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Empty hook that attachBaseContext calls only in the main process, before onCreate.
     */
    public void launchHotPatch(Context context) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
