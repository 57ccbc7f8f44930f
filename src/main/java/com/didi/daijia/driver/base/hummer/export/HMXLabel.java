/*
 * Extends the framework's text view for script use by adding an htmlText script property and two
 * HTML-named setters. Both setters delegate to setFormattedText, so HTML and formatted text follow
 * one path.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.component.text.Text;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

@Component("HMXLabel")
@KeepClassMember
public class HMXLabel extends Text {
    @JsProperty("htmlText")
    public String htmlText;

    public HMXLabel(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @JsMethod("setHtmlFormattedText")
    public void setHtmlFormattedText(String formattedText) {
        setFormattedText(formattedText);
    }

    /**
     * Not marked as a script method; the generated invoker calls it for setHtmlText.
     */
    public void setHtmlText(String htmlText) {
        setFormattedText(htmlText);
    }
}
