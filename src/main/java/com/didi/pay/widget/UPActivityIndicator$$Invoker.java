/*
 * Bridges script calls to UPActivityIndicator. createInstance reads a style number and a scale
 * factor, and invoke maps "startAnimating" and "stopAnimating" to the component, ignoring other
 * names and returning null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPActivityIndicator$$Invoker extends BaseInvoker<UPActivityIndicator> {

    @Override
    public String getName() {
        return "UPActivityIndicator";
    }

    @Override
    public UPActivityIndicator createInstance(JSValue nativeContext, Object[] args) {
        int p0 = args.length > 0 ? (args[0] != null ? ((Number) args[0]).intValue() : 0) : 0;
        // A missing scale arrives as 0, which the constructor replaces with 1, so the spinner
        // keeps its base size.
        float p1 = args.length > 1 ? (args[1] != null ? ((Number) args[1]).floatValue() : 0) : 0;
        return new UPActivityIndicator(mHummerContext, nativeContext, p0, p1);
    }

    @Override
    public Object invoke(UPActivityIndicator instance, String methodName, Object[] args) {
        switch (methodName) {
            case "startAnimating": {
                instance.startAnimating();
                break;
            }
            case "stopAnimating": {
                instance.stopAnimating();
                break;
            }
        }
        return null;
    }

}
