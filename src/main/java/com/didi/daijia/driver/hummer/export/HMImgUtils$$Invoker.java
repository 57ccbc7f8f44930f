package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Maps script calls onto HMImgUtils; it always returns null because results go through the
 * callback.
 */
public class HMImgUtils$$Invoker extends BaseInvoker<HMImgUtils> {
    @Override
    public String getName() {
        return "HMImgUtils";
    }

    @Override
    public HMImgUtils createInstance(JSValue jsValue, Object[] extraParams) {
        return new HMImgUtils();
    }

    @Override
    public Object invoke(HMImgUtils instance, String function, Object[] args) {
        switch (function) {
        case "convertBitmap2String":
            String url = null;
            if (args.length > 0) {
                Object param0 = args[0];
                if (param0 != null) {
                    // Any non-null argument is converted with String.valueOf, so a number becomes
                    // its text and then fails the "http" check.
                    url = String.valueOf(param0);
                }
            }
            JSCallback callback = null;
            if (args.length > 1) {
                Object param1 = args[1];
                if (param1 != null) {
                    callback = (JSCallback) param1;
                }
            }
            // The Hummer context is passed through as Glide's context.
            HMImgUtils.convertBitmap2String(mHummerContext, url, callback);
            break;
        }
        return null;
    }
}
