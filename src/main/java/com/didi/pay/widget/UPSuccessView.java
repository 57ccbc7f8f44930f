/*
 * Exposes the payment success view to script, which plays its animation by calling animate.
 */
package com.didi.pay.widget;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.base.PaySuccessView;

@Component("UPSuccessView")
public class UPSuccessView extends HMBase<PaySuccessView> {

    public static final String MODULE = "Widget";


    public UPSuccessView(HummerContext context, JSValue jsValue, String viewId){
        super(context, jsValue, viewId);
    }

    @Override
    public PaySuccessView createViewInstance(Context context) {
        return new PaySuccessView(context);
    }


    @JsMethod("animate")
    public void animate() {
        // Nothing plays until script calls animate, and without a view the call does nothing.
        if(getView() != null) {
            getView().startAnimation();
        }
    }
}
