package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Dispatches script calls on Button by method name; a missing or null argument becomes null,
 * 0 or false.
 */
public class Button$$Invoker extends BaseInvoker<Button> {

    @Override
    public String getName() {
        return "Button";
    }

    @Override
    public Button createInstance(JSValue jsValue, Object[] args) {
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Button(mHummerContext, jsValue, viewId);
    }

    @Override
    public Object invoke(Button instance, String methodName, Object[] args) {
        switch (methodName) {
            case "addClick": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.addClick(callback);
                break;
            }
            case "endAnimation": {
                int animType = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                instance.endAnimation(animType, callback);
                break;
            }
            case "setText": {
                String text = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setText(text);
                break;
            }
            case "setPressed": {
                boolean pressed = args.length > 0 && args[0] != null && (Boolean) args[0];
                instance.setPressed(pressed);
                break;
            }
            case "setDisabled": {
                boolean disabled = args.length > 0 && args[0] != null && (Boolean) args[0];
                instance.setDisabled(disabled);
                break;
            }
        }
        return null;
    }
}
