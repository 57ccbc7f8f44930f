/*
 * Routes the script calls "init", "preCall" and "makeCall" to an HMNumberSecurity instance after
 * converting arguments from script values. None of the three returns a value to the script, and an
 * unknown name returns null.
 */
package com.didi.alvilix.hummer.component;

import com.didi.alvilix.number.NumCallParam;
import com.didi.alvilix.number.NumInitParam;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMNumberSecurity$$Invoker extends BaseInvoker<HMNumberSecurity>{

    @Override
    public HMNumberSecurity createInstance(JSValue jsObject, Object[] params) {
        // The instance takes its Context from mHummerContext; HMNumberSecurity.preCall proceeds
        // only when that Context is an Activity.
        return new HMNumberSecurity(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMNumberSecurity instance, String method, Object[] params) {
        switch(method){
			case "init": {
				NumInitParam numInitParam = null;
				if (params.length > 0) {
					Object firstArg = params[0];
					// A String for which HMGsonUtil.e returns false is parsed as NumInitParam
					// JSON; any other value, including null, is cast directly.
					numInitParam = firstArg instanceof String && !HMGsonUtil.e((String) firstArg)
						? HMGsonUtil.fromJson((String) params[0], new TypeToken<NumInitParam>(){}.getType())
						: (NumInitParam) params[0];
				}
				instance.init(numInitParam);
				return null;
			}
			case "preCall": {
				NumCallParam numCallParam = null;
				if (params.length > 0) {
					Object firstArg = params[0];
					// Same conversion as in init, with NumCallParam as the target type.
					numCallParam = firstArg instanceof String && !HMGsonUtil.e((String) firstArg)
						? HMGsonUtil.fromJson((String) params[0], new TypeToken<NumCallParam>(){}.getType())
						: (NumCallParam) params[0];
				}
				JSCallback jsCallback = null;
				if (params.length > 1) {
					Object secondArg = params[1];
					// A missing or null second argument means preCall runs without a callback.
					jsCallback = secondArg != null ? (JSCallback) secondArg : null;
				}
				instance.preCall(numCallParam, jsCallback);
				return null;
			}
			case "makeCall": {
				// Takes no arguments; makeCall reuses the parameter stored by this instance's last
				// preCall.
				instance.makeCall();
				return null;
			}
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMNumberSecurity";
    }
}
