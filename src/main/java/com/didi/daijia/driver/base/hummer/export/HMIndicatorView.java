/*
 * Provides a script-visible loading indicator. createViewInstance builds a HummerLayout that wraps
 * a RotatedImageView and keeps that image view in a field, and start and stop then drive its
 * rotation.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.content.Context;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.ui.widget.RotatedImageView;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;

@Component("HMIndicatorView")
@KeepClassMember
public class HMIndicatorView extends View {

    /**
     * Set by createViewInstance, and null until the view has been created.
     */
    RotatedImageView rotatedImageView;

    public HMIndicatorView(HummerContext hummerContext, JSValue jsValue, String tagName) {
        super(hummerContext, jsValue, tagName);
    }

    @JsMethod("start")
    public void start() {
        // A call made before createViewInstance finds the field null and does nothing. Each later
        // call reapplies the drawable and the rotation settings before starting.
        if(rotatedImageView != null){
            rotatedImageView.setImageResource(R.drawable.ic_toast_icon_loading);
            rotatedImageView.setCycleInterval(200L);
            rotatedImageView.setRotateStep(5);
            rotatedImageView.startRotation();
        }
    }

    @JsMethod("stop")
    public void stop() {
        rotatedImageView.stopRotation();
    }

    @Override
    public HummerLayout createViewInstance(Context context) {
        // The image view is kept so that start and stop can still reach it after only the wrapper
        // layout is returned.
        rotatedImageView = new RotatedImageView(context);
        HummerLayout hummerLayout = new HummerLayout(context);
        hummerLayout.addView(rotatedImageView);
        return hummerLayout;
    }
}
