/*
 * Location button that animates between a collapsed, icon-only state and an expanded state that
 * shows a text notice. expand and collapse flip the collapsed flag, adjust the icon's right
 * margin, then play a set of width, icon tint, text alpha and text slide animations. Both widths
 * are fixed once in the constructors by measuring the text, so later text changes do not resize
 * the button. A new animation cancels a running one, and the text is hidden only when a collapse's
 * width animation ends while the button is still collapsed.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

public class DepartureLocationButton extends FrameLayout {

    // dp可调节的边距和内边距配置
    public static final float TEXT_END_PADDING_DP = 7f;     // 文字右侧内边距（dp）
    /**
     * Icon right margin while collapsed; it is also counted twice in collapsedWidth and subtracted
     * from the text's slide distance.
     */
    public static final float COLLAPSED_MARGIN_DP = 9f;     // 收缩状态图标右边距（dp）
    public static final float EXPANDED_MARGIN_DP = 4f;      // 展开状态图标右边距（dp）

    // 默认状态颜色（灰色）
    public static final int COLOR_DEFAULT = Color.parseColor("#444444");
    // 展开状态颜色
    public static final int COLOR_ACTIVE = Color.parseColor("#FF7B7B");

    /**
     * Its layout params are cast to LinearLayout.LayoutParams, so in the layout it must sit
     * directly in a LinearLayout.
     */
    public AppCompatImageView iconView;

    public TextView contentView;

    /**
     * Null when the icon has no drawable or a non-vector one; tint changes are then skipped.
     */
    public VectorDrawable iconDrawable;

    // 动画集合
    public AnimatorSet animatorSet;

    /**
     * Pixel widths computed once in initView(Context); both are 0 before that.
     */
    public int collapsedWidth = 0;
    public int expandedWidth = 0;
    /**
     * Starts true, so on a fresh button expand runs and collapse does nothing until after an
     * expand.
     */
    public boolean collapsed = true;   // 是否处于收起状态

    public boolean isCollapsed() {
        return collapsed;
    }

    /** The pick-up point is off: the button opens on its notice in the active colour. */
    public void showInaccurateState() {
        // Does nothing if the button is already expanded.
        expand();
    }

    public void showNormalState() {
        collapse();
    }

    /** Whether the button shows the inaccurate state (the map-reset tracker's reset_status). */
    public boolean getLocationState() {
        // True exactly while expanded; it reports the target state at once, even while the
        // animation is still running.
        return !collapsed;
    }

    public DepartureLocationButton(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DepartureLocationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DepartureLocationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DepartureLocationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /** The page's start: the button shows its normal, collapsed state (the constructors built its views). */
    public void initView() {
        // collapse returns at once on a collapsed button, so on a fresh one this is a no-op; after
        // an expand it plays the collapse animation.
        showNormalState();
    }

    public final void initView(final Context context) {
        // Inflated with this view as root; the layout must provide iv_location_icon and
        // tv_content.
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_location_button, this);

        iconView = findViewById(R.id.iv_location_icon);

        Drawable drawable = iconView.getDrawable();
        if (drawable != null) {
            if (drawable instanceof VectorDrawable) {
                iconDrawable = (VectorDrawable) iconView.getDrawable();
            }
        }

        contentView = findViewById(R.id.tv_content);

        // 布局阶段不能获取测量宽度，因此通过假测量计算宽度
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With both specs UNSPECIFIED the text is measured with no limit, so its full width is
        // used even where the parent would cut it.
        int textWidth = contentView.getMeasuredWidth(); // 文字宽度

        // dp转px
        int collapsedMarginPx = PoiSelectUtils.dp2px(context, COLLAPSED_MARGIN_DP);
        int expandedMarginPx = PoiSelectUtils.dp2px(context, EXPANDED_MARGIN_DP);
        int iconSizePx = PoiSelectUtils.dp2px(context, 18f);   // 图标尺寸区域
        // Worked example at density 2.0 with 100 px of text, taking dp2px as dp times density:
        // margins 18 and 8, icon 36 and end padding 14, so collapsedWidth is 18+36+18+14 = 86 and
        // expandedWidth is 36+18+8+100+18+14 = 194.
        int textEndPaddingPx = PoiSelectUtils.dp2px(context, TEXT_END_PADDING_DP);

        // 收缩时宽度 = 左边距 + 图标 + 右边距 + 文字右侧padding
        collapsedWidth = collapsedMarginPx + iconSizePx + collapsedMarginPx + textEndPaddingPx;
        // 展开状态宽度 = 图标 + 左边距 + 图标右边距 + 文字 + 边距 + padding
        expandedWidth = iconSizePx + collapsedMarginPx + expandedMarginPx + textWidth + collapsedMarginPx + textEndPaddingPx;

        // 非收缩状态应用激活颜色
        if (!collapsed && iconDrawable != null) {
            // During construction collapsed is still true, so this applies only when
            // initView(Context) is called again after an expand.
            iconDrawable.setTint(COLOR_ACTIVE);
        }
    }

    /**
     * 图标颜色渐变动画
     */
    public final ValueAnimator createTintAnimator(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofArgb(from, to);
        // Uses the same 250 ms and linear timing as the width animator, so colour and width finish
        // together.
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onTintUpdate);
        return animator;
    }

    public final void onTintUpdate(ValueAnimator animation) {
        if (iconDrawable != null) {
            // ofArgb delivers Integer colours, interpolating each ARGB channel separately.
            int color = (int) animation.getAnimatedValue();
            iconDrawable.setTint(color);
        }
    }

    /**
     * 更新按钮宽度动画
     */
    public final void onWidthUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Requires existing layout params, so the button must already be in a parent before it
        // expands or collapses; each frame triggers a new layout pass.
        params.width = (int) animation.getAnimatedValue();
        setLayoutParams(params);
    }

    /**
     * 收缩 -> 展开动画
     */
    public final void playExpandAnimation() {
        // Cancelling stops the running animators where they are, and the new ones start from the
        // fixed start values, not from the current ones.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        ValueAnimator widthAnimator = createWidthAnimator(collapsedWidth, expandedWidth);
        ValueAnimator tintAnimator = createTintAnimator(COLOR_DEFAULT, COLOR_ACTIVE);
        ValueAnimator alphaAnimator = createAlphaAnimator();
        // The text starts shifted right by expandedWidth minus one collapsed margin, 194 - 18 =
        // 176 px in the example above, and slides to 0 while the button widens.
        ValueAnimator translationAnimator = createTranslationAnimator(expandedWidth - PoiSelectUtils.dp2px(getContext(), COLLAPSED_MARGIN_DP), 0);

        animatorSet.playTogether(widthAnimator, tintAnimator, alphaAnimator, translationAnimator);
        animatorSet.start();
    }

    /**
     * 展开 -> 收缩动画
     */
    public final void playCollapseAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        ValueAnimator widthAnimator = createWidthAnimator(expandedWidth, collapsedWidth);
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet.cancel ends the child animators and calls onAnimationEnd, so when an
                // expand cancels this collapse the flag is already false and the text stays
                // visible.
                if (isCollapsed()) {
                    contentView.setVisibility(GONE);
                }
            }
        });
        ValueAnimator tintAnimator = createTintAnimator(COLOR_ACTIVE, COLOR_DEFAULT);
        // The alpha runs from 1 to 0 while collapsing; the text is hidden when the width
        // animation ends.
        ValueAnimator alphaAnimator = createAlphaAnimator();
        alphaAnimator.setFloatValues(1f, 0f);
        // The reverse slide, from 0 out to the same offset, 176 px in the example.
        ValueAnimator translationAnimator = createTranslationAnimator(0, expandedWidth - PoiSelectUtils.dp2px(getContext(), COLLAPSED_MARGIN_DP));

        animatorSet.playTogether(widthAnimator, tintAnimator, alphaAnimator, translationAnimator);
        animatorSet.start();
    }

    /*
    展开按钮
     */
    public void expand() {
        // The guard makes repeated calls harmless; the state flips before the animation, so
        // callers see the new state at once.
        if (!collapsed) return;

        collapsed = false;
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        iconLayoutParams.rightMargin = PoiSelectUtils.dp2px(getContext(), EXPANDED_MARGIN_DP);
        iconView.setLayoutParams(iconLayoutParams);

        // The text must be visible before its alpha and slide run; collapse hides it only at the
        // end.
        contentView.setVisibility(VISIBLE);

        playExpandAnimation();
    }

    /*
    收缩按钮
     */
    public void collapse() {
        if (collapsed) return;

        collapsed = true;
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        // The collapsed margin applies at once, before the width starts to shrink.
        iconLayoutParams.rightMargin = PoiSelectUtils.dp2px(getContext(), COLLAPSED_MARGIN_DP);
        iconView.setLayoutParams(iconLayoutParams);

        playCollapseAnimation();
    }

    /**
     * 文字渐进显示动画
     * 文字透明度从 0 渐变到 1
     */
    public final ValueAnimator createAlphaAnimator() {
        // Starts 100 ms after the set and runs 200 ms, so it finishes at 300 ms, 50 ms after width
        // and tint.
        ValueAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(100);
        return animator;
    }

    /**
     * 文字位移动画
     */
    public final ValueAnimator createTranslationAnimator(int startX, int endX) {
        ValueAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX", startX, endX);
        // With its 100 ms delay it ends at 250 ms, together with the width.
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(100);
        return animator;
    }

    /**
     * 生成宽度动画
     */
    public final ValueAnimator createWidthAnimator(int startValue, int endValue) {
        // Uses ofInt so that onWidthUpdate can cast the animated value to int.
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onWidthUpdate);
        return animator;
    }
}
