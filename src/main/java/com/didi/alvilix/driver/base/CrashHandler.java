/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the one it
 * replaces. On a crash it logs the throwable, flushes and closes the log synchronously, saves the
 * crash text for the reboot log, then passes the crash to the saved handler.
 */
package com.didi.alvilix.driver.base;

import android.content.Context;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;
import com.didi.ph.foundation.log.PLog;

/**
 * crash异常捕捉处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler sInstance = new CrashHandler();
    public Context appContext;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context appContext){
        this.appContext = appContext;
        // Call init only once: a second call would save this handler as the previous one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CoreLog.debugWithThrowable("crash", "FATAL EXCEPTION:", ex);
        // The flush is synchronous because the process may end as soon as the crash is handed on.
        PLog.flushSync(true);
        PLog.close();
        if (ex != null) {
            ReBootLogManager.saveCrashMsg(ex.toString());
        }
        defaultHandler.uncaughtException(thread, ex);
    }
}
