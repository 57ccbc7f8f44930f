/*
 * Dispatches the argument-free script methods upVolume and resetVolume to the static
 * VolumeDelegate methods. Any other name returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class VolumeDelegate$$Invoker extends BaseInvoker<VolumeDelegate> {
    @Override
    public String getName() {
        return "VolumeDelegate";
    }

    @Override
    public VolumeDelegate createInstance(JSValue jsValue, Object[] args) {
        return new VolumeDelegate();
    }

    @Override
    public Object invoke(VolumeDelegate instance, String method, Object[] args) {
        switch (method) {
            case "upVolume":
                VolumeDelegate.upVolume();
                break;
            case "resetVolume":
                VolumeDelegate.resetVolume();
                break;
        }
        return null;
    }
}
