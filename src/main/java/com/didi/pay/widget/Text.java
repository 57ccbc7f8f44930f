/*
 * Extends the framework's text component with a tap-listener hook and one bundled typeface.
 * addClick wires a script callback to "tap" events. setFontFamily loads a matching asset for one
 * specific family name and leaves every other name to the parent.
 */
package com.didi.pay.widget;

import android.graphics.Typeface;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsAttribute;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;

@Component("Text")
public class Text extends com.didi.hummer.component.text.Text {

    public static final String MODULE = "Widget";


    public Text(HummerContext context, JSValue jsValue, String viewId){
        super(context, jsValue, viewId);
    }

    @JsMethod("addClick")
    public void addClick(JSCallback jsCallback) {
        this.addEventListener("tap", jsCallback);
    }

    @JsAttribute("fontFamily")
    @Override
    public void setFontFamily(String fontFamily) {
        if ("BarlowSemiCondensed-Medium".equals(fontFamily)) {
            // If loading the asset fails, the exception is caught and the view keeps its current
            // typeface.
            try {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/BarlowSemiCondensedMedium.ttf");
                getView().setTypeface(font);
            } catch (Exception e) {

            }
        } else {
            super.setFontFamily(fontFamily);
        }
    }

}
