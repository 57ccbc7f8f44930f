/*
 * A script-visible view component whose native view is inflated from a bubble layout resource.
 */
package com.didi.ph.amp;

import android.content.Context;
import android.view.LayoutInflater;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;

@Component("HMXAMapBubbleView")
public class HMXAMapBubbleView extends View {

    public HMXAMapBubbleView(HummerContext hummerContext, JSValue jsComponent, String viewName) {
        super(hummerContext, jsComponent, viewName);
    }

    @Override
    public HummerLayout createViewInstance(Context context) {
        // The inflated root is cast to HummerLayout, so the layout's root element must be one.
        // With a null parent, the root is inflated unattached.
        return (HummerLayout) LayoutInflater.from(context).inflate(R.layout.amap_info_window_bubble, null);
    }

}
