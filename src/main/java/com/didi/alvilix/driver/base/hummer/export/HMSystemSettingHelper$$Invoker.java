/*
 * Dispatches script calls to the static methods of HMSystemSettingHelper. createInstance ignores
 * its arguments, and the instance passed to invoke is not used. Only getMockLocationApp sets a
 * return value, so the other two names, and any unknown name, return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.utils.SystemSettingsHelper;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMSystemSettingHelper$$Invoker extends BaseInvoker<HMSystemSettingHelper> {
    @Override
    public String getName() {
        return "HMSystemSettingHelper";
    }

    @Override
    public HMSystemSettingHelper createInstance(JSValue thisObj, Object[] args) {
        return new HMSystemSettingHelper();
    }

    @Override
    public Object invoke(HMSystemSettingHelper instance, String methodName, Object[] args) {
        SystemSettingsHelper.AppInfo _return = null;
        switch (methodName) {
            case "go2DevelopmentSettngsPage":
                // Both context-taking methods receive mHummerContext.getContext() as their Context.
                HMSystemSettingHelper.go2DevelopmentSettngsPage(mHummerContext.getContext());
                break;
            case "unInstallApp":
                String param_packageName = null;
                // A missing or null package name stays null and is passed on as null; any other
                // argument becomes text through String.valueOf.
                if (args.length > 0 && args[0] != null) {
                    param_packageName = String.valueOf(args[0]);
                }
                HMSystemSettingHelper.unInstallApp(mHummerContext.getContext(), param_packageName);
                break;
            case "getMockLocationApp":
                _return = HMSystemSettingHelper.getMockLocationApp();
                break;
        }
        return _return;
    }
}
