/*
 * Maps the argument-free script calls open and close onto a new HMFlashLightDelegate. Both return
 * null to the caller, as do unknown names.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class FlashLightDelegate$$Invoker extends BaseInvoker<HMFlashLightDelegate> {
    @Override
    public String getName() {
        return "FlashLightDelegate";
    }

    @Override
    public HMFlashLightDelegate createInstance(JSValue thisObject, Object[] args) {
        return new HMFlashLightDelegate();
    }

    @Override
    public Object invoke(HMFlashLightDelegate target, String method, Object[] args) {
        // Matching is case-sensitive, so a call named "Open" reaches no case.
        switch (method) {
            case "close":
                target.close();
                break;
            case "open":
                target.open();
                break;
        }
        return null;
    }
}
