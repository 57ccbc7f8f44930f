/*
 * Main activity shell that forwards its lifecycle events to an ActivityDelegateManager and keeps
 * two app-state listeners registered with ActivityLifecycleManager from onCreate to onDestroy. The
 * delegate manager is created first thing in onCreate, and every later callback uses it. Because
 * this is the NimbleMainActivity class itself, ActivityLifecycleManager counts it as a main-class
 * activity.
 */
package com.didi.sdk.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.delegate.ActivityDelegateManager;

public class NimbleMainActivity extends FragmentActivity {


    private ActivityLifecycleManager.AppStateListener appStateListener;// app前后台监听
    private ActivityDelegateManager mActivityDelegateManager;
    /**
     * Only ever set to false in this class.
     */
    private boolean        bLoadedDefaultConfigs;   //默认加载

    public NimbleMainActivity() {
        super();
        bLoadedDefaultConfigs = false;
    }

    /**
     * The listener body is empty; it stays in the manager's list until onDestroy removes it.
     */
    private void addActivityLifecycleListener() {
        appStateListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {
            }
        };
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener);

    }


    private ActivityLifecycleManager.AppStateListener stateNetListener;

    /**
     * Only creates the listener; it is added to the manager in onCreate.
     */
    private void addNetStateListener() {
        stateNetListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {
            }
        };
    }


    private boolean isLoadedDefaultConfigs() {
        return bLoadedDefaultConfigs;
    }

    private void setLoadedDefaultConfigs(boolean loadedDefaultConfigs) {
        bLoadedDefaultConfigs = loadedDefaultConfigs;
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The delegate manager is built and notified before super.onCreate, so delegates get the
        // pre-create step ahead of the framework's own creation work and the create step after it.
        mActivityDelegateManager = new ActivityDelegateManager(this);
        mActivityDelegateManager.notifyOnPreCreateMethod();
        super.onCreate(savedInstanceState);
        setLoadedDefaultConfigs(false);
        mActivityDelegateManager.notifyOnCreateMethod();
        ActivityLifecycleManager.getInstance().addAppStateListener(stateNetListener);
        addActivityLifecycleListener();
        addNetStateListener();

    }

    @Override
    public void onDestroy() {
        // super runs first, then the delegates; both listeners are removed by identity, so these
        // fields must still hold the objects that were added.
        super.onDestroy();
        mActivityDelegateManager.notifyOnDestroyMethod();
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener);
        ActivityLifecycleManager.getInstance().removeAppStateListener(stateNetListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Delegates receive the new intent after the framework has handled it.
        mActivityDelegateManager.notifyNewIntentMethod(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivityDelegateManager.notifyOnPauseMethod();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityDelegateManager.notifyOnResumeMethod();
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivityDelegateManager.notifyOnStartMethod();
    }

    @Override
    public void onStop() {
        super.onStop();
        mActivityDelegateManager.notifyOnStopMethod();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mActivityDelegateManager.notifyOnWindowFocusChanged(hasFocus);
    }
}
