/*
 * Exposes HMCommonTimePicker to script as "HMCommonTimePicker". createInstance builds the picker
 * from the Android Context of mHummerContext and ignores any constructor arguments. invoke
 * converts positional script arguments, defaulting each missing or null one, before forwarding
 * them. Most setters adjust the picker's builder, while setTimeSelectListener, show and dismiss
 * act on the wrapper's callback and view.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMCommonTimePicker$$Invoker extends BaseInvoker<HMCommonTimePicker> {
    @Override
    public String getName() {
        return "HMCommonTimePicker";
    }

    @Override
    public HMCommonTimePicker createInstance(JSValue jsValue, Object[] args) {
        return new HMCommonTimePicker(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMCommonTimePicker instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setShowLabel": {
                // Six flags arrive in the order year, month, day, hour, minute, second, and each
                // missing or null flag becomes false; passing (true, true, true) yields true,
                // true, true, false, false, false.
                boolean year = args.length > 0 && args[0] != null ? (Boolean) args[0] : false;
                boolean month = args.length > 1 && args[1] != null ? (Boolean) args[1] : false;
                boolean day = args.length > 2 && args[2] != null ? (Boolean) args[2] : false;
                boolean hour = args.length > 3 && args[3] != null ? (Boolean) args[3] : false;
                boolean minute = args.length > 4 && args[4] != null ? (Boolean) args[4] : false;
                boolean second = args.length > 5 && args[5] != null ? (Boolean) args[5] : false;

                instance.setShowLabel(year, month, day, hour, minute, second);
                return null;
            }

            case "setSelectDate": {
                // The date is in epoch milliseconds as a JS number; a missing value becomes 0, the
                // epoch itself.
                long selectDate = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;

                instance.setSelectDate(selectDate);
                return null;
            }

            case "setTimeSelectListener": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.setTimeSelectListener(callback);
                return null;
            }

            case "setLabel": {
                // Missing or null labels are passed as null rather than an empty string, and
                // non-string values are converted, so 2 becomes "2".
                String labelYear = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String labelMonth = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String labelDay = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                String labelHour = args.length > 3 && args[3] != null ? String.valueOf(args[3]) : null;
                String labelMinute = args.length > 4 && args[4] != null ? String.valueOf(args[4]) : null;
                String labelSecond = args.length > 5 && args[5] != null ? String.valueOf(args[5]) : null;

                instance.setLabel(labelYear, labelMonth, labelDay, labelHour, labelMinute, labelSecond);
                return null;
            }

            case "setDateRange": {
                // Both bounds default to 0 independently, so passing only a start leaves the end
                // at the epoch.
                long startTime = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;
                long endTime = args.length > 1 && args[1] != null ? ((Number)args[1]).longValue() : 0;

                instance.setDateRange(startTime, endTime);
                return null;
            }

            case "show": {
                instance.show();
                return null;
            }

            case "dismiss": {
                instance.dismiss();
                return null;
            }

            // Unknown method names are ignored and return null.
            default:
                return null;
        }
    }
}
