/*
 * Builds and animates a map-pin bubble with a wrapped main text, an optional bottom description,
 * an optional top tag with an icon loaded through Glide, an optional big picture, and an optional
 * arrow or exclamation mark. Callers set content through the setters first. getView then inflates
 * the layout, binds its views and runs handleBubbleType, which wraps the text with rule, sizes the
 * description, shadow and container, and attaches a NewCommonAnimationBubble. afterBubbleShown
 * starts that animation, and its listener scales the content, toggles the shadow, slides the tag
 * in and tells the center pin whether the bubble counts as shown. show makes the pin jump before
 * the base class displays the bubble, and extraHandle pads the pin container by the bubble height.
 * MAX_LINE_LENGTH is shared state: handleBubbleType sets it to 7 or 11 before the wrapping and
 * width estimates read it.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 气泡：主文案 + 底部描述 + 顶部标签 + 大图，出现时带动画
 */
@Keep
public class NewCommonBubble extends BaseBubble {

    /**
     * Sizes in dip: the main text and the description are set in this unit, and configureTextPaint
     * converts the same way when it has to build its own paint.
     */
    private static final float ADDRESS_TEXT_SIZE = 12.0f;
    private static final float BOTTOM_DESC_TEXT_SIZE = 9.0f;

    /**
     * Main text color. It stays black until one of the setTextColor overloads changes it.
     */
    private int colorValue = Color.parseColor("#000000");

    private boolean isShowRightArrow = false;
    private boolean isShowExclamation = false;
    private String mMainText;
    private String mBottomDesc;

    private LatLng currentLatLng;
    // 顶部标签
    private String topTagText;
    private String topTagIconUrl;
    private int topTagTextColor = Color.WHITE;
    /**
     * Default tag colors come from the skin for the confirm mode set by the base constructor;
     * setTopTagColor can replace them before getView runs.
     */
    private int[] topTagColor = SkinProvider.getPinBubbleTagColors(poiConfirmMode);

    // 气泡中展示的大图
    private Bitmap realPicBubbleBmp;
    // 大图标签类型
    private NewCommonBubbleRealPicLabelType realPicLabelType = NewCommonBubbleRealPicLabelType.NONE;
    /**
     * Kept so it can be attached once realPicImgView is bound. setBubbleRealPicClickListener also
     * attaches it at once if the view already exists.
     */
    private View.OnClickListener bubbleRealPicClickListener;

    // 图片样式气泡相关
    private ConstraintLayout mExceptRealPicContainer;
    private FrameLayout mImageLayout;
    private ImageView mImageView;
    /**
     * Chooses between the text bubble and the image-only layout. updateViewByDepartureViewType,
     * extraHandle and show all read it.
     */
    private NewCommonBubbleViewType departureViewType = NewCommonBubbleViewType.DEFAULT;
    private View.OnClickListener imageLayoutClickListener;
    /**
     * Used only when departureViewType is LAYOUT_IMAGE; while it is null the image layout is never
     * switched on.
     */
    private Bitmap imageBitmap = null;

    private RelativeLayout mBubbleShadowContainer;
    private NewCommonBubbleShadowView mBubbleShadow;
    private TextView mTvNameLine;
    private TextView mTvBottomDesc;
    private View mRightArrowBtn;
    private View mExclamationBtn;
    private ViewGroup mContentLayout;
    private RelativeLayout mAnimationBubbleContainer;
    private NewCommonAnimationBubble mAnimationBubble;
    // 顶端标签容器
    private NewCommonBubbleTopTagView mTopTagContainer;
    // 气泡的根视图
    private View mTotalContainer;
    // 顶端标签图标及大图视图
    private ImageView topTagIconIV, realPicImgView, realPicLabelView;
    private TextView topTagTV;

    public NewCommonBubble(ViewGroup parent) {
        super(parent);
    }

    public NewCommonBubble(ViewGroup parent, String mode) {
        super(parent, mode);
    }

    // 每行最大字符数
    private int MAX_LINE_LENGTH = 11;

