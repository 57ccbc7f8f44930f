package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.hummer.render.style.HummerLayout;

/**
 * The layout of the cashier's View: a background set on it is first offered to its interceptor,
 * which may draw it itself (as the View does around a shadow); else the layout shows it.
 */
public class BgHookYogaLayout extends HummerLayout {

    public interface BackgroundInterceptor {
        /** True when the background was handled and the layout is not to show it. */
        boolean onSetBackground(Drawable background);
    }

    private final BackgroundInterceptor interceptor;

    public BgHookYogaLayout(Context context, BackgroundInterceptor interceptor) {
        super(context);
        this.interceptor = interceptor;
    }

    @Override
    public void setBackground(Drawable background) {
        // The super constructor may set a background before the interceptor is kept.
        if (interceptor != null && interceptor.onSetBackground(background)) {
            return;
        }
        super.setBackground(background);
    }
}
