/*
 * Connects script calls for the date picker component to the Java view. getName gives the
 * registered name, createInstance builds a view whose id comes from the first constructor
 * argument, and invoke matches a method name and converts its raw arguments before calling the
 * view.
 */
package com.didi.hummerx.internal.views;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXIDatePickerView$$Invoker extends BaseInvoker<HMXIDatePickerView> {

    @Override
    public String getName() {
        return "HMXIDatePickerView";
    }


    @Override
    public HMXIDatePickerView createInstance(JSValue jsValue, Object[] objects) {
        // The id is the string form of the first argument, or null when there is no argument or it
        // is null.
        Object viewId = objects.length > 0 && objects[0] != null ? String.valueOf(objects[0]) : null;
        return new HMXIDatePickerView(mHummerContext, jsValue, (String) viewId);
    }

    @Override
    public Object invoke(HMXIDatePickerView instance, String methodName, Object[] objects) {
        String methodName__ = methodName;
        switch (methodName__) {
            case "setOnTimeSelectedListener":
                JSCallback callback = objects.length > 0 && objects[0] != null ? ((JSCallback) objects[0]) : null;
                instance.setOnTimeSelectedListener(callback);
                break;
            case "setConfig":
                // If the first argument is a string holding JSON object or array text, Gson parses
                // it into a TimePickerConfig; any other value is cast as it is, and an empty
                // argument array gives null, which setConfig ignores.
                HMXIDatePickerView.TimePickerConfig config = (HMXIDatePickerView.TimePickerConfig) (objects.length > 0 ? (objects[0] instanceof String && (HMGsonUtil.isJsonObject((String) objects[0]) || HMGsonUtil.isJsonArray((String) objects[0])) ? ((HMXIDatePickerView.TimePickerConfig) HMGsonUtil.fromJson((String) objects[0], new TypeToken<HMXIDatePickerView.TimePickerConfig>() {
                }.getType())) : objects[0]) : null);
                instance.setConfig(config);
                break;
        }
        // Method names that match no case do nothing, and every call returns null to the script.
        return null;
    }
}