    /**
     * 1.  每行最大MAX_LINE_LENGTH位
     * 2.  “-”, “)” 出现在第二行首位时跟随第一行，不换行。
     * 3.  第一行末位符号为 “(” 时跟随第二行。
     * 4.  第二行过长时截断并加省略号。
     */
    private String breakLine(String content, int[] lineNum) {
        // Wraps Chinese text into at most two lines around MAX_LINE_LENGTH and writes the line
        // count to lineNum[0]. Empty input returns an empty string and text that fits is returned
        // unchanged; in both cases lineNum keeps whatever value the caller put there.
        if (TextUtil.isEmpty(content)) {
            return "";
        }
        int length = content.length();
        // 不超过单行长度时不换行
        if (length <= MAX_LINE_LENGTH) {
            return content;
        }
        // Splits at the fixed limit: with a limit of 11, a 15-char text gives an 11-char first
        // part and a 4-char second part.
        String s1 = content.substring(0, MAX_LINE_LENGTH);
        String s2 = content.substring(MAX_LINE_LENGTH);
        List<String> lineList = new ArrayList<>();
        lineList.add(s1);
        lineList.add(s2);

        String f_s1 = lineList.get(0);
        String f_s2 = lineList.get(1);

        StringBuilder sb = new StringBuilder();
        char c = f_s1.charAt(f_s1.length() - 1);

        char c2 = f_s2.charAt(0);
        // An opening bracket is never left at the end of line one. Example at limit 11: if the
        // 11th char is '(', line one keeps 10 chars and line two starts with '('.
        if ('(' == c) {
            f_s1 = f_s1.substring(0, f_s1.length() - 1);
            f_s2 = "(" + f_s2;
        } else {
            // 第二行首位为 )
            if (')' == c2) {
                // A closing bracket at the start of line two is pulled up, so line one can grow to
                // limit + 1 chars.
                f_s1 = f_s1 + ")";
                f_s2 = f_s2.length() > 1 ? f_s2.substring(1) : "";
            }
            // 第二行首位为 -
            if (!TextUtils.isEmpty(f_s2) && '-' == f_s2.charAt(0)) {
                // This runs after the ')' move, so if ')' is followed by '-' at the split, both
                // move up and line one becomes limit + 2 chars.
                f_s1 = f_s1 + "-";
                f_s2 = f_s2.length() > 1 ? f_s2.substring(1) : "";
            }
        }
        sb.append(f_s1);

        int length2 = f_s2.length();
        // Line two can end up empty when only ')' or '-' followed the split; the result is then a
        // single line and lineNum[0] is 1.
        if (length2 > 0) {
            sb.append("\n");
            // 第二行过长时，进行省略号的截取拼接
            if (length2 >= MAX_LINE_LENGTH) {
                // Excluded case at limit 11: a 22-char text whose 11th char is '(' gets a 12-char
                // second line starting with '('. If that line also contains ')', it is kept whole.
                if (!(length == MAX_LINE_LENGTH * 2 && length2 == MAX_LINE_LENGTH + 1 && f_s2.startsWith("(") && f_s2.contains(")"))) {
                    // A 23-char text whose second part lost a leading ')' or '-' has 11 chars left
                    // and keeps 10 of them plus '...'. In any other case a second line of exactly
                    // limit chars is shown whole; for example a plain 22-char text splits into 11
                    // + 11.
                    if (length == MAX_LINE_LENGTH * 2 + 1 && length2 == MAX_LINE_LENGTH) {
                        f_s2 = f_s2.substring(0, MAX_LINE_LENGTH - 1) + "...";
                    } else if (length2 > MAX_LINE_LENGTH) {
                        // Otherwise a longer second line keeps MAX_LINE_LENGTH chars and gets
                        // "...".
                        // Example: 30 chars at limit 11 gives 11 + "\n" + 11 + "...".
                        f_s2 = f_s2.substring(0, MAX_LINE_LENGTH) + "...";
                    }
                }
            }
            sb.append(f_s2);
            lineNum[0] = 2;
        } else {
            lineNum[0] = 1;
        }
        return sb.toString();
    }

