/*
 * Wraps a view whose background is a GradientDrawable so callers can change its fill color, corner
 * radius and size.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class PoiAddressItemBgView extends View {
    public GradientDrawable backgroundDrawable = null;
    public RelativeLayout.LayoutParams layoutParams = null;

    public PoiAddressItemBgView(Context context) {
        super(context);
        initBackground();
    }

    public PoiAddressItemBgView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public void initBackground() {
        // If no background is set this is null and setColor and setCornerRadius do nothing; a
        // background of any other drawable type fails the cast.
        backgroundDrawable = (GradientDrawable) getBackground();
    }


    public void setColor(@ColorInt int color) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(color);
        }
    }

    public void setCornerRadius(float radius) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setCornerRadius(radius);
        }
    }

    public void setExitHeight(int height) {
        // Moves the bottom edge directly without requesting layout, so the next layout pass can
        // reset it; setHeight goes through layout params instead.
        setBottom(height);
    }



    public void setExitWidth(int width) {
        setRight(width);
    }

    public void setHeight(int height) {
        if (layoutParams == null) {
            // Cached on first use, which requires the view to sit in a RelativeLayout and already
            // have layout params; setWidth shares the same cached object.
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        layoutParams.height = height;
        // Reassigning the params requests a new layout so the new height takes effect.
        setLayoutParams(layoutParams);
    }

    public void setWidth(int width) {
        if (layoutParams == null) {
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

}
