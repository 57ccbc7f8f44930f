/*
 * Shows a popup pinned to the bottom of the screen. Its panel slides up on show and down on
 * dismiss, and it hosts a SubmitableView as content. The submit button forwards to the view's
 * submit(), while the cancel button and clicks reaching the root view reset the view and then
 * dismiss. The submit button's enabled state follows isSubmitEnabled() through a state-change
 * listener installed in setSubmitableView. setSubmitableView must run before any button is
 * clicked, because the click handlers use the view without a null check.
 */
package com.didi.daijia.driver.base.ui.widget.timepick;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.support.AnimationAdapter;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;

public class BottomUpSelectWindow extends PopupWindow {
    private final String tag = "BottomUpSelectWindow";

    private View rootView;
    private SubmitableView submitableView;
    private View submitView;
    private View panelView;
    private FrameLayout contentContainer;

    /**
     * Shared by the submit and cancel buttons; a click from any other id does nothing.
     */
    private View.OnClickListener validClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            final int id = v.getId();

            if (id == R.id.tv_submit) {
                submitableView.submit();
            } else if (id == R.id.tv_cancel) {
                resetAndDismiss();
            }
        }
    };

    public BottomUpSelectWindow(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_up_select_window, null);
        panelView = rootView.findViewById(R.id.ll_panel);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content);

        setContentView(rootView);
        bindButtons();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // Outside touches call dismiss(), which is overridden below, so they also play the
        // slide-down animation.
        setOutsideTouchable(true);
        // The ARGB color with alpha 0x80 draws half-opaque black behind the content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    @Override
    public void dismiss() {
        // Moves the panel from its resting place down by its own full height.
        final Animation outAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f
        );
        outAnim.setDuration(200);
        // The real window closes only when the animation ends; panelView is hidden first so it
        // does not reappear at its resting place once the animation stops.
        outAnim.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                panelView.setVisibility(View.GONE);
                dismissWindow();
            }
        });
        panelView.startAnimation(outAnim);

        // onHide runs at once, while the 200 ms slide-down is still playing.
        if (submitableView != null) {
            submitableView.onHide();
        }
    }

    private void resetAndDismiss() {
        submitableView.reset();
        dismiss();
    }

    /**
     * Any Throwable from the platform dismiss is logged and swallowed, so it does not escape the
     * animation callback.
     */
    private void dismissWindow() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            DJLog.e(tag, "dismissWindow error.", e);
        }
    }

    private void bindButtons() {
        submitView = rootView.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(validClickListener);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(validClickListener);

        // Clicks that reach the root view act the same as cancel.
        rootView.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                resetAndDismiss();
            }
        });
    }

    /**
     * Replaces any earlier content so the container holds only this view. It also registers the
     * state listener, so the submit button's enabled state is refreshed whenever the view reports
     * a change.
     */
    public void setSubmitableView(SubmitableView submitableView) {
        this.submitableView = submitableView;

        contentContainer.removeAllViews();
        contentContainer.addView(this.submitableView.getView());

        this.submitableView.setStateChangeListener(new SubmitableView.OnStateChangeListener() {
            @Override
            public void onStateChanged() {
                submitView.setEnabled(BottomUpSelectWindow.this.submitableView.isSubmitEnabled());
            }
        });
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The panel has to be made visible again because the previous dismiss() left it GONE.
        panelView.setVisibility(View.VISIBLE);
        // Slides the panel over 200 ms from one own height below its place up to its place; onShow
        // runs after the window is already shown.
        Animation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0
        );
        in.setDuration(200);
        panelView.startAnimation(in);

        if (submitableView != null) {
            submitableView.onShow();
        }
    }
}