    /**
     * English variant of breakLine: the limit is doubled and the break falls on a word boundary.
     * Text that fits is returned unchanged and lineNum is not touched. Any exception while
     * splitting is logged and the unwrapped content is returned.
     */
    private String breakLineEnglish(String content, int[] lineNum) {
        try {
            if (TextUtil.isEmpty(content)) {
                return "";
            }
            // 英文每行最大字符数为中文的两倍
            final int enMax = MAX_LINE_LENGTH * 2;
            int length = content.length();
            if (length <= enMax) {
                return content;
            }
            String father1 = content.substring(0, enMax);
            // Breaks at the last space within the first enMax chars. The space stays
            // at the end of line one.
            int r = father1.lastIndexOf(" ");
            // 在enMax及之前，找不到空格
            if (r == -1) {
                // A first word longer than enMax chars has no break point. Then only
                // those first chars are returned with "...", and lineNum is left unchanged.
                return father1 + "...";
            }
            // Example with enMax 22: if the last space in the first 22 chars is at index 15, line
            // one is chars 0 to 15 including the space, and line two starts at index 16.
            String s1 = content.substring(0, r + 1);
            String s2 = content.substring(r + 1);
            List<String> lineList = new ArrayList<>();
            lineList.add(s1);
            lineList.add(s2);

            String f_s1 = lineList.get(0);
            String f_s2 = lineList.get(1);

            StringBuilder sb = new StringBuilder();
            char c = f_s1.charAt(f_s1.length() - 1);

            char c2 = f_s2.charAt(0);
            // The same bracket and hyphen moves as in breakLine, applied to the word-boundary
            // split.
            if ('(' == c) {
                f_s1 = f_s1.substring(0, f_s1.length() - 1);
                f_s2 = "(" + f_s2;
            } else {
                // 第二行首位为 )
                if (')' == c2) {
                    f_s1 = f_s1 + ")";
                    f_s2 = f_s2.length() > 1 ? f_s2.substring(1) : "";
                }
                // 第二行首位为 -
                if (!TextUtils.isEmpty(f_s2) && '-' == f_s2.charAt(0)) {
                    f_s1 = f_s1 + "-";
                    f_s2 = f_s2.length() > 1 ? f_s2.substring(1) : "";
                }
            }
            sb.append(f_s1);

            int length2 = f_s2.length();
            // An empty second part after the moves gives one line and lineNum[0] = 1.
            if (length2 > 0) {
                sb.append("\n");
                // 第二行过长时，进行省略号的截取拼接
                if (length2 >= enMax) {
                    // Excluded case: a 44-char text whose second line is 23 chars, opens with '('
                    // and contains ')' keeps that line whole. Any second line shorter than 22
                    // chars is never shortened.
                    if (!(length == enMax * 2 && length2 == enMax + 1 && f_s2.startsWith("(") && f_s2.contains(")"))) {
                        if (length == enMax * 2 + 1 && length2 == enMax) {
                            // Both branches keep enMax - 3 chars plus "...", so line
                            // two is at most enMax chars wide.
                            f_s2 = f_s2.substring(0, enMax - 3) + "...";
                        } else {
                            f_s2 = f_s2.substring(0, enMax - 3) + "...";
                        }
                    }
                }
                sb.append(f_s2);
                lineNum[0] = 2;
            } else {
                lineNum[0] = 1;
            }
            return sb.toString();
        } catch (Exception e) {
            // lineNum is not written on this path, so the caller keeps its starting value.
            L.warn("NewCommonBubble", "breakLineEnglish exception content= " + content);
            return content;
        }

    }

    /**
     * When a paint is passed in, it is returned unchanged and textSize and style are ignored; only
     * a null argument builds a new anti-aliased paint. That new paint's size is converted from dip
     * with the system display metrics, so 12 at density 2 gives 24 px.
     */
    public static TextPaint configureTextPaint(TextPaint textPaint, float textSize, int typeFaceStyle) {
        if (textPaint != null) {
            return textPaint;
        }
        TextPaint newPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        float spValue = TypedValue.applyDimension(unit, textSize, Resources.getSystem().getDisplayMetrics());
        newPaint.setTextSize(spValue);
        newPaint.setTypeface(Typeface.defaultFromStyle(typeFaceStyle));
        newPaint.density = Resources.getSystem().getDisplayMetrics().density;
        return newPaint;
    }

    /**
     * Estimates the pixel width of the main text so handleBubbleType can cap the bottom
     * description to it. The paint passed in is used with whatever size it already has.
     */
    private int estimateTvNameLineMaxWidth(TextPaint textPaint, String breakedContent, boolean isEn) {
        // breakedContent为break后的文案
        Paint paint = configureTextPaint(textPaint, ADDRESS_TEXT_SIZE, Typeface.BOLD);

        // 未换行时按样例字符的平均宽度估算
        if (TextUtils.isEmpty(breakedContent) || !breakedContent.contains("\n")) {
            // Null or single-line text: the width is the average width of the sample glyphs times
            // the line limit, doubled for English. Example: an average of 14 px at limit 11 gives
            // 154 px; English with an 8 px average at limit 7 gives 8 * 14 = 112 px.
            String[] testStr;
            if (isEn) {
                testStr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j"};
            } else {
                testStr = new String[]{"汉", "字", "是", "不", "同", "省", "市", "路", "区", "号", "天", "南", "海", "角", "涯", "地", "北"};
            }
            int len = testStr.length;
            float s = 0;
            for (int l = 0; l < len; l++) {
                s += paint.measureText(testStr[l]);
            }
            float estimateStrLen = s / len;
            return (int) ((isEn ? 2 : 1) * MAX_LINE_LENGTH * estimateStrLen);
        }

        // Wrapped text: the result is the width of its widest line, measured with the same paint.
        String[] val = breakedContent.split("\n");
        float max = 0;
        int len = val.length;
        for (int l = 0; l < len; l++) {
            float current = paint.measureText(val[l]);
            max = Math.max(max, current);
        }
        return (int) max;
    }

