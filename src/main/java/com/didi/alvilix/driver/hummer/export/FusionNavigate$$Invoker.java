/*
 * Connects the script call openFusionWebPage to FusionNavigate.startNavigationPage, which starts
 * the web page activity for a URL. The Android Context comes from the Hummer context rather than
 * from the script, so only the URL is read from the arguments.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class FusionNavigate$$Invoker extends BaseInvoker<com.didi.alvilix.driver.hummer.export.FusionNavigate> {
    @Override
    public String getName() {
        return "FusionNavigate";
    }

    @Override
    public com.didi.alvilix.driver.hummer.export.FusionNavigate createInstance(JSValue jsValue, Object[] args) {
        return (new com.didi.alvilix.driver.hummer.export.FusionNavigate());
    }

    @Override
    public Object invoke(com.didi.alvilix.driver.hummer.export.FusionNavigate obj, String methodName, Object[] args) {
        Object result = null;
        
        switch (methodName) {
            // This case key is the "openFusionWebPage" given in @JsMethod, not the Java
            // method name.
            case "openFusionWebPage": {
                String param1 = null;
                if (args.length > 0) {
                    // Any non-null value is turned into text with String.valueOf. A missing or
                    // null URL stays null and is put into the intent as a null URL extra.
                    param1 = args[0] == null ? null : String.valueOf(args[0]);
                }
                com.didi.alvilix.driver.hummer.export.FusionNavigate.startNavigationPage(mHummerContext.getContext(), param1);
                break;
            }
        }
        
        return result;
    }
}
