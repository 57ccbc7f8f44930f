/*
 * Routes the three HMXSysSetting script calls to their static versions, passing the host context.
 * The HMXSysSetting object is not used, and invoke returns null for every name. String arguments
 * are read by position with String.valueOf, and a missing or null one stays null.
 */
package com.didi.hummerx.appinfo;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * 此类由 Hummer 编译时自动生成，请勿修改
 */
public class HMXSysSetting$$Invoker extends BaseInvoker<HMXSysSetting> {
            
    @Override
    public String getName() {
        return "HMXSysSetting";
    }

    @Override
    public HMXSysSetting createInstance(JSValue value, Object[] args) {
        return new HMXSysSetting();
    }

    @Override
    public Object invoke(HMXSysSetting object, String methodName, Object[] args) {
        switch(methodName) {
            case "go2DevSettings":
                // Takes no arguments, so any that are passed are ignored.
                HMXSysSetting.go2DevSettings(mHummerContext.getContext());
            break;
            case "go2PermissionSetting":
                Object v0 = null;
                // A missing or null argument reaches the method as null, which then opens this
                // app's own settings.
                if (args.length > 0 && args[0] != null) v0 = String.valueOf(args[0]);

                HMXSysSetting.go2PermissionSetting(mHummerContext.getContext(), v0==null?null:(String)v0);
            break;
            case "go2UninstallApp":
                Object v1 = null;
                // Unlike go2PermissionSetting, a null package here gets no fallback to the app's
                // own package.
                if (args.length > 0 && args[0] != null) v1 = String.valueOf(args[0]);

                HMXSysSetting.go2UninstallApp(mHummerContext.getContext(), v1==null?null:(String)v1);
            break;
        }
        return null;
    }

}
