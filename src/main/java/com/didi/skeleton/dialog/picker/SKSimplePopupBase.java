/*
 * Base ConstraintLayout popup whose constructor inflates the subclass's layout into this view and
 * then calls initView. Subclasses supply the layout id and set up their views after inflation.
 */
package com.didi.skeleton.dialog.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class SKSimplePopupBase extends ConstraintLayout {
    public View rootView;

    public SKSimplePopupBase(Context context) {
        this(context, null);
    }

    public SKSimplePopupBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SKSimplePopupBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = inflateView();
    }

    public View inflateView() {
        // With attachToRoot true, inflate returns this view itself, so rootView is the container,
        // not the layout's top child.
        rootView = LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        // This runs from the constructor, before subclass field initializers such as leftOffset =
        // 0 have run.
        initView();
        return rootView;
    }

    public abstract int getLayout();

    public abstract void initView();
}
