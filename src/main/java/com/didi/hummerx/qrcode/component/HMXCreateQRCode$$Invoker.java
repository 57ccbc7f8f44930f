/*
 * Binds the JS class HMXCreateQRCode to its Java component. The bridge calls getName for the
 * registered name, createInstance for a new object, and invoke to dispatch a call by method name
 * with positional JS arguments. Only createBase64QRCode is handled. It is static, so the instance
 * is ignored, and every call returns null to JS.
 */
package com.didi.hummerx.qrcode.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXCreateQRCode$$Invoker extends BaseInvoker<HMXCreateQRCode> {
    @Override
    public String getName() {
        return "HMXCreateQRCode";
    }

    @Override
    public HMXCreateQRCode createInstance(JSValue jsValue, Object[] args) {
        return new HMXCreateQRCode();
    }

    @Override
    public Object invoke(HMXCreateQRCode instance, String jsMethodName, Object[] args) {
        if (jsMethodName.equals("createBase64QRCode")) {
            String content = (args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0]);
            // A width of 0 is forwarded unchanged; zero and negative sizes are rejected later.
            int width = (args.length <= 1 || args[1] == null) ? 0 : ((Number) args[1]).intValue();
            // A missing or null quality becomes 0, which bitmapToBase64 turns into its default of
            // 50. A value that is not a Number fails this cast with ClassCastException.
            int quality = (args.length <= 2 || args[2] == null) ? 0 : ((Number) args[2]).intValue();
            JSCallback callback = (args.length <= 3 || args[3] == null) ? null : (JSCallback) args[3];
            HMXCreateQRCode.createBase64QRCode(content, width, quality, callback);
        }
        return null;
    }
}
