/*
 * Base class for the map overlay elements. It keeps two script-facing properties, an id string
 * that starts empty and an alpha that starts at 1. It supplies a bare Android View as its view.
 * Its remove() is empty, so each subclass overrides it to detach its own map object.
 */
package com.didi.hummer_map.element;

import android.content.Context;
import android.view.View;

import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

public class CommonElement extends HMBase<View> {
    public HummerContext hummerContext;

    @JsProperty("hmId")
    protected String hmId = "";

    @JsProperty("alpha")
    protected float alpha = 1f;

    public CommonElement(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
        this.hummerContext = hummerContext;
    }

    /**
     * Builds the id by adding hashCode() and the current epoch milliseconds as numbers before
     * turning the sum into a string. For example, 100 + 1000 gives "1100".
     */
    private String createElementId() {
        return String.valueOf(hashCode() + System.currentTimeMillis());
    }

    public void remove() {
    }

    @Override
    public View createViewInstance(Context context) {
        // Returns an empty View with no content, because the element's state lives in its fields.
        return new View(context);
    }

    public float getAlpha() {
        return alpha;
    }

    public String getHmId() {
        return hmId;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setHmId(String hmId) {
        this.hmId = hmId;
    }
}
