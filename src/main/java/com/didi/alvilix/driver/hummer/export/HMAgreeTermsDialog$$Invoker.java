/*
 * Routes script calls on "HMAgreeTermsDialog" to instance methods by name, converting each
 * positional argument: strings through String.valueOf and callbacks by cast. A missing or null
 * argument becomes null rather than the text "null". Unknown names are ignored, and every call
 * returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMAgreeTermsDialog$$Invoker extends BaseInvoker<HMAgreeTermsDialog> {
    public HMAgreeTermsDialog$$Invoker() {
    }

    public String getName() {
        return "HMAgreeTermsDialog";
    }

    public HMAgreeTermsDialog createInstance(JSValue arg, Object[] args) {
        // Each script-side instance wraps its own dialog, built from the Hummer context of this
        // invoker.
        return new HMAgreeTermsDialog(this.mHummerContext);
    }

    public Object invoke(HMAgreeTermsDialog instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setConfirmClickListener":
                instance.setConfirmClickListener(((args.length <= 0 || args[0] == null) ? null : (JSCallback) args[0]));
                break;
            case "setLinkInfo":
                // Takes two positions: args[0] is the content and args[1] is the link string. A
                // call with only one argument passes null for the link.
                instance.setLinkInfo(((args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0])), ((args.length <= 1 || args[1] == null) ? null : String.valueOf(args[1])));
                break;
            case "setContent":
                instance.setContent(((args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0])));
                break;
            case "setTitle":
                instance.setTitle(((args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0])));
                break;
            case "show":
                instance.show();
                break;
            case "dismiss":
                instance.dismiss();
                break;
            default:
                break;
        }

        return null;
    }
}
