/*
 * Keeps a started Android service whose foreground notification reflects the driver's session and
 * work state. onCreate seeds workState from LogicProxy.getLoginType, draws the notification once
 * and registers for events. Each DriverStateChangedEvent then redraws the notification on the main
 * thread, and onDestroy unregisters. Binding is not supported, since onBind returns null.
 */
package com.didi.alvilix.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.module.event.DriverStateChangedEvent;
import com.didi.alvilix.driver.notification.NotificationUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DJService extends Service {

    public static final String TAG = DJService.class.getSimpleName();

    public int workState = -1;

    public void updateNotification(String str) {
        // The flag is true only when the user is both logged in and authorized; str is passed
        // through as the text to show.
        NotificationUtils.showForegroundNotification(this,
                LogicProxy.isUserLoggedIn() && LogicProxy.isAuthorized(), str);
    }

    public void refreshWorkStatus(int workStatus) {
        // Show the GPS searching hint only when going on duty from an unknown or off-duty state
        if (workStatus == 1) {
            // This compares workState, not workStatus. With workState 0, a status of 1 shows the
            // GPS hint. With workState 2 and status 1, the code falls through to an empty text.
            if (workState == -1 || workState == 0) {
                String str = getString(R.string.start_work_searching_gps);
                updateNotification(str);
                return;
            }
        }
        updateNotification("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int driverState = LogicProxy.getLoginType();
        // Stored before refreshWorkStatus runs, because that method reads workState to choose the
        // text.
        workState = driverState;
        refreshWorkStatus(driverState);
        DJLog.logGlobal(TAG, "DJService onCreate....");
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregisterIfRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverStateChangedEvent event) {
        refreshWorkStatus(event.previousState);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DJLog.logGlobal(TAG, "DJService onStartCommand....");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
