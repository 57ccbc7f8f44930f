/*
 * Routes script calls on HMXClipboard to its static methods, taking the Android Context from the
 * HummerContext rather than from the script arguments. Every key returns null, so clipboard text
 * reaches the script only through the callback in the first argument.
 */
package com.didi.hummerx2.appinfo;

import android.content.Context;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXClipboard$$Invoker extends BaseInvoker<HMXClipboard> {
    @Override
    public HMXClipboard onCreateInstance(HummerContext ctx, Object[] args) {
        return new HMXClipboard(ctx);
    }

    @Override
    public Object onInvoke(HummerContext ctx, HMXClipboard object, String key, Object[] args) {
        switch(key){
            case "getClipboardData":
                // A missing or null first argument leaves fun null; the clipboard is still read,
                // but the text goes nowhere.
                JsiFunction fun = null;
                if (args.length > 0 && args[0] != null) {
                    fun = HummerObjectUtil.toObjectValue(args[0]);
                }
                Context context = ctx.getContext();
                // void function
                HMXClipboard.getClipboardData(context, fun);
                break;
            case "setClipboardData":
                String data = null;
                if (args.length > 0 && args[0] != null) {
                    data = HummerObjectUtil.toStringValue(args[0]);
                }
                // Reuses the context variable declared in the first case, which stays in scope
                // because all switch cases share one block.
                context = ctx.getContext();
                // void function
                HMXClipboard.setClipboardData(context, data);
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXClipboard";
    }
}
