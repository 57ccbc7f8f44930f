/*
 * Dispatches script calls on the HMXIWSGAdapter component to its static methods by method name.
 * Because both targets are static, createInstance ignores its arguments and invoke never uses the
 * instance. An unmatched method name returns null.
 */
package com.didi.hummerx.internal.wsg;

import android.content.Context;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXIWSGAdapter$$Invoker extends BaseInvoker<HMXIWSGAdapter> {

    @Override
    public String getName() {
        return "HMXIWSGAdapter";
    }

    @Override
    public HMXIWSGAdapter createInstance(JSValue value, Object[] args) {
        return new HMXIWSGAdapter();
    }

    @Override
    public Object invoke(HMXIWSGAdapter instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "collect":
                // A missing first argument and an explicit null both pass null; any other value
                // goes through String.valueOf, so the number 5 becomes "5".
                String collectValue = args.length > 0 ? (args[0] == null ? null : String.valueOf(args[0])) : null;
                returnValue = HMXIWSGAdapter.collect(collectValue);
                break;
            case "getCustomId":
                // getCustomId reads no script arguments; its Android context comes from the
                // component's Hummer context.
                Context context = mHummerContext.getContext();
                returnValue = HMXIWSGAdapter.getCustomId(context);
                break;
        }
        return returnValue;
    }
}
