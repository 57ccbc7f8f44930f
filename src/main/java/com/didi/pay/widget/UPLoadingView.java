/*
 * Wraps the payment loading view as a script component whose start and stop only toggle
 * visibility.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.View;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.base.PayLoadingView;

@Component("UPLoadingView")
public class UPLoadingView extends HMBase<PayLoadingView> {

    public static final String MODULE = "Widget";


    public UPLoadingView(HummerContext context, JSValue jsValue, String viewId){
        super(context, jsValue, viewId);
    }

    @Override
    public PayLoadingView createViewInstance(Context context) {
        return new PayLoadingView(context);
    }

    @JsMethod("start")
    public void start() {
        if(getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @JsMethod("stop")
    public void stop() {
        if(getView() != null) {
            // GONE, unlike INVISIBLE, also takes the view out of layout, so stopping frees its
            // space and start makes it visible again. Both do nothing while no view exists.
            getView().setVisibility(View.GONE);
        }
    }
}
