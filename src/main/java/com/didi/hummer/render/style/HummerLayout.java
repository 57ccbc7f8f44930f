package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.hummer.render.component.view.HMBase;

/**
 * The container that a Hummer page's views are laid out in; a listener set on it hears each
 * change of its size.
 */
public class HummerLayout extends FrameLayout {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangeListener onSizeChangeListener;

    public HummerLayout(Context context) {
        super(context);
    }

    public HummerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HummerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a Hummer component's view to this container.
     */
    public void addView(HMBase child) {
        addView(child.getView());
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        onSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
