/*
 * Routes script calls on the "HMXCreateQRCode" component to the static QR generator. Only
 * "createBase64QRCode" is dispatched, and its result is delivered through callbacks, so onInvoke
 * returns null for every name.
 */
package com.didi.hummerx2.qrcode.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXCreateQRCode$$Invoker extends BaseInvoker<HMXCreateQRCode> {
    @Override
    public HMXCreateQRCode onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXCreateQRCode(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXCreateQRCode component, String methodName, Object[] args) {
        if (!methodName.equals("createBase64QRCode")) {
            return null;
        }
        // Arguments are positional: content, size, quality, success callback and error callback. A
        // missing or null entry becomes null or 0, so omitting size passes 0, no bitmap is
        // produced, and the success callback receives null.
        HMXCreateQRCode.generateBase64QRCode(args.length > 0 && args[0] != null ? HummerObjectUtil.toStringValue(args[0]) : null, args.length > 1 && args[1] != null ? HummerObjectUtil.h(args[1]) : 0, args.length > 2 && args[2] != null ? HummerObjectUtil.h(args[2]) : 0, args.length > 3 && args[3] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[3]) : null, args.length > 4 && args[4] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[4]) : null);
        return null;
    }

    @Override
    public String getName() {
        return "HMXCreateQRCode";
    }
}
