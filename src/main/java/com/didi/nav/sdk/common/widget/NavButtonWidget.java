package com.didi.nav.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.Skinable;

/**
 * A round map button of the self-driving pages: an icon on the skin's button background (day or
 * night, {@link SkinProvider#BTN_WIDGET_BG}).
 */
public class NavButtonWidget extends FrameLayout implements Skinable {

    private final ImageView iconView;

    public NavButtonWidget(Context context) {
        this(context, null);
    }

    public NavButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        int inset = (int) (10 * context.getResources().getDisplayMetrics().density);
        iconView.setPadding(inset, inset, inset, inset);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /** The same as setIcon, the self-driving page's name for it. */
    public void setIconResource(int resId) {
        setIcon(resId);
    }

    public void setSkin(SkinProvider provider) {
        applySkin(provider);
    }

    @Override
    public void applySkin(@NonNull SkinProvider provider) {
        int bg = provider.getInt(SkinProvider.BTN_WIDGET_BG);
        if (bg != 0) {
            setBackgroundResource(bg);
        }
    }
}
