/*
 * Service that refuses binding and, when created, starts a named background thread running a
 * DaemonInitTask for itself, which keeps that work off the main thread.
 */
package com.mivalio.alvilix.driver.bridge.manager.deamon;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.UserManager;

public class DaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new DaemonInitTask(DaemonService.this), "daemonservice_daemonthread").start();
    }

    /**
     * Passes the package name and user serial to the native init. Any Throwable, including
     * UnsatisfiedLinkError from a missing library, kills this app's own process.
     */
    final void doInit() {
        try {
            DeamonProcess.init(getPackageName(), getSerialNumber());
        } catch (Throwable e) {
            e.printStackTrace();
            Process.killProcess(Process.myPid());
        }
    }

    @SuppressLint("NewApi")
    private String getSerialNumber() {
        String ret = null;
        long serial = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    UserManager um = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
                    serial = um.getSerialNumberForUser(Process.myUserHandle());
                } catch (Exception e) {
                }
            }
            ret = String.valueOf(serial);
        }
        return ret;
    }
}
