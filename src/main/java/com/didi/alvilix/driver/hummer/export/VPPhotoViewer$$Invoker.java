/*
 * Binds the JS component VPPhotoViewer to a native VPPhotoViewer object. It builds one viewer per
 * JS instance and forwards show, hide, setSrc and setClickEvent calls to that instance.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * HMR APT Code
 */
public class VPPhotoViewer$$Invoker extends BaseInvoker<VPPhotoViewer> {

    @Override
    public String getName() {
        return "VPPhotoViewer";
    }

    @Override
    public VPPhotoViewer createInstance(JSValue jsThis, Object[] args) {
        // The viewer is built from the Hummer context's Android context, which its constructor
        // casts to Activity.
        return new VPPhotoViewer(mHummerContext.getContext());
    }

    @Override
    public Object invoke(VPPhotoViewer target, String key, Object[] args) {
        switch (key) {
            case "hide":
                target.hide();
                break;
            case "setClickEvent":
                JSCallback p0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                target.setClickEvent(p0);
                break;
            case "setSrc":
                // Non-string arguments are converted with String.valueOf, so a number 5 arrives as
                // "5"; a missing or null argument becomes null.
                String p02 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                target.setSrc(p02);
                break;
            case "show":
                target.show();
                break;
            }
        return null;
    }
}
