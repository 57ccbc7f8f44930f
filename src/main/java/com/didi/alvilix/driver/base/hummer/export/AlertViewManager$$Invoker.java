/*
 * Maps script calls on the AlertViewManager component onto a HummerDialog, built for each instance
 * from the Hummer context's Android Context. "show" converts the first argument into an
 * AlertViewStyle and passes up to three optional callbacks by position. "dismiss" takes no
 * arguments. Unknown method names are ignored, and every path returns null to the script.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class AlertViewManager$$Invoker extends BaseInvoker<HummerDialog> {
    @Override
    public String getName() {
         return "AlertViewManager";
    }

    @Override
    public HummerDialog createInstance(JSValue jsValue, Object[] args) {
        return new HummerDialog(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HummerDialog instance, String methodName, Object[] args) {
        switch (methodName) {
            case "show":
                HummerDialog.AlertViewStyle $style = null;
                Object $styleTmp = null;
                if (args.length > 0) {
                    $styleTmp = args[0];
                    // A string that parses as a JSON object or array is deserialized with Gson
                    // into AlertViewStyle. Any other value, including a non-JSON string, goes to
                    // the plain cast, which throws ClassCastException unless the value is already
                    // an AlertViewStyle or null.
                    if ($styleTmp instanceof String && (HMGsonUtil.isJsonObject((String) $styleTmp) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        $style = (HummerDialog.AlertViewStyle) HMGsonUtil.fromJson((String) args[0], new TypeToken<HummerDialog.AlertViewStyle>() {}.getType());
                    } else {
                        $style = (HummerDialog.AlertViewStyle) $styleTmp;
                    }
                }
                // Callbacks are read from positions 1 to 3, and a missing or null slot becomes
                // null, so a script may pass the style alone.
                JSCallback $testDialogCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback $leftCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                JSCallback $rightCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                instance.show($style, $testDialogCallback, $leftCallback, $rightCallback);
                break;
            case "dismiss":
                instance.dismiss();
                break;
        }
        return null;
    }
}
