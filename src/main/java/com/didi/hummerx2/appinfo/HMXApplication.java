/*
 * Exposes app-level queries and process exit to scripts: the last exit time read from
 * AppExitTimeService's singleton, a numeric state value, and a kill that ends the whole process.
 * All three are static, so they act on the app rather than on a component instance.
 */
package com.didi.hummerx2.appinfo;

import com.didi.hummer2.HummerContext;
import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;
import com.didi.hummerx2.appinfo.exit.AppExitTimeService;

@HMComponent("HMXApplication")
public class HMXApplication extends Component {
    public HMXApplication(HummerContext ctx) {
        super(ctx);
    }

    /**
     * 获取App上次退出的时间
     */
    @HMMethod("lastExitTime")
    public static long getLastExitTime() {
        return AppExitTimeService.getInstance().getLastExitTime();
    }

    @HMMethod("kill")
    public static void exitApp() {
        // 先关闭页面，再关闭本App所在的进程
        ActivityStackManager.f().c();

        // Killing its own pid ends the process, so nothing placed after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取本App进程的状态，目前只支持前台与后台的两种方式
     * @return 进程状态(1: 后台，2: 前台)
     */
    @HMMethod("state")
    public static int getState() {
        return ActivityStackManager.f().i() ? 2 : 1;
    }
}
