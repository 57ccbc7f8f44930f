/*
 * Binds the JavaScript component HMXGPS to its Java class. invoke maps the name "isGpsOpen" to the
 * static HMXGPS.isGpsOpen, using the invoker's Hummer context, and returns null for any other
 * name.
 */
package com.didi.hummerx.gps;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXGPS$$Invoker extends BaseInvoker<HMXGPS> {
    @Override
    public String getName() {
        return "HMXGPS";
    }

    @Override
    public HMXGPS createInstance(JSValue data, Object[] args) {
        // Constructor data and arguments are ignored, because HMXGPS keeps only static state.
        return new HMXGPS();
    }

    @Override
    public Object invoke(HMXGPS instance, String method, Object[] args) {
        switch (method) {
            case "isGpsOpen":
                return HMXGPS.isGpsOpen(mHummerContext.getContext());

            default:
                return null;
        }
    }
}
