package com.mivalio.alvilix.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.BridgeLifeCycleSetKeeper;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSManager;
import com.mivalio.alvilix.driver.common.Env;
import com.mivalio.alvilix.driver.logic.AppState;

/**
 * The older version's application logic. DriverApplication loads it by name and calls
 * attachBaseContext(Application) and then onCreate(Application), each on a fresh instance, so
 * what both must see is kept in static fields. The instance from onCreate is the one
 * getInstance() hands out; it wraps the application, so it serves as a Context too.
 */
public class App extends ContextWrapper {

    /** Set by SplashActivity once the splash screen has been created in this process. */
    public static boolean splashCreated;

    private static Application sApplication;
    private static App sInstance;
    private static AppManager sManager;
    /** The application the one-time start ran on (one per process). */
    private static Application sInitializedOn;
    private static int sStartedActivities;
    private static int sResumedActivities;

    public App() {
        super(null);
    }

    void attachBaseContext(Application application) {
        sApplication = application;
        PrefGlobal.init(application, "valet");
    }

    void onCreate(Application application) {
        sApplication = application;
        attachBaseContext((Context) application);
        sInstance = this;
        ensureInitialized();
    }

    /**
     * Runs the start on the given application unless it has run on it: the way in when the
     * process's application is not DriverApplication (the older screens opened inside the app).
     */
    public static synchronized void start(Application application) {
        if (sApplication != application) {
            new App().onCreate(application);
        }
    }

    public static Context getContext() {
        return sApplication;
    }

    public static App getInstance() {
        return sInstance;
    }

    /** The process's managers for the pages (its float window). */
    public static synchronized AppManager getManager() {
        if (sManager == null) {
            sManager = new AppManager();
        }
        return sManager;
    }

    /** Makes sure the session's state is there (the start, with the stored driver) before use. */
    public void initSession() {
        ensureInitialized();
    }

    /**
     * Runs the one-time start (environment, app state, database and speech engine, activity
     * tracking) unless it has run already on this application.
     */
    public synchronized void ensureInitialized() {
        if (sInitializedOn == sApplication) {
            return;
        }
        sInitializedOn = sApplication;
        // The counts belong to the application they were made on; a new one starts with none.
        sStartedActivities = 0;
        sResumedActivities = 0;
        Env.init(sApplication);
        AppState.init(sApplication);
        // The long-lived managers (database, speech engine) are made through the bridge keeper.
        BridgeLifeCycleSetKeeper keeper = BridgeLifeCycleSetKeeper.getInstance();
        keeper.register(DBManager.getInstance());
        keeper.register(TTSManager.getInstance());
        keeper.onCreate(sApplication);
        sApplication.registerActivityLifecycleCallbacks(new ActivityCounter());
    }

    /** True while no activity of the app is in front (resumed). */
    public static boolean isBackground() {
        return sResumedActivities <= 0;
    }

    /** True while the process runs with no activity of the app started, e.g. only its services. */
    public static boolean isBackRunning() {
        return sStartedActivities <= 0;
    }

    private static class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sStartedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sResumedActivities++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            sResumedActivities--;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sStartedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
