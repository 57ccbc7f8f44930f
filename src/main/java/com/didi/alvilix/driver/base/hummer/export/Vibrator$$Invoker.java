/*
 * Dispatches the script methods vibrate and cancel to the static Vibrator methods, converting the
 * pattern and repeat arguments. Unknown names return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class Vibrator$$Invoker extends BaseInvoker<Vibrator> {
    @Override
    public String getName() {
        return "Vibrator";
    }

    @Override
    public Vibrator createInstance(JSValue jsValue, Object[] args) {
        return new Vibrator();
    }

    @Override
    public Object invoke(Vibrator instance, String method, Object[] args) {
        switch (method) {
            case "vibrate":
                // A JSON array string such as "[0,200,100,200]" is parsed with Gson into long[].
                // Other values are cast directly, and a missing argument yields null.
                final long [] p0 = args.length > 0 ? (long []) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<long []>() {}.getType()) : args[0]) : null;
                // A missing or null repeat becomes 0, and any Number is narrowed to int.
                final int p1 = args.length > 1 && args[1] != null ? ((Number) args[1]).intValue() : 0;
                Vibrator.vibrate(p0, p1);
                break;
            case "cancel":
                Vibrator.cancel();
                break;
        }
        return null;
    }
}
