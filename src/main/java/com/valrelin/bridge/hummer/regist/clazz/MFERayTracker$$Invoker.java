/*
 * Bridges the single script call "trackEvent" on the "MFERayTracker" component to
 * MFERayTracker.trackEvent. It converts a name, an id and a parameter map from positional
 * arguments. Any other method name is ignored, and invoke always returns null.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFERayTracker$$Invoker extends BaseInvoker<MFERayTracker> {

    @Override public String getName() { return "MFERayTracker"; }

    /**
     * The script instance and arguments are ignored because trackEvent is static.
     */
    @Override public MFERayTracker createInstance(JSValue instance, Object[] args) {
        return new MFERayTracker();
    }

    @SuppressWarnings("WeakerAccess")
    @Override public Object invoke(MFERayTracker object, String method, Object[] args) {
        switch (method) {
            case "trackEvent": {
                String name = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        name = String.valueOf(args[0]);
                    }
                }
                String id = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        // Like the name, the id is converted with String.valueOf, so a number 5
                        // arrives as "5". A missing or null id stays null.
                        id = String.valueOf(args[1]);
                    }
                }
                Map<String, Object> params = null;
                if (args.length > 2) {
                    if (args[2] != null) {
                        // The params argument must be a string for HMGsonUtil.fromJson. A non-string
                        // throws ClassCastException. A missing value leaves the map null.
                        params = HMGsonUtil.fromJson((String)args[2], new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                object.trackEvent(name, id, params);
                break;
            }
        }
        return null;
    }

}
