/*
 * Acts as the process's Application. The base-context hook sets up global preferences under the
 * "valet" name. onCreate hands startup to a class loaded by reflection. A low-memory callback may
 * queue a storage report onto a shared background handler.
 */
package com.didi.daijia.driver;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.daijia.driver.base.utils.StorageSpaceDetection;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;

import java.lang.reflect.Method;

public class App extends Application implements Configuration.Provider {
    public static final String LOG_TAG = "APP";
    /**
     * These hold the reflectively loaded class and its instance, so the delegate outlives
     * onCreate; both stay null until onCreate gets that far.
     */
    public Class implClass;
    public Object implInstance;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // This runs in attachBaseContext, so preferences are set up before onCreate and anything
        // it starts.
        PrefGlobal.init(context, "valet");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The real application logic lives in DJApplication, which is loaded and started by reflection.
        try {
            this.implClass = Class.forName("com.didi.daijia.driver.DJApplication", true, getClassLoader());
            this.implInstance = this.implClass.newInstance();
            Method method = this.implClass.getDeclaredMethod("onCreate", Application.class);
            method.setAccessible(true);
            method.invoke(this.implInstance, this);
        } catch (Exception e) {
            // Any reflective failure is rethrown unchecked, so the process fails at startup
            // instead of running without its logic. This includes an exception thrown inside the
            // delegate's onCreate, which arrives wrapped in InvocationTargetException.
            throw new RuntimeException(e);
        }
    }

    /** WorkManager starts on its first use with this configuration (the recorder's library loader uses it). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static final String LOW_MEMORY_DETECT_APOLLO_KEY = "dj_low_memory_disk_space_detect";

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (LogicProxy.isUserLoggedIn() && Apollo.o(LOW_MEMORY_DETECT_APOLLO_KEY).a()) {
            // The report is posted to the shared handler thread so it runs off the main thread;
            // any exception inside is logged and swallowed.
            AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        PLog.a(App.LOG_TAG, "onLowMemory");
                        StorageSpaceDetection.reportOnLowMemory();
                    } catch (Exception e) {
                        PLog.a(App.LOG_TAG, " onLowMemory.uploadStorageInfo exception...");
                    }
                }
            });
        }
    }
}
