/*
 * Routes JS calls on HMXQRCodeScan to an HMXQRCodeScan instance that createInstance makes without
 * using its arguments. invoke matches the method name against startScan and stopScan and reads
 * each callback from its argument slot, using null when it is absent. Both calls receive the
 * bridge's Android context, and every call returns null to JS.
 */
package com.didi.hummerx.qrcode_sacn;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXQRCodeScan$$Invoker extends BaseInvoker<HMXQRCodeScan> {
    @Override
    public String getName() {
        return "HMXQRCodeScan";
    }

    @Override
    public HMXQRCodeScan createInstance(JSValue jsValue, Object[] args) {
        return new HMXQRCodeScan();
    }

    @Override
    public Object invoke(HMXQRCodeScan instance, String jsMethodName, Object[] args) {
        if (jsMethodName.equals("startScan")) {
            JSCallback sucCallBack = (args.length <= 0 || args[0] == null) ? null : (JSCallback) args[0];
            JSCallback failCallBack = (args.length <= 1 || args[1] == null) ? null : (JSCallback) args[1];
            // The callbacks come from argument positions 0 and 1. The context comes from
            // mHummerContext.getContext(), not from JS. Unknown method names return null.
            instance.startScan(this.mHummerContext.getContext(), sucCallBack, failCallBack);
        } else if (jsMethodName.equals("stopScan")) {
            // stopScan takes no JS arguments, so any that are passed are ignored.
            instance.stopScan(this.mHummerContext.getContext());
        }
        return null;
    }
}