    @Override
    public void afterBubbleShown() {
        // The content starts collapsed so the animation callbacks can grow it through
        // updateContentLayoutAnim.
        mContentLayout.setScaleX(0);
        mContentLayout.setScaleY(0);
        if (mAnimationBubble != null) {
            // Starts the animation built in handleBubbleType. Its update callbacks drive the
            // content scale, and its end callback brings back the shadow and the tag.
            mAnimationBubble.startOutAnim(true);
        }
        NewCommonMarkerView pin = getPin();
        if (pin != null && mContentLayout != null) {
            pin.startStickChange(1);
        }
    }

    /**
     * Uses the animation value as both alpha and scale, so 0 hides the content and 1 shows it at
     * full size. The pivot sits at the horizontal center, 13.5 dp above the bottom edge, so the
     * content grows out of that point.
     */
    public void updateContentLayoutAnim(float anim) {
        mContentLayout.setPivotX(mContentLayout.getMeasuredWidth() * 0.5f);
        mContentLayout.setPivotY(mContentLayout.getMeasuredHeight() - CommonPoiSelectUtil.dip2px(mContentLayout.getContext(), 13.5f));
        mContentLayout.setAlpha(anim);
        mContentLayout.setScaleX(anim);
        mContentLayout.setScaleY(anim);
    }

