/*
 * Connects Hummer scripts to the HMFloatDragLayout component. createInstance passes the current
 * Hummer context, the script-side object and the first argument as a String to the component
 * constructor. invoke turns raw script arguments into typed Java values. Numeric ids are looked up
 * in mInstanceManager to get HMBase views, Margin values are parsed from JSON text or cast
 * directly, and callbacks are cast to JSCallback. Each handled case ends with break, so the method
 * returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

public class HMFloatDragLayout$$Invoker extends BaseInvoker<HMFloatDragLayout> {
    @Override
    public String getName() {
        return "HMFloatDragLayout";
    }

    @Override
    public HMFloatDragLayout createInstance(JSValue jsValue, Object[] args) {
        String value = null;
        if (args.length > 0 && args[0] != null) {
            value = String.valueOf(args[0]);
        }
        return new HMFloatDragLayout(mHummerContext, jsValue, value);
    }

    @Override
    public Object invoke(HMFloatDragLayout instance, String methodName, Object[] args) {
        switch (methodName) {
            case "addDragView": {
                // Script numbers may arrive as any Number subtype, hence longValue. With no
                // argument the id stays 0.
                long value1 = 0;
                if (args.length > 0 && args[0] != null) {
                    value1 = ((Number) args[0]).longValue();
                }
                HMBase value2 = (HMBase) mInstanceManager.get(value1);
                // The Android context comes from the Hummer context rather than from the
                // component.
                instance.addDragView(mHummerContext.getContext(), value2);
                break;
            }
            case "addDragViewWithMargin": {
                long value1 = 0;
                if (args.length > 0 && args[0] != null) {
                    value1 = ((Number) args[0]).longValue();
                }
                HMBase value2 = (HMBase) mInstanceManager.get(value1);
                HMFloatDragLayout.Margin value3 = null;
                // A Margin may arrive as JSON text such as
                // {"left":8,"top":10,"right":8,"bottom":10}, which Gson maps onto the fields by
                // name. Any other value, including null, is cast as it is. When args has only one
                // element, the margin stays null.
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if ((arg1 instanceof String)
                            && (HMGsonUtil.isJsonObject((String) arg1) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        value3 = (HMFloatDragLayout.Margin) HMGsonUtil.fromJson((String) args[1],
                                new TypeToken<HMFloatDragLayout.Margin>() {
                                }.getType());
                    } else {
                        value3 = (HMFloatDragLayout.Margin) args[1];
                    }
                }
                // When absent the gravity is 0, and intValue accepts whatever Number type the
                // script sends.
                int value4 = 0;
                if (args.length > 2 && args[2] != null) {
                    value4 = ((Number) args[2]).intValue();
                }
                instance.addDragViewWithMargin(mHummerContext.getContext(), value2, value3, value4);
                break;
            }
            case "setDragViewClickListener": {
                JSCallback value1 = null;
                if (args.length > 0 && args[0] != null) {
                    // A null or missing callback is still passed on, which clears any stored
                    // listener.
                    value1 = (JSCallback) args[0];
                }
                instance.setDragViewClickListener(value1);
                break;
            }
            case "setMargins": {
                HMFloatDragLayout.Margin value1 = null;
                // The same JSON-or-cast rule as in addDragViewWithMargin is applied here to the
                // first argument.
                if (args.length > 0) {
                    Object arg0 = args[0];
                    if ((arg0 instanceof String)
                            && (HMGsonUtil.isJsonObject((String) arg0) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        value1 = (HMFloatDragLayout.Margin) HMGsonUtil.fromJson((String) args[0],
                                new TypeToken<HMFloatDragLayout.Margin>() {
                                }.getType());
                    } else {
                        value1 = (HMFloatDragLayout.Margin) args[0];
                    }
                }
                instance.setMargins(value1);
                break;
            }
        }
        return null;
    }

}
