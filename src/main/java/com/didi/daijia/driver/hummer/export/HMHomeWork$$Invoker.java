/*
 * Dispatches JS calls for the Hummer component HMHomeWork to static methods of that class. It
 * turns the loosely typed params array into typed arguments and uses defaults for missing or null
 * entries. No case returns a value, so invoke returns null for every member, and unknown names are
 * ignored. The instance argument is unused because all targets are static.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

@SuppressWarnings({"unchecked", "rawtypes"})
public class HMHomeWork$$Invoker extends BaseInvoker<HMHomeWork> {

    @Override
    public String getName() {
        return "HMHomeWork";
    }

    @Override
    public HMHomeWork createInstance(JSValue jsValue, Object[] params) {
        return new HMHomeWork();
    }

    @Override
    public Object invoke(HMHomeWork instance, String member, Object[] params) {
        switch (member) {
            case "goToPaymentAct": {
                // Passes the HummerContext itself, and goToPaymentAct resolves the host Context
                // from it.
                HMHomeWork.goToPaymentAct(mHummerContext);
                break;
            }
            case "gotoBackHome": {
                // A missing or null entry becomes false. A non-Boolean value makes the cast throw
                // ClassCastException.
                boolean param0 = params.length > 0 && params[0] != null ? (boolean) params[0] : false;

                HMHomeWork.gotoBackHome(param0);
                break;
            }
            case "gotoQRCode": {
                boolean param0 = params.length > 0 && params[0] != null ? (boolean) params[0] : false;

                HMHomeWork.gotoQRCode(mHummerContext, param0);
                break;
            }
            case "gotoQuality": {
                boolean param0 = params.length > 0 && params[0] != null ? (boolean) params[0] : false;
                // String.valueOf converts any non-null value, so a JS number 12 arrives as "12".
                // Missing or null entries become null.
                String param1 = params.length > 1 && params[1] != null ? String.valueOf(params[1]) : null;
                String param2 = params.length > 2 && params[2] != null ? String.valueOf(params[2]) : null;
                String param3 = params.length > 3 && params[3] != null ? String.valueOf(params[3]) : null;

                HMHomeWork.gotoQuality(param0, param1, param2, param3);
                break;
            }
            case "gotoSelectPoi": {
                String param0 = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                // A null callback makes gotoSelectPoi return without opening the picker.
                JSCallback param1 = params.length > 1 && params[1] != null ? (JSCallback) params[1] : null;

                HMHomeWork.gotoSelectPoi(mHummerContext, param0, param1);
                break;
            }
            // Dispatch accepts the name gotoVoiceCollect given in @JsMethod as well as the Java
            // method name doVC.
            case "gotoVoiceCollect":
            case "doVC": {
                
                HMHomeWork.doVC();
                break;
            }
            // Unknown member names fall through to the null return.
            default:
                break;
        }
        return null;
    }

}
