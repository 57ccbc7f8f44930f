package com.didi.hummer.component.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.ViewOutlineProvider;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.style.HummerStyleUtils;

/**
 * Script's View: a container laid out in a HummerLayout, holding the views script appends to it.
 * Components that draw their own content extend it.
 */
public class View extends HMBase<HummerLayout> {

    public View(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    public HummerLayout createViewInstance(Context context) {
        return new HummerLayout(context);
    }

    public void appendChild(HMBase child) {
        getView().addView(child.getView());
    }

    public void removeChild(HMBase child) {
        getView().removeView(child.getView());
    }

    public void removeAll() {
        getView().removeAllViews();
    }

    /** Rounds the view's corners by the radius (a script size) and clips its content to them. */
    public void setBorderRadius(Object borderRadius) {
        final float radius = HummerStyleUtils.g(borderRadius);
        getView().setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        getView().setClipToOutline(radius > 0);
    }
}
