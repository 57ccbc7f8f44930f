/*
 * Creates HMXLabel text views from script and converts script arguments before calling their
 * setters. Text setters take the first argument as a string via String.valueOf, or null when it is
 * missing. The copy switch takes it as a Boolean and defaults to false. Unknown method names are
 * ignored, and every call returns null.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXLabel$$Invoker extends BaseInvoker<HMXLabel> {

    @Override
    public String getName() {
        return "HMXLabel";
    }

    @Override
    public HMXLabel createInstance(JSValue jsValue, Object[] args) {
        String viewId;
        // The first constructor argument becomes the view id; String.valueOf turns a non-string id
        // into its text form.
        if (args.length > 0 && args[0] != null) {
            viewId = String.valueOf(args[0]);
        } else {
            viewId = null;
        }
        return new HMXLabel(mHummerContext, jsValue, viewId);
    }

    @Override
    public Object invoke(final HMXLabel instance, String methodName, Object[] args) {
        switch (methodName) {
            // setHtmlFormattedText, setHtmlText and setFormattedText all end in the same
            // setFormattedText call.
            case "setHtmlFormattedText":
            {
                String text;
                if (args.length > 0 && args[0] != null) {
                    text = String.valueOf(args[0]);
                } else {
                    text = null;
                }
                instance.setHtmlFormattedText(text);
                break;
            }
            case "setFormattedText":
            {
                String text;
                if (args.length > 0 && args[0] != null) {
                    text = String.valueOf(args[0]);
                } else {
                    text = null;
                }
                instance.setFormattedText(text);
                break;
            }
            case "setRichText":
            {
                // A string holding a JSON object or array is parsed into plain objects first, so
                // "[1,2]" becomes a list, while "hello" or a value that is not a string is passed
                // unchanged. A null argument passes through as null, and a missing argument also
                // gives null.
                Object richText;
                if (args.length > 0) {
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String)args[0]) || HMGsonUtil.isJsonArray((String)args[0]))) {
                        richText = HMGsonUtil.fromJson((String)args[0], new TypeToken<Object>(){}.getType());
                    } else {
                        richText = args[0];
                    }
                } else {
                    richText = null;
                }
                instance.setRichText(richText);
                break;
            }
            case "setHtmlText":
            {
                String text;
                if (args.length > 0 && args[0] != null) {
                    text = String.valueOf(args[0]);
                } else {
                    text = null;
                }
                instance.setHtmlText(text);
                break;
            }
            case "setText":
            {
                String text;
                if (args.length > 0 && args[0] != null) {
                    text = String.valueOf(args[0]);
                } else {
                    text = null;
                }
                instance.setText(text);
                break;
            }
            case "setTextCopyEnable":
            {
                boolean enable;
                if (args.length > 0 && args[0] != null) {
                    // The value must be a Boolean; any other non-null type makes the cast throw
                    // ClassCastException.
                    enable = (Boolean) args[0];
                } else {
                    enable = false;
                }
                instance.setTextCopyEnable(enable);
                break;
            }
        }
        return null;
    }
}
