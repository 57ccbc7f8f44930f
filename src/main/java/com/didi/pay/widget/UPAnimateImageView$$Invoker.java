/*
 * Bridges script calls to UPAnimateImageView. createInstance passes an optional view id, and
 * invoke routes "setAnimateInfo", "startAnimating" and "stopAnimating", returning null for every
 * name.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPAnimateImageView$$Invoker extends BaseInvoker<UPAnimateImageView> {

    @Override
    public String getName() {
        return "UPAnimateImageView";
    }

    @Override
    public UPAnimateImageView createInstance(JSValue nativeContext, Object[] args) {
        String viewId = args.length > 0 ? (args[0] != null ? String.valueOf(args[0]) : null) : null;
        return new UPAnimateImageView(mHummerContext, nativeContext, viewId);
    }

    @Override
    public Object invoke(UPAnimateImageView instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setAnimateInfo": {
                // The argument is expected as a JSON string and is parsed into a Map whose keys
                // setAnimateInfo reads. A null argument passes null, which setAnimateInfo ignores,
                // so the current animation stays as it was.
                Map map = args.length > 0 ? (args[0] != null ? (Map) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map>(){}.getType()) : null) : null;
                instance.setAnimateInfo(map);
                break;
            }
            case "startAnimating": {
                instance.startAnimating();
                break;
            }
            case "stopAnimating": {
                instance.stopAnimating();
                break;
            }
        }
        return null;
    }

}
