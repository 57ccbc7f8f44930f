/*
 * Maps script calls on HMXPhone to its static methods using positional arguments: for "call",
 * index 0 is the phone number, 1 the success callback and 2 the fail callback.
 */
package com.didi.hummerx2.appinfo;

import android.content.Context;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXPhone$$Invoker extends BaseInvoker<HMXPhone> {
    @Override
    public HMXPhone onCreateInstance(HummerContext ctx, Object[] args) {
        return new HMXPhone(ctx);
    }

    @Override
    public Object onInvoke(HummerContext ctx, HMXPhone object, String key, Object[] args) {
        switch(key){
            case "call":
                // Each argument is read only if the array is long enough and the slot is non-null,
                // e.g. args of length 1 give a number with null success and fail.
                String phone = null;
                if (args.length > 0 && args[0] != null) {
                    phone = HummerObjectUtil.toStringValue(args[0]);
                }
                JsiFunction success = null;
                if (args.length > 1 && args[1] != null) {
                    success = HummerObjectUtil.toObjectValue(args[1]);
                }
                JsiFunction fail = null;
                if (args.length > 2 && args[2] != null) {
                    fail = HummerObjectUtil.toObjectValue(args[2]);
                }
                Context context = ctx.getContext();
                // void function
                HMXPhone.call(context, phone, success, fail);
                break;
            case "hasCall":
                context = ctx.getContext();
                // The boolean is boxed and returned to the script; "call" and unknown keys return
                // null.
                return HMXPhone.hasCall(context);
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXPhone";
    }
}