    @Override
    public AnimationSet getAddBubbleAnimationSet(int width, int height, Animation.AnimationListener animationListener) {
        // 缩小到0.2开始;
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, width / 2, height * 0.7f);
        // The scale runs from 0.2 to 1 over 300 ms around the point at half the width and 70 % of
        // the height. It goes into the returned set, which reports to the given listener.
        scaleAnimation1.setDuration(300);
        scaleAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation1);
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }

    @Override
    public View getView(ViewGroup pinLayout) {
        // The layout is inflated without being attached; the root is returned so the caller
        // decides where it goes.
        mTotalContainer = LayoutInflater.from(pinLayout.getContext()).inflate(R.layout.new_common_bubble_view, pinLayout, false);

        mBubbleShadowContainer = mTotalContainer.findViewById(R.id.bubble_shadow_container);
        mBubbleShadow = mTotalContainer.findViewById(R.id.sv_shadow);
        mTvNameLine = mTotalContainer.findViewById(R.id.tv_text);
        mTvBottomDesc = mTotalContainer.findViewById(R.id.tv_bottom_desc);
        mRightArrowBtn = mTotalContainer.findViewById(R.id.v_right_arrow);
        mExclamationBtn = mTotalContainer.findViewById(R.id.v_exclamation);
        mContentLayout = mTotalContainer.findViewById(R.id.layout_content);
        mAnimationBubbleContainer = mTotalContainer.findViewById(R.id.animation_bubble_bg_container);
        mExceptRealPicContainer = mTotalContainer.findViewById(R.id.fl_bubble_bg);

        mImageLayout = mTotalContainer.findViewById(R.id.layout_image);
        mImageView = mTotalContainer.findViewById(R.id.departure_image_view);
        // 顶部标签相关
        mTopTagContainer = mTotalContainer.findViewById(R.id.ttv_top_tag);
        topTagIconIV = mTotalContainer.findViewById(R.id.iv_tag_icon);
        topTagTV = mTotalContainer.findViewById(R.id.tv_tag);
        // 大图相关
        realPicLabelView = mTotalContainer.findViewById(R.id.iv_real_pic_bubble_label);
        realPicImgView = mTotalContainer.findViewById(R.id.iv_real_pic_bubble);
        // Runs after binding, so a view type or image listener set before the views existed now
        // takes effect. handleBubbleType must come last because it reads every bound view.
        updateViewByDepartureViewType();
        setImageLayoutClickListener(imageLayoutClickListener);

        handleBubbleType();
        return mTotalContainer;
    }

    /**
     * 测量界面并根据大小显示浮层+气泡等
     */
    private void handleBubbleType() {
        // 顶部标签
        if (!TextUtils.isEmpty(topTagText)) {
            // The tag is measured unbounded here so its width is known when the content width is
            // computed further down.
            mTopTagContainer.setColors(topTagColor);
            mTopTagContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topTagIconUrl)) {
                topTagIconIV.setVisibility(View.VISIBLE);
                // The icon loads asynchronously through Glide, using the application context.
                Glide.with(mParent.getContext().getApplicationContext())
                        .load(topTagIconUrl)
                        .into(topTagIconIV);
            } else {
                topTagIconIV.setVisibility(View.GONE);
            }
            topTagTV.setText(topTagText);
            topTagTV.setTextColor(topTagTextColor);
            mTopTagContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            mTopTagContainer.setVisibility(View.GONE);
        }

        // 大图icon相关
        boolean hasBigPic;
        // A recycled bitmap counts as no picture: the picture views are hidden and the 11-char
        // limit applies.
        if (realPicBubbleBmp != null && !realPicBubbleBmp.isRecycled()) {
            hasBigPic = true;
            realPicLabelView.setVisibility(View.VISIBLE);
            realPicImgView.setVisibility(View.VISIBLE);
            realPicImgView.setImageBitmap(realPicBubbleBmp);
            realPicImgView.setOnClickListener(bubbleRealPicClickListener);

            // MAX_LINE_LENGTH is changed here before rule() runs, so a big picture limits lines to
            // 7 chars and no picture to 11. breakLineEnglish allows twice this limit.
            MAX_LINE_LENGTH = 7;

            // Any label type other than REAL_PIC or PIC_GUIDE, including NONE, hides the label
            // while the picture stays visible.
            if (realPicLabelType == NewCommonBubbleRealPicLabelType.REAL_PIC) {
                realPicLabelView.setBackgroundResource(R.drawable.departure_real_pic_label);
            } else if (realPicLabelType == NewCommonBubbleRealPicLabelType.PIC_GUIDE) {
                realPicLabelView.setBackgroundResource(R.drawable.departure_pic_guide_label);
            } else {
                realPicLabelView.setVisibility(View.GONE);
            }
        } else {
            realPicLabelView.setVisibility(View.GONE);
            realPicImgView.setVisibility(View.GONE);

            hasBigPic = false;
            MAX_LINE_LENGTH = 11;
        }

        // The left text padding below is 5 dp beside a picture and 2 dp otherwise; the right
        // padding is 0 with the arrow and 2 dp without it.
        mRightArrowBtn.setVisibility(isShowRightArrow ? View.VISIBLE : View.GONE);
        mExclamationBtn.setVisibility(isShowExclamation ? View.VISIBLE : View.GONE);
        // 根据大图和右箭头的显示状态设置文案左右边距
        mTvNameLine.setPadding(CommonPoiSelectUtil.dip2px(mTvNameLine.getContext(), hasBigPic ? 5 : 2), 0, CommonPoiSelectUtil.dip2px(mTvNameLine.getContext(), isShowRightArrow ? 0 : 2), 0);

        // Starts at 0 because the wrappers leave it unchanged for text that fits; any value of 1
        // or less is then treated as single-line.
        int[] lineNumResult = new int[]{0};
        String breakLineResult = rule(mMainText, lineNumResult);
        mTvNameLine.setText(breakLineResult);
        mTvNameLine.setTextColor(colorValue);
        mTvNameLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ADDRESS_TEXT_SIZE);
        mTvNameLine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mTvBottomDesc.setVisibility(TextUtils.isEmpty(mBottomDesc) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mBottomDesc)) {
            mTvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BOTTOM_DESC_TEXT_SIZE);
            //使用padding使底部描述居中显示
            mTvBottomDesc.setPadding(mTvNameLine.getPaddingLeft(), 0, mTvNameLine.getPaddingRight(), 0);
            boolean isEn = LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US");
            // Passing null makes the estimate use the average-glyph width of a full line instead
            // of measuring the actual text.
            String textToMeasure = lineNumResult[0] <= 1 ? null : breakLineResult;
            int nameLineAvaliableWidth = estimateTvNameLineMaxWidth(mTvNameLine.getPaint(), textToMeasure, isEn);
            TextPaint bottomDescPaint = configureTextPaint(mTvBottomDesc.getPaint(), BOTTOM_DESC_TEXT_SIZE, Typeface.BOLD);
            float widthOfBottomDescLine = bottomDescPaint.measureText(mBottomDesc);
            // The description is never set wider than the main text estimate. Example: a 180 px
            // description against a 154 px estimate is held to 154 px plus paddings, which copy
            // the main text paddings.
            widthOfBottomDescLine = Math.min(widthOfBottomDescLine, nameLineAvaliableWidth);
            int paddingLeft = mTvBottomDesc.getPaddingLeft();
            int paddingRight = mTvBottomDesc.getPaddingRight();
            mTvBottomDesc.setWidth((int) widthOfBottomDescLine + paddingLeft + paddingRight);
            mTvBottomDesc.setText(mBottomDesc);
        }

        // 测量全部子视图如果需要，重新加载布局参数的宽
        mContentLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is read before any width change; setting layout params below does not
        // remeasure it here.
        int contentHeight = mContentLayout.getMeasuredHeight();
        // The larger of the content width and the tag width plus 8 dp wins. Example at density 1:
        // a 120 px tag gives 128 px, which beats 100 px of content and widens it.
        int maxWidth = Math.max(mTopTagContainer.getMeasuredWidth() + CommonPoiSelectUtil.dip2px(mContentLayout.getContext(), 8), mContentLayout.getMeasuredWidth());
        if (maxWidth != mContentLayout.getMeasuredWidth()) {
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) mContentLayout.getLayoutParams();
            lp.width = maxWidth;
            mContentLayout.setLayoutParams(lp);
        }
        // 更新容器的大小高度
        int otherWidth = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 9);
        // The shadow container adds 9 dp on each side and 11 dp above and below. Example at
        // density 1: content of 128 x 40 gives 146 x 62.
        int otherHeight = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 11);
        if (mBubbleShadowContainer != null) {
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) mBubbleShadowContainer.getLayoutParams();
            lp.height = otherHeight * 2 + contentHeight;
            lp.width = otherWidth * 2 + maxWidth;

            // 有顶部标签时留出标签的位置
            if (mTopTagContainer != null && mTopTagContainer.getVisibility() == View.VISIBLE) {
                // A 20 dp top margin leaves room for the tag above the bubble.
                lp.topMargin = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 20);
            } else {
                lp.topMargin = 0;
            }
            mBubbleShadowContainer.setLayoutParams(lp);

            // 阴影大小与容器一致
            if (mBubbleShadow != null) {
                // The shadow view takes the container's exact size.
                ViewGroup.LayoutParams shadowLp = mBubbleShadow.getLayoutParams();
                shadowLp.height = lp.height;
                shadowLp.width = lp.width;
                mBubbleShadow.setLayoutParams(shadowLp);
            }
        }

        // A new animation view is created and added each time this runs, given the final content
        // size and whether a tag is shown.
        mAnimationBubble = new NewCommonAnimationBubble(mTotalContainer.getContext());
        mAnimationBubble.setBubbleContentWidth(maxWidth);
        mAnimationBubble.setBubbleContentHeight(contentHeight);
        mAnimationBubble.setHasTopTag(mTopTagContainer.getVisibility() == View.VISIBLE);
        mAnimationBubble.setAnimationDuration(300);

        mAnimationBubble.setOutAnimationListener(new NewCommonAnimationBubble.MBubbleAnimListenerAdapter() {
            @Override
            public void onInAnimationCancel() {
                super.onInAnimationCancel();
                // Cancelling the in-animation also stops a running tag slide, so the tag does not
                // stop halfway.
                if (mAnimationBubble.getTagAnimator() != null) {
                    mAnimationBubble.getTagAnimator().cancel();
                }
            }

            @Override
            public void onInAnimationStart() {
                // 开始播放时先隐藏自己
                setContentInvisible();
                // For the length of the in-animation the shadow is hidden and the pin is told the
                // bubble is not shown.
                NewCommonMarkerView pin = getPin();
                if (pin != null) {
                    pin.setShowBubble(false);
                }
            }

            @Override
            public void onInAnimationUpdate(float anim) {
                super.onInAnimationUpdate(anim);
                // Both the in and out updates scale the content, so it follows the animation in
                // either direction.
                updateContentLayoutAnim(anim);
            }

            @Override
            public void onOutAnimationCancel() {
                super.onOutAnimationCancel();
            }

            @Override
            public void onOutAnimationEnd() {
                // The end of the out-animation marks the bubble as fully shown: the shadow returns
                // and, further down, the pin is told so.
                setContentVisible();
                if (mTopTagContainer.getVisibility() == View.VISIBLE) {
                    // Any earlier tag slide is cancelled so two animators never move the tag at
                    // once.
                    if (mAnimationBubble.getTagAnimator() != null) {
                        mAnimationBubble.getTagAnimator().cancel();
                    }
                    // Slides the tag from its measured height down to 2 dp in 133 ms while its
                    // alpha follows the animated fraction from 0 to 1. For example, a 24 px tag at
                    // density 1 moves from 24 px to 2 px.
                    ValueAnimator animator = ValueAnimator.ofFloat(mTopTagContainer.getMeasuredHeight(), CommonPoiSelectUtil.dip2px(mTopTagContainer.getContext(), 2));
                    animator.setDuration(133);
                    animator.addUpdateListener(animation -> {
                        float per = (float) animation.getAnimatedValue();
                        mTopTagContainer.setTranslationY(per);
                        mTopTagContainer.setAlpha(animation.getAnimatedFraction());
                    });
                    // Kept on the animation bubble so the cancel paths above can reach it later.
                    mAnimationBubble.setTagAnimator(animator);
                    animator.start();
                }
                NewCommonMarkerView pin = getPin();
                if (pin != null) {
                    pin.setShowBubble(true);
                }
            }

            @Override
            public void onOutAnimationUpdate(float anim) {
                super.onOutAnimationUpdate(anim);
                updateContentLayoutAnim(anim);
            }
        });
        // init runs only after every size and the listener are set.
        mAnimationBubble.init();
        if (mAnimationBubbleContainer != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mAnimationBubble.setLayoutParams(layoutParams);
            // The animation view is added only when the layout contains its container.
            mAnimationBubbleContainer.addView(mAnimationBubble);
        }
    }

    /**
     * Picks the wrapper by locale: en-US text goes to breakLineEnglish and every other language to
     * breakLine. Empty or null text comes back as is, with a count of 0.
     */
    private String rule(String content, int[] lineNum) {
        if (TextUtil.isEmpty(content)) {
            lineNum[0] = 0;
            return content;
        }
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            return breakLineEnglish(content, lineNum);
        } else {
            return breakLine(content, lineNum);
        }
    }

    private String getPageId() {
        // An empty string when no tracking parameters were supplied.
        return mBubbleExtOmegaParam != null ? mBubbleExtOmegaParam.pageId : "";
    }

    @Override
    public void afterBubbleClicked() {
        // 仅起点
        if (!TextUtils.equals(poiConfirmMode, "departure")) {
            return;
        }
        // Only departure mode gets here. The event carries the page id, both texts and, when a
        // position was set, its coordinates.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_id", getPageId());
        params.put("content_top", mMainText);
        params.put("content_bottom", mBottomDesc);
        if (currentLatLng != null) {
            params.put("from_lng", currentLatLng.longitude);
            params.put("from_lat", currentLatLng.latitude);
        }
        Omega.trackEvent("didisix_home_origin_bub_ck", params);
    }

    @Override
    public void setContentVisible() {
        // Only the shadow is toggled; the content's visibility comes from its scale and alpha.
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentInvisible() {
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public HpNewCommonPoiMarker.MarkerType getType() {
        return HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60;
    }

    @Override
    public void extraHandle() {
        // Pads the pin container so the pin sits below the bubble. Nothing happens before getView
        // or when there is no pin.
        NewCommonMarkerView pin = getPin();
        if (pin != null && mContentLayout != null) {
            mTotalContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int mTotalContainerHeight = mTotalContainer.getMeasuredHeight();
            int pinRadius = pin.getBigCircleRadius();
            int strokeWidth = pin.getBigCircleStorkeWidth();
            // 气泡绝对高度
            int bubbleShowHeight = 0;
            if (departureViewType == NewCommonBubbleViewType.DEFAULT) {
                // DEFAULT: total height minus the 11 dp bottom inset, the pin diameter and one
                // stroke. Example at density 1: 120 - 11 - 2 * 10 - 2 = 87 px.
                bubbleShowHeight = mTotalContainerHeight - CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 11) - 2 * pinRadius - strokeWidth;
            } else if (departureViewType == NewCommonBubbleViewType.LAYOUT_IMAGE) {
                // LAYOUT_IMAGE uses a fixed 48 dp; any other type leaves the top padding at 0.
                bubbleShowHeight = CommonPoiSelectUtil.dip2px(mTotalContainer.getContext(), 48);
            }
            RelativeLayout pinContainer = mViewWrapperContainer.findViewById(R.id.rl_pin_container);
            if (pinContainer != null) {
                pinContainer.setPadding(0, bubbleShowHeight, 0, 0);
            }
        }
    }


    /**
     * 设置气泡主title文案
     *
     * @param mainText 主title文案
     * @return 气泡对象
     */
    public NewCommonBubble setText(String mainText) {
        // Read by handleBubbleType and the click event, so the text shown changes only on the next
        // getView.
        this.mMainText = mainText;
        return this;
    }

    /**
     * 设置是否显示右箭头
     *
     * @param isShow 是否显示
     * @return 气泡对象
     */
    public NewCommonBubble setShowRightArrow(boolean isShow) {
        this.isShowRightArrow = isShow;
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param mainTextColor 文本颜色
     * @return 气泡对象
     */
    public NewCommonBubble setTextColor(int mainTextColor) {
        this.colorValue = mainTextColor;
        return this;
    }

    /**
     * 设置色号
     *
     * @param color 色号
     * @return 气泡对象
     */
    public NewCommonBubble setTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                // Empty input keeps the current color, and an unparsable string falls back to
                // white.
                this.colorValue = Color.parseColor(color);
            }
        } catch (IllegalArgumentException e) {
            this.colorValue = Color.parseColor("#ffffff");
        }
        return this;
    }

    /**
     * 是否显示感叹号
     *
     * @param isShow 是否显示
     * @return 气泡对象
     */
    public NewCommonBubble setShowExclamation(boolean isShow) {
        this.isShowExclamation = isShow;
        return this;
    }

    /**
     * 设置气泡中展示的大图
     *
     * @param bmp 大图Bitmap
     */
    public void setRealPicBubbleBmp(Bitmap bmp) {
        // Takes effect on the next getView. A null or recycled bitmap hides the picture and sets
        // the 11-char limit.
        this.realPicBubbleBmp = bmp;
    }

    /**
     * 设置大图标签
     *
     * @param type 标签类型
     */
    public void setRealPicLabelType(NewCommonBubbleRealPicLabelType type) {
        this.realPicLabelType = type;
    }

    /**
     * 大图的点击事件
     *
     * @param listener 监听器
     */
    public void setBubbleRealPicClickListener(View.OnClickListener listener) {
        bubbleRealPicClickListener = listener;
        if (realPicImgView != null) {
            realPicImgView.setOnClickListener(bubbleRealPicClickListener);
        }
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    private void updateViewByDepartureViewType() {
        // When called from setDepartureViewType before getView the views can still be null;
        // getView calls this again after binding.
        if (departureViewType == NewCommonBubbleViewType.DEFAULT) {
            if (mExceptRealPicContainer != null) {
                mExceptRealPicContainer.setVisibility(View.VISIBLE);
            }
            if (mImageLayout != null) {
                mImageLayout.setVisibility(View.GONE);
            }
        } else if (departureViewType == NewCommonBubbleViewType.LAYOUT_IMAGE) {
            // LAYOUT_IMAGE without a bitmap or bound views changes nothing, so the previous layout
            // stays.
            if (mImageLayout == null || mImageView == null || imageBitmap == null) {
                return;
            }
            if (mExceptRealPicContainer != null) {
                mExceptRealPicContainer.setVisibility(View.GONE);
            }
            if (mImageLayout != null) {
                mImageLayout.setVisibility(View.VISIBLE);
            }
            mImageView.setImageBitmap(imageBitmap);
        }
    }

    /**
     * 设置气泡样式类型
     */
    public void setDepartureViewType(NewCommonBubbleViewType type, Bitmap bmp) {
        this.departureViewType = type;
        this.imageBitmap = bmp;
        updateViewByDepartureViewType();
        // The pin is told the bubble is hidden whenever the type changes.
        NewCommonMarkerView pin = getPin();
        if (pin != null) {
            pin.setShowBubble(false);
        }
    }

    public void setImageLayoutClickListener(View.OnClickListener listener) {
        this.imageLayoutClickListener = listener;
        if (mImageLayout != null) {
            mImageLayout.setOnClickListener(listener);
        }
    }

    public void setTopTagText(String topTagText) {
        this.topTagText = topTagText;
    }

    /**
     * 设置实际颜色数组
     *
     * @param tpc 实际颜色数组
     */
    public void setTopTagColor(int[] tpc) {
        // A single color is doubled into a two-entry array; null and arrays of any other length
        // are stored as given.
        if (tpc == null || tpc.length != 1) {
            this.topTagColor = tpc;
        } else {
            this.topTagColor = new int[]{tpc[0], tpc[0]};
        }
    }

    public void setTopTagTextColor(int topTagTextColor) {
        this.topTagTextColor = topTagTextColor;
    }

    public NewCommonBubble setBottomDesc(String bottomDesc) {
        this.mBottomDesc = bottomDesc;
        return this;
    }

    public void setTopTagIconUrl(String topTagIconUrl) {
        this.topTagIconUrl = topTagIconUrl;
    }

    private NewCommonMarkerView getPin() {
        if (mViewWrapperContainer != null) {
            // Finds the center marker inside the wrapper. Returns null when the wrapper is missing
            // or that view is of another type.
            View centerMarkerView = mViewWrapperContainer.findViewById(R.id.poi_marker_center);
            if (centerMarkerView != null && centerMarkerView instanceof NewCommonMarkerView) {
                return (NewCommonMarkerView) centerMarkerView;
            }
        }
        return null;
    }

    @Override
    public synchronized void show() {
        // The bubble is shown from the callback passed to the pin's startJump, and without a pin
        // nothing is shown. LAYOUT_IMAGE uses the base show(false) variant.
        NewCommonMarkerView pin = getPin();
        if (pin != null) {
            pin.startJump(() -> {
                if (departureViewType == NewCommonBubbleViewType.LAYOUT_IMAGE) {
                    super.show(false);
                } else {
                    super.show();
                }
            });
        }
    }
}
