/*
 * Slides a card-type row in and out by animating its layout height, swapping visibility with a
 * companion view. collapse shrinks the shown view from its current height to 0, and only at the
 * end hides it and shows the other view. expand does the swap first and then grows the view from 0
 * to 44dp. Each direction keeps its own animator, so a call while that direction is still running
 * is ignored.
 */
package com.didi.payment.creditcard.global.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

/**
 * 卡号下发 卡片类型选择区域的动画
 *
 */
public class CardTypeViewAnimator {

    private ValueAnimator collapseAnimator;
    private ValueAnimator expandAnimator;

    public void collapse(final View collapseView, final View expandView) {
        // Nothing to collapse when the view is not on screen; this also stops a repeat collapse
        // after one has finished.
        if (!collapseView.isShown()) {
            return;
        }

        if (collapseAnimator != null && collapseAnimator.isStarted()) {
            return;
        }

        collapseAnimator =
                ValueAnimator.ofInt(collapseView.getHeight(), 0);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = collapseView.getLayoutParams();
                layoutParams.height = animatedValue;
                collapseView.setLayoutParams(layoutParams);
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                collapseView.setVisibility(View.GONE);
                expandView.setVisibility(View.VISIBLE);
            }
        });
        collapseAnimator.start();
    }

    public void expand(final View expandView, final View collapseView) {

        if (expandView.isShown()) {
            return;
        }

        if (expandAnimator != null && expandAnimator.isStarted()) {
            return;
        }

        // Visibility is swapped before animating, so the growing view is visible from its first
        // frame while the other disappears at once.
        expandView.setVisibility(View.VISIBLE);
        collapseView.setVisibility(View.GONE);
        expandAnimator =
                ValueAnimator.ofInt(0, PaymentTextUtil.dp2px(expandView.getContext(), 44.0F));
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = expandView.getLayoutParams();
                layoutParams.height = animatedValue;
                expandView.setLayoutParams(layoutParams);
            }
        });
        expandAnimator.start();
    }

}
