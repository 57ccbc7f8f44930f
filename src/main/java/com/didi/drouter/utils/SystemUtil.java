/*
 * Supplies process-level facts to the router: the Application, the current process name and
 * whether the app is debuggable. The Application and the process name are kept in static fields
 * once found, so later calls return them directly. Getting the Application may block a background
 * thread until the main thread has read it.
 */
package com.didi.drouter.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.didi.drouter.api.DRouter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

public class SystemUtil {

    private static String processName;
    static Application cachedApplication;
    /**
     * Monitor shared by the waiting caller and the runnable posted to the main thread.
     */
    static final Object lock = new Object();

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Application ensureApplication(Application app) {
        // The order is the given app, then the cache, then ActivityThread; the result can still be
        // null, which the log line shows.
        if (app != null) {
            return app;
        }
        if (cachedApplication != null) {
            return cachedApplication;
        }
        // Below API 18 and off the main thread, the read is handed to the main thread; otherwise
        // it is done in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // read the application on the main thread and wait for it here
            synchronized (lock) {
                RouterExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            cachedApplication = ActivityThread.currentApplication();
                            lock.notify();
                        }
                    }
                });
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            cachedApplication = ActivityThread.currentApplication();
        }
        Log.d("DRouterCore", "drouter get application from system: " + (cachedApplication != null));
        return cachedApplication;
    }

    public static String getProcessName() {
        // Sources are tried in order and the first hit is cached: the /proc cmdline file, then the
        // running process matching this pid, then the package name.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        Context context = DRouter.getContext();
        int pid = Process.myPid();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), Charset.forName("ISO-8859-1")), 32);
            // readLine returns the whole NUL-separated content; trim drops the trailing NULs
            // because it strips every char up to U+0020.
            processName = reader.readLine().trim();
            return processName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        return processName;
                    }
                }
            }
        }

        processName = context.getPackageName();
        return processName;
    }

    /**
     * Any exception, such as a missing context, yields false.
     */
    public static boolean isDebug() {
        try {
            ApplicationInfo info = DRouter.getContext().getApplicationInfo();
            boolean isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Log.d("DRouterCore", "drouter is debug: " + isDebug);
            return isDebug;
        } catch (Exception ignored) {
        }
        return false;
    }
}
