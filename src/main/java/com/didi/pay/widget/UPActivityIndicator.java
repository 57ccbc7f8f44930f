/*
 * Shows a loading spinner: a ProgressBar sized from a dimension resource and a scale factor sits
 * inside the component's FrameLayout. Its drawable and size are fixed at construction.
 * startAnimating and stopAnimating only change the frame's visibility.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.R;

@Component("UPActivityIndicator")
public class UPActivityIndicator extends HMBase<FrameLayout> {

    private int style;
    private float scale;

    public UPActivityIndicator(HummerContext context, JSValue jsValue, int style, float scale){
        super(context, jsValue, null);
        if (scale == 0) {
            scale = 1.0f;
        }
        ProgressBar progressBar = new ProgressBar(context);
        // Style 1 selects one loading drawable; any other value, including the default 0, selects
        // the other.
        if (style == 1) {
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.hummer_pay_sp_pay_item_loading_anim_style_1));
        } else {
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.hummer_pay_sp_pay_item_loading_anim_style_2));
        }
        // The size is truncated to whole pixels: if the dimension resolves to 75 px and the scale
        // is 1.5, the spinner is 112 px square.
        int size = (int) (context.getResources().getDimension(R.dimen.dp_25) * scale);
        getView().addView(progressBar, new ViewGroup.LayoutParams(size, size));
    }

    @Override
    public FrameLayout createViewInstance(Context context) {
        return new FrameLayout(context);
    }


    @JsMethod("startAnimating")
    public void startAnimating() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @JsMethod("stopAnimating")
    public void stopAnimating() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
