/*
 * Left-side expanding label. It supplies the left layout and text view id, plus horizontal scale
 * animations that grow and shrink the text around a pivot at 83% of its width, toward its right
 * edge. Height is never scaled, and both durations come from integer resources.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.util.UiUtil;

public class ExpandLeftView extends BaseExpandTextView {

    public ExpandLeftView(Context context) {
        this(context, null);
    }

    public ExpandLeftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLeftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.sg_oc_shield_title_lf_layout;
    }

    @Override
    public int getTextViewResourceId() {
        return R.id.sg_oc_safety_guard_lf_text;
    }

    @Override
    public Animation getExpandAnimation(){
        // Scales x from 0 to 1 with y fixed at 1. For a view 200 px wide, the pivot sits at 166
        // px, so the text opens mostly leftward from there. The collapse animation reverses this
        // around the same point.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(getResources().getInteger(R.integer.sg_animation_expand_text_time));
        return scaleAnimation;
    }

    @Override
    public Animation getCollapseAnimation(){
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(getResources().getInteger(R.integer.sg_animation_collapse_text_time));
        return scaleAnimation;
    }

    @Override
    public void setPadding(){
        if (mTextView != null){
            // Left padding is 25 dp and right padding is 45 dp, both converted to device pixels.
            // The wider inset is on the right, the side nearer the pivot.
            mTextView.setPadding(UiUtil.dp2px(getContext(), 25), 0, UiUtil.dp2px(getContext(), 45), 0);
        }
    }
}
