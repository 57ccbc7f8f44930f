package com.mivalio.alvilix.driver.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.support.PageNavigator;
import com.mivalio.alvilix.driver.util.PermissionUtil;
import com.mivalio.alvilix.driver.util.UiUtils;

import de.greenrobot.event.EventBusException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The older version's page: it reports its life to {@link PageNavigator}, hears the bus through
 * its onEvent/onEventMainThread methods while it lives, and hands permission answers to itself
 * and to the callbacks PermissionUtil keeps for its request (EasyPermissions).
 */
public class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";

    private boolean foreground;

    /** Set when the page resumes while it is already closing: its own resume work is skipped. */
    protected boolean skipResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageNavigator.getInstance().onCreated(this);
        try {
            EventBusHelper.register(this);
        } catch (EventBusException e) {
            // A page without onEvent methods does not listen.
            PLog.d(TAG, getClass().getSimpleName() + " has no event methods");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageNavigator.getInstance().onStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        skipResume = isFinishing();
        PageNavigator.getInstance().onResumed(this);
    }

    @Override
    protected void onPause() {
        foreground = false;
        PageNavigator.getInstance().onPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        PageNavigator.getInstance().onStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        PageNavigator.getInstance().onDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.PermissionCallbacks pending =
                requestCode == PermissionUtil.REQUEST_CODE ? PermissionUtil.takePending() : null;
        if (pending != null && pending != this) { // a page that is its own callbacks hears it once
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this, pending);
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /** True between onResume and onPause. */
    public boolean isForeground() {
        return foreground;
    }

    public Context getContext() {
        return this;
    }

    /** Closes the busy dialog, then runs what waits on it (may be null). */
    public void dismissLoading(Runnable then) {
        UiUtils.dismissLoading(getFragmentManager());
        if (then != null) {
            then.run();
        }
    }

    /** Runs the task on the main thread unless the page is closing. */
    public void runSafely(final Runnable task) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    task.run();
                }
            }
        });
    }
}
