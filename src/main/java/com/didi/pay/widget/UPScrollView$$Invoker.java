/*
 * Bridges script calls to UPScrollView. createInstance parses an optional JSON string into the
 * initial style map that fixes the scroll direction. invoke routes child management, scrolling and
 * inset calls, returning null for every name.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class UPScrollView$$Invoker extends BaseInvoker<UPScrollView> {

    @Override
    public String getName() {
        return "UPScrollView";
    }

    @Override
    public UPScrollView createInstance(JSValue nativeContext, Object[] args) {
        // A null argument leaves the map null, so the view scrolls vertically.
        Map p0 = args.length > 0 ? (args[0] != null ? (Map) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map>(){}.getType()) : null) : null;
        return new UPScrollView(mHummerContext, nativeContext, p0);
    }

    @Override
    public Object invoke(UPScrollView instance, String methodName, Object[] args) {
        switch (methodName) {
            case "updateContentSize": {
                instance.updateContentSize();
                break;
            }
            // Case names here are "add" and "remove", the names the registered script sends for its
            // "appendChild" and "removeChild".
            case "add": {
                // The argument is the numeric reference of an existing component, looked up in the
                // instance manager; a missing argument becomes reference 0.
                long nativeRef = args.length > 0 ? (args[0] != null ? ((Number) args[0]).longValue() : 0) : 0;
                instance.add((HMBase) mInstanceManager.get(nativeRef));
                break;
            }
            case "remove": {
                long nativeRef = args.length > 0 ? (args[0] != null ? ((Number) args[0]).longValue() : 0) : 0;
                instance.remove((HMBase) mInstanceManager.get(nativeRef));
                break;
            }
            case "removeAll": {
                instance.removeAll();
                break;
            }
            case "fullScroll": {
                // Direction codes follow the component's constants: 1 up, 2 down, 3 left, 4 right.
                int p0 = args.length > 0 ? (args[0] != null ? ((Number) args[0]).intValue() : 0) : 0;
                instance.fullScroll(p0);
                break;
            }
            case "setInset": {
                // The inset arrives as a JSON string and is parsed into a map with optional left,
                // top, right and bottom entries.
                HashMap p0 = args.length > 0 ? (args[0] != null ? (HashMap) HMGsonUtil.fromJson((String) args[0], new TypeToken<HashMap>(){}.getType()) : null) : null;
                instance.setInset(p0);
                break;
            }
        }
        return null;
    }

}
