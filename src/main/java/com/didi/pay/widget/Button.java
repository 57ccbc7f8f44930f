package com.didi.pay.widget;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Registered with Hummer as "Button": a button with a text, which script can show pressed or
 * disabled; a disabled button takes no taps.
 */
@Component("Button")
public class Button extends HMBase<android.widget.Button> {

    public static final String MODULE = "Widget";

    public Button(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    public android.widget.Button createViewInstance(Context context) {
        android.widget.Button button = new android.widget.Button(context);
        button.setAllCaps(false);
        return button;
    }

    @JsMethod("addClick")
    public void addClick(JSCallback callback) {
        addEventListener("tap", callback);
    }

    /**
     * As View's: no animation is played (so beginAnimation has nothing to record and is not
     * handled), and the callback is called at once.
     */
    @JsMethod("endAnimation")
    public void endAnimation(int animType, JSCallback callback) {
        if (callback != null) {
            callback.call();
        }
    }

    @JsMethod("setText")
    public void setText(String text) {
        getView().setText(text);
    }

    @JsMethod("setPressed")
    public void setPressed(boolean pressed) {
        getView().setPressed(pressed);
    }

    @JsMethod("setDisabled")
    public void setDisabled(boolean disabled) {
        getView().setEnabled(!disabled);
        getView().setClickable(!disabled);
    }
}
