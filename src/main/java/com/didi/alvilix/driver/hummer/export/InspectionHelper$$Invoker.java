/*
 * Maps the JavaScript methods inspectionBills and inspectionVehicle onto the static
 * InspectionHelper methods. It converts the script arguments and supplies the Android Context from
 * the Hummer context. Any other method name does nothing, and every call returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class InspectionHelper$$Invoker extends BaseInvoker<InspectionHelper> {

    public InspectionHelper$$Invoker() {
    }

    public String getName() {
        return "InspectionHelper";
    }

    public InspectionHelper createInstance(JSValue jsValue, Object[] params) {
        return new InspectionHelper();
    }

    public Object invoke(InspectionHelper instance, String methodName, Object[] params) {
        // Declared once outside the switch, because both cases reuse these locals.
        long orderId;
        int editType;
        JSCallback callback;
        switch (methodName) {
            case "inspectionBills":
                orderId = 0L;
                if (params.length > 0 && params[0] != null) {
                    // Script numbers arrive as Number, and longValue converts them; a missing or
                    // null id stays 0.
                    orderId = ((Number) params[0]).longValue();
                }
                // A missing editType defaults to 0, which InspectionHelper treats as editable
                // mode.
                editType = 0;
                if (params.length > 1 && params[1] != null) {
                    editType = ((Number) params[1]).intValue();
                }
                InspectionHelper.inspectionBills(mHummerContext.getContext(), orderId, editType);
                break;
            case "inspectionVehicle":
                orderId = 0L;
                if (params.length > 0 && params[0] != null) {
                    orderId = ((Number) params[0]).longValue();
                }
                editType = 0;
                if (params.length > 1 && params[1] != null) {
                    editType = ((Number) params[1]).intValue();
                }

                // The callback is optional; without it the vehicle screen still opens, but no
                // result reaches the script.
                callback = null;
                if (params.length > 2 && params[2] != null) {
                    callback = (JSCallback) params[2];
                }

                InspectionHelper.inspectionVehicle(mHummerContext.getContext(), orderId, editType, callback);
                break;
            default:
                break;
        }
        return null;
    }
}
