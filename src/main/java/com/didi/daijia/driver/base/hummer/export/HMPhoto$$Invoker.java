/*
 * Bridges script calls to HMPhoto. Each new script object gets an HMPhoto built on the hummer
 * context's Android context. invoke routes compressPhoto, takePhoto and uploadPhoto to it,
 * unpacking arguments by position and passing null for any that are missing.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HMPhoto$$Invoker extends BaseInvoker<HMPhoto> {
    @Override
    public String getName() {
        return "HMPhoto";
    }

    @Override
    public HMPhoto createInstance(JSValue object, Object[] arguments) {
        return new HMPhoto(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMPhoto target, String method, Object[] arguments) {
        switch (method) {
            case "compressPhoto":
                target.compressPhoto((arguments.length > 0 && arguments[0] != null ? String.valueOf(arguments[0]) : null), arguments.length > 1 && arguments[1] != null ? (JSCallback) arguments[1] : null);
                break;
            case "takePhoto":
                target.takePhoto(arguments.length > 0 && arguments[0] != null ? (JSCallback) arguments[0] : null);
                break;
            case "uploadPhoto":
                // The path list arrives as a JSON string, so arguments[0] must be a String such as
                // ["a.jpg","b.jpg"], which Gson turns into a two-item List<String>. A missing
                // argument gives null.
                target.uploadPhoto((arguments.length > 0 && arguments[0] != null ? HMGsonUtil.fromJson((String) arguments[0], new TypeToken<List<String>>() {}.getType()) : null), arguments.length > 1 && arguments[1] != null ? (JSCallback) arguments[1] : null);
                break;
        }
        // Results go back to the script only through the callbacks, so invoke returns null for
        // every method.
        return null;
    }
}
