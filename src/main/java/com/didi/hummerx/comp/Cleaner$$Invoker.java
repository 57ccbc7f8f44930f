package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Script's Cleaner class: its cleanAllAppData wipes the app's local data through HMXCleaner.
 */
public class Cleaner$$Invoker extends BaseInvoker<HMXCleaner> {

    @Override
    public String getName() {
        return "Cleaner";
    }

    @Override
    public HMXCleaner createInstance(JSValue ref, Object[] args) {
        return new HMXCleaner();
    }

    @Override
    public Object invoke(HMXCleaner component, String method, Object[] args) {
        if ("cleanAllAppData".equals(method)) {
            HMXCleaner.cleanAllAppData(mHummerContext.getContext());
        }
        return null;
    }
}
