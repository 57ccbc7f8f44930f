/*
 * Right-side expanding label that mirrors the left one. It supplies its own layout and text view
 * id, plus horizontal scale animations pivoted at 17% of the width, toward the left edge. Height
 * stays unscaled, and both durations are read from integer resources.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.util.UiUtil;

public class ExpandRightView extends BaseExpandTextView{

    public ExpandRightView(Context context) {
        this(context, null);
    }

    public ExpandRightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.sg_oc_shield_title_rt_layout;
    }

    @Override
    public int getTextViewResourceId() {
        return R.id.sg_oc_safety_guard_rt_text;
    }

    @Override
    public Animation getExpandAnimation(){
        // Scales x from 0 to 1 with y fixed at 1. For a view 200 px wide, the pivot sits at 34 px,
        // so the text opens mostly rightward. The collapse animation shrinks it back toward the
        // same point.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.17f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(getResources().getInteger(R.integer.sg_animation_expand_text_time));
        return scaleAnimation;
    }

    @Override
    public Animation getCollapseAnimation(){
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.17f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(getResources().getInteger(R.integer.sg_animation_collapse_text_time));
        return scaleAnimation;
    }

    @Override
    public void setPadding(){
        if (mTextView != null){
            // Left padding is 39 dp and right padding is 22 dp, both converted to device pixels.
            // The wider inset is on the left, the side nearer the pivot.
            mTextView.setPadding(UiUtil.dp2px(getContext(), 39), 0, UiUtil.dp2px(getContext(), 22), 0);
        }
    }
}
