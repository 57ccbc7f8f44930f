package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;

/**
 * Dispatches script calls on ScrollYogaView; it has View's methods, so View's dispatch serves it.
 */
public class ScrollYogaView$$Invoker extends View$$Invoker {

    @Override
    public ScrollYogaView createInstance(JSValue jsValue, Object[] args) {
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new ScrollYogaView(mHummerContext, jsValue, viewId);
    }

    @Override
    public String getName() {
        return "ScrollYogaView";
    }
}
