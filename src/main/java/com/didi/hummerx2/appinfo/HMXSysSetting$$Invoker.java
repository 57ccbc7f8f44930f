/*
 * Routes script calls on HMXSysSetting to its three static openers by key, passing the
 * HummerContext's Context and, for the permission and uninstall keys, an optional package name
 * from the first argument. Every key returns null to the script.
 */
package com.didi.hummerx2.appinfo;

import android.content.Context;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXSysSetting$$Invoker extends BaseInvoker<HMXSysSetting> {
    @Override
    public HMXSysSetting onCreateInstance(HummerContext ctx, Object[] args) {
        return new HMXSysSetting(ctx);
    }

    @Override
    public Object onInvoke(HummerContext ctx, HMXSysSetting object, String key, Object[] args) {
        switch(key){
            case "go2DevSettings":
                Context context = ctx.getContext();
                // void function
                HMXSysSetting.openDevSettings(context);
                break;
            case "go2PermissionSetting":
                // A missing or null first argument leaves packageName null, which
                // openPermissionSetting replaces with this app's own package.
                String packageName = null;
                if (args.length > 0 && args[0] != null) {
                    packageName = HummerObjectUtil.toStringValue(args[0]);
                }
                context = ctx.getContext();
                // void function
                HMXSysSetting.openPermissionSetting(context, packageName);
                break;
            case "go2UninstallApp":
                // Reassigns the packageName and context declared in earlier cases, which share the
                // switch block's scope.
                packageName = null;
                if (args.length > 0 && args[0] != null) {
                    packageName = HummerObjectUtil.toStringValue(args[0]);
                }
                context = ctx.getContext();
                // void function
                HMXSysSetting.uninstallApp(context, packageName);
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXSysSetting";
    }
}
