/*
 * Static app-level calls exposed to scripts: ending the process, reading the last exit time from
 * AppExitTimeService, and reporting foreground or background state from ActivityStackManager.
 */
package com.didi.hummerx.appinfo;

import android.os.Process;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummerx.appinfo.exit.AppExitTimeService;

@Component("HMXApplication")
public class HMXApplication {

    @JsMethod("kill")
    public static void killApplication() {
        // This call comes before killProcess because nothing in this process runs after the kill.
        ActivityStackManager.f().c();
        Process.killProcess(Process.myPid());
    }

    /**
     * 获取app的最近一次退出的时间戳
     */
    @JsMethod("lastExitTime")
    public static long lastExitTime() {
        return AppExitTimeService.getInstance().getLastExitTime();
    }

    /**
     * 应用前告前后台
     *
     * @return 1 == 前台  2 == 后台
     */
    @JsMethod("state")
    public static int state() {
        // A true result from i() maps to 2, and false maps to 1.
        return ActivityStackManager.f().i() ? 2 : 1;
    }

}
