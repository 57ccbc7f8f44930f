/*
 * Bridges script calls to the Text component under the name "Text". createInstance builds a Text
 * from an optional id argument. invoke routes each incoming method name to the matching Text
 * method after converting the first argument. A missing or null argument becomes null, or false
 * for the copy flag. Names that are not listed fall through the switch, and invoke returns null in
 * every case.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class Text$$Invoker extends BaseInvoker<Text> {

    @Override
    public String getName() {
        return "Text";
    }

    @Override
    public Text createInstance(JSValue nativeContext, Object[] args) {
        String viewId = args.length > 0 ? (args[0] != null ? String.valueOf(args[0]) : null) : null;
        return new Text(mHummerContext, nativeContext, viewId);
    }

    @Override
    public Object invoke(Text instance, String methodName, Object[] args) {
        switch (methodName) {
            case "addClick": {
                JSCallback p0 = args.length > 0 ? (args[0] != null ? (JSCallback) args[0] : null) : null;
                instance.addClick(p0);
                break;
            }
            case "setFormattedText": {
                String p0 = args.length > 0 ? (args[0] != null ? String.valueOf(args[0]) : null) : null;
                instance.setFormattedText(p0);
                break;
            }
            case "setRichText": {
                // A string that parses as a JSON object or array is turned into a parsed value,
                // and any other value passes through unchanged; for example '{"a":1}' becomes a
                // parsed object while "hello" stays a string.
                Object p0 = args.length > 0 ? (args[0] != null ? ( (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>(){}.getType()) : args[0] ) : null) : null;
                instance.setRichText(p0);
                break;
            }
            case "setTextCopyEnable": {
                boolean p0 = args.length > 0 ? (args[0] != null ? (Boolean) args[0] : false) : false;
                instance.setTextCopyEnable(p0);
                break;
            }
            case "setText": {
                String p0 = args.length > 0 ? (args[0] != null ? String.valueOf(args[0]) : null) : null;
                instance.setText(p0);
                break;
            }
        }
        return null;
    }

}
