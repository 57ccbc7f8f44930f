/*
 * Builds a map-pin bubble for the minibus flow: a title image, a one-line tip text with an
 * optional right arrow, and an optional left icon, drawn over an animated white background sized
 * from the measured text area. The chained setters store values that handleBubbleType applies, and
 * setters that take a resource or bitmap also refresh views that already exist through remeasure.
 * getView inflates the layout, binds every view field and runs handleBubbleType once, so remeasure
 * is only usable after getView. show waits for the pin's jump animation, afterBubbleShown starts
 * the background animation, and extraHandle pads the pin container so the pin sits under the
 * bubble.
 */
package com.didi.sdk.map.common.base.bubble;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.newbubble.NewCommonAnimationBubble;
import com.didi.sdk.map.common.minibus.MiniBusPinMarkerView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MiniBusPinBubble extends BaseBubble {

    // 2、标题图片
    private ImageView mIvNameTitle;
    /**
     * Title image source URL, loaded by Glide in handleBubbleType; it takes priority over
     * mTitleImageRes and mTitleImageBitmap.
     */
    private String mTitleImageUrl;
    private Bitmap mTitleImageBitmap;
    /**
     * URL whose Glide load produced mTitleImageBitmap, so a later redraw can reuse the bitmap
     * instead of loading again.
     */
    private String mLoadedTitleImageUrl;
    /**
     * -1 means unset; setTitleImageRes ignores ids of zero or below, so a stored value is always
     * positive.
     */
    private int mTitleImageRes = -1;
    // 3、描述（没有则不显示）：一行，超出省略
    private TextView mTvTipsLine;
    private String mTipsText;
    private int tipsRightArrowIconRes = -1; // 描述的右侧小箭头，可选。
    /**
     * Colour applied to the tip text on every handleBubbleType; it starts as black and changes
     * only through setTipsTextColor.
     */
    private int tipsTextColorValue = Color.parseColor("#000000");

    // 4、左侧图标（没有则不显示），可选。
    private ImageView mLeftIcon;
    private String mIconUrl;
    private Bitmap mIconBitmap;
    /**
     * -1 means unset; the icon falls back to this only when mIconUrl is empty.
     */
    private int mIconRes = -1;

    /**
     * Position is 3,4 container
     */
    private ViewGroup mContentLayout;
    /**
     * 文本容器
     */
    private RelativeLayout mTextContainer;


    /**
     * 最外层的容器
     */
    private View mTotalContainer;

    /**
     * 气泡出现时的动效
     */
    private NewCommonAnimationBubble mAnimationBubble;


    /**
     * 动效气泡的背景容器
     */
    private RelativeLayout mAnimationBubbleContainer;


    /**
     * 阴影容器
     */
    private RelativeLayout mBubbleShadowContainer;
    /**
     * 阴影
     */
    private ImageView mBubbleShadow;

    /**
     * Kept so getView can attach the listener to the text view it inflates, even when
     * setTipsClickListener ran before inflation.
     */
    private View.OnClickListener tipsTextClickListener;

    public MiniBusPinBubble(final ViewGroup parent) {
        super(parent);
    }

    public MiniBusPinBubble(final ViewGroup parent, final String pageId) {
        super(parent, pageId);
    }

    /**
     * Ids of zero or below are ignored and the previous image stays. After getView the image is
     * shown at once and the bubble is rebuilt, because the title width changes the bubble width.
     */
    public MiniBusPinBubble setTitleImageRes(final int resId) {
        if (resId <= 0) {
            return this;
        }
        mTitleImageRes = resId;
        if (mIvNameTitle != null) {
            mIvNameTitle.setImageResource(resId);
            mIvNameTitle.setVisibility(View.VISIBLE);
            remeasure();
        }
        return this;
    }

    /**
     * Only stored; the image appears on the next handleBubbleType, which runs in getView or
     * remeasure.
     */
    public MiniBusPinBubble setTitleImageUrl(final String url) {
        mTitleImageUrl = url;
        return this;
    }

    /**
     * A null bitmap is stored as well; handleBubbleType then skips it when choosing the title
     * source.
     */
    public MiniBusPinBubble setTitleImageBitmap(final Bitmap bitmap) {
        mTitleImageBitmap = bitmap;
        if (mIvNameTitle != null) {
            mIvNameTitle.setImageBitmap(bitmap);
            mIvNameTitle.setVisibility(View.VISIBLE);
            remeasure();
        }
        return this;
    }

    /**
     * Only stored; the text is cut and shown on the next handleBubbleType.
     */
    public MiniBusPinBubble setTipsText(final String text) {
        mTipsText = text;
        return this;
    }

    /**
     * 填充tips右侧的箭头svg
     */
    public MiniBusPinBubble setTipsRightArrowRes(final int resId) {
        if (resId <= 0) {
            return this;
        }
        tipsRightArrowIconRes = resId;
        return this;
    }

    /**
     * 有值就用，没有值就用黑色。
     */
    public MiniBusPinBubble setTipsTextColor(final String colorString) {
        // A null or empty string keeps the current colour. A string Color.parseColor cannot read,
        // such as "blue-ish", throws IllegalArgumentException and resets the colour to black.
        try {
            if (!TextUtils.isEmpty(colorString)) {
                tipsTextColorValue = Color.parseColor(colorString);
            }
        } catch (IllegalArgumentException e) {
            tipsTextColorValue = Color.parseColor("#000000");
        }
        return this;
    }

    /**
     * Only stored; handleBubbleType shows it when no icon URL is set.
     */
    public MiniBusPinBubble setLeftIconRes(final int resId) {
        if (resId <= 0) {
            return this;
        }
        mIconRes = resId;
        return this;
    }

    public MiniBusPinBubble setLeftIconUrl(final String url) {
        mIconUrl = url;
        return this;
    }

    /**
     * Updates the icon view at once if it exists, but does not remeasure, so the bubble width
     * stays as it was until the next handleBubbleType.
     */
    public MiniBusPinBubble setLeftIconBitmap(final Bitmap bitmap) {
        mIconBitmap = bitmap;
        if (mLeftIcon != null) {
            mLeftIcon.setImageBitmap(bitmap);
            mLeftIcon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Splits English text into at most two lines at the last space within the first 20 characters
     * and stores 1 or 2 in lineNum[0]. Example: "Central Station North Gate" (26 chars) has its
     * last space in "Central Station Nort" at index 15, so it returns "Central Station \nNorth
     * Gate" with lineNum[0] = 2. Any exception is logged and the text comes back unchanged.
     */
    private String breakLineEnglish(final String content, final int[] lineNum) {
        try {
            if (TextUtil.isEmpty(content)) {
                return "";
            }
            final int contentSize = content.length();
            // Text of 20 characters or fewer is returned whole, and lineNum is left untouched.
            if (contentSize <= 20) {
                return content;
            }
            final String substring = content.substring(0, 20);
            final int last = substring.lastIndexOf(" ");
            String firstLine = "";
            String secondLine = "";
            final List<String> splits = new ArrayList<>();
            if (last != -1) {

                // The space stays at the end of the first line; the second line starts right after
                // it.
                splits.add(content.substring(0, last + 1));
                splits.add(content.substring(last + 1));

                firstLine = splits.get(0);
                StringBuilder splitContent = new StringBuilder();

                final int firstSplitLength = firstLine.length();
                char firstLastChar = firstLine.charAt(firstSplitLength - 1);
                secondLine = splits.get(1);
                // An opening bracket at the end of the first line moves down, so a bracket group
                // is not split from its content.
                if ('\u0028' == firstLastChar) { // (
                    firstLine = firstLine.substring(0, firstSplitLength - 1);
                    secondLine = "\u0028" + secondLine;
                } else {
                    // A closing bracket or a hyphen at the start of the second line moves up, so
                    // no line starts with it. A second line that is only that character becomes
                    // empty, and the result is then one line.
                    if ('\u0029' == secondLine.charAt(0)) { // )
                        firstLine = firstLine + "\u0029";
                        if (secondLine.length() > 1) {
                            secondLine = secondLine.substring(1);
                        } else {
                            secondLine = "";
                        }
                    }
                    if (!TextUtils.isEmpty(secondLine) && '\u002D' == secondLine.charAt(0)) { // -
                        firstLine = firstLine + "\u002D";
                        if (secondLine.length() > 1) {
                            secondLine = secondLine.substring(1);
                        } else {
                            secondLine = "";
                        }
                    }
                }

                splitContent.append(firstLine);

                final int lastLength = secondLine.length();
                if (lastLength > 0) {
                    splitContent.append("\n");
                    // A second line of 20 or more characters is cut to 17 characters plus "...". A
                    // 40-character text whose 21-character second line starts with "(" and
                    // contains ")" is kept whole.
                    if (lastLength >= 20 && !(contentSize == 40 && lastLength == 21
                            &&
                            secondLine.startsWith("\u0028") && secondLine.contains("\u0029"))) {// 总长40且第二行为完整括号时不截断
                        if (contentSize == 41 && lastLength == 20) {
                            secondLine = secondLine.substring(0, 17) + "...";
                        } else {
                            secondLine = secondLine.substring(0, 17) + "...";
                        }
                    }
                    splitContent.append(secondLine);
                    lineNum[0] = 2;
                    return splitContent.toString();
                } else {
                    lineNum[0] = 1;
                    return splitContent.toString();
                }
            } else {
                // With no space in the first 20 characters there is nowhere to break, so the text
                // is cut to 20 characters plus "..." and lineNum is not set.
                return content.substring(0, 20) + "...";
            }
        } catch (Exception e) {
            L.warn("MiniBusDestinationBubble", "breakLineEnglish exception content= " + content);
            return content;
        }
    }


    /**
     * Same two-line rule for non-English text, but it splits at a fixed 10 characters instead of
     * at a space. Example: "abcdefghi(xyz)" (14 chars) splits into "abcdefghi(" and "xyz)"; the
     * trailing "(" moves down, giving "abcdefghi\n(xyz)" and lineNum[0] = 2. Unlike the English
     * version, exceptions are not caught here.
     */
    private String breakLine(String content, int[] lineNum) {
        if (TextUtil.isEmpty(content)) {
            return "";
        }
        final int textSize = content.length();
        // Text of 10 characters or fewer is returned whole, and lineNum is left untouched.
        if (textSize <= 10) {
            return content;
        }
        final List<String> splits = new ArrayList<String>();
        splits.add(content.substring(0, 10));
        splits.add(content.substring(10));

        String firstLine = splits.get(0);
        StringBuilder splitContent = new StringBuilder();

        final int firstSplitLength = firstLine.length();
        char firstLastChar = firstLine.charAt(firstSplitLength - 1);
        String secondLine = splits.get(1);
        if ('\u0028' == firstLastChar) { // (
            firstLine = firstLine.substring(0, firstSplitLength - 1);
            secondLine = "\u0028" + secondLine;
        } else {
            if ('\u0029' == secondLine.charAt(0)) { // )
                firstLine = firstLine + "\u0029";
                if (secondLine.length() > 1) {
                    secondLine = secondLine.substring(1);
                } else {
                    secondLine = "";
                }
            }
            if (!TextUtils.isEmpty(secondLine) && '\u002D' == secondLine.charAt(0)) { // -
                firstLine = firstLine + "\u002D";
                if (secondLine.length() > 1) {
                    secondLine = secondLine.substring(1);
                } else {
                    secondLine = "";
                }
            }
        }

        splitContent.append(firstLine);

        final int lastLength = secondLine.length();
        if (lastLength > 0) {
            splitContent.append("\n");
            String s;
            // Second lines shorter than 10 characters are kept. Longer ones keep 10 characters
            // plus "...", with two exceptions: a 20-character text whose 11-character second line
            // is a full bracket group stays whole, and a 21-character text with a 10-character
            // second line keeps 9 characters plus "...".
            if (lastLength < 10) {
                s = secondLine;
            } else {
                if (textSize == 20 && lastLength == 11
                        && secondLine.startsWith("\u0028") && secondLine.contains("\u0029")) {// 总长20且第二行为完整括号时不截断
                    s = secondLine;
                } else {
                    if (textSize == 21 && lastLength == 10) {
                        s = secondLine.substring(0, 9) + "...";
                    } else {
                        s = secondLine.substring(0, 10) + "...";
                    }
                }
            }
            splitContent.append(s);
            lineNum[0] = 2;
        } else {
            lineNum[0] = 1;
        }
        content = splitContent.toString();
        return content;
    }

    /**
     * Chooses the break rule by the current language: "en-US" breaks at spaces, every other
     * language at 10 characters. Null or empty text sets lineNum[0] to 0 and is returned as is.
     */
    private String rule(String content, final int[] lineNum) {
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

    /**
     * Returns the page id from the base class's extra parameters, or an empty string when none
     * were set.
     */
    private String getPageId() {
        if (mBubbleExtOmegaParam != null) {
            return mBubbleExtOmegaParam.pageId;
        }
        return "";
    }

    /**
     * Removes the old background animation view before handleBubbleType adds a new one; without
     * this the backgrounds would stack. It must only be called after getView, since the container
     * field is null before.
     */
    public void remeasure() {
        mAnimationBubbleContainer.removeAllViews();
        handleBubbleType();
    }

    @Override
    public void afterBubbleClicked() {

    }


    /**
     * handle main bubble ui , including bubble background color set..
     */
    private void handleBubbleType() {

        /** 3、描述（没有则不显示）：一行，超出省略 **/
        if (!TextUtils.isEmpty(mTipsText)) {
            // The tip is cut to one visible line: more than 30 characters in en-US, or more than
            // 13 in other languages, keeps that many plus "...". For example, a 15-character
            // Chinese tip shows its first 13 characters and "...".
            String tmpStr = mTipsText;
            if ((LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US"))) {
                if (mTipsText.length() > 30) {
                    tmpStr = mTipsText.substring(0, 30) + "...";
                }
            } else {
                if (mTipsText.length() > 13) {
                    tmpStr = mTipsText.substring(0, 13) + "...";
                }
            }
            mTvTipsLine.setText(tmpStr);
            mTvTipsLine.setTextColor(tipsTextColorValue);
            if (tipsRightArrowIconRes > 0) {
                // 右侧箭头
                final Drawable drawable = ContextCompat.getDrawable(mTvTipsLine.getContext(), tipsRightArrowIconRes);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                mTvTipsLine.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Clears any arrow left from an earlier run when no arrow id is set.
                mTvTipsLine.setCompoundDrawables(null, null, null, null);
            }
            mTvTipsLine.setVisibility(View.VISIBLE);
        } else {
            mTvTipsLine.setVisibility(View.GONE);
        }

        // Icon source priority is URL, then resource, then bitmap. For a URL, the placeholder and
        // error image depend on poiConfirmMode: a departure-confirm mode uses the get-on sign,
        // every other mode uses the stop-off sign.
        if (!TextUtils.isEmpty(mIconUrl)) {
            final int holderId;
            if ("minibus_departure_confirm_mode".equalsIgnoreCase(poiConfirmMode)) {
                holderId = R.drawable.minibus_geton_sign;
            } else {
                holderId = R.drawable.minibus_stopoff_sign;
            }
            Glide.with(mParent.getContext().getApplicationContext()).load(mIconUrl)
                    .placeholder(holderId).error(holderId)
                    .into(mLeftIcon);
            mLeftIcon.setVisibility(View.VISIBLE);
        } else if (mIconRes != -1 && mIconRes != 0) {
            mLeftIcon.setImageResource(mIconRes);
            mLeftIcon.setVisibility(View.VISIBLE);
        } else if (mIconBitmap != null) {
            mLeftIcon.setImageBitmap(mIconBitmap);
            mLeftIcon.setVisibility(View.VISIBLE);
        } else {
            mLeftIcon.setVisibility(View.GONE);
        }


        /** 2、标题图片 **/
        if (!TextUtils.isEmpty(mTitleImageUrl)) {
            // Reuses the bitmap when it came from this same URL. This check also ends the cycle
            // started by the Glide callback below, which calls remeasure and so re-enters this
            // method.
            if (mTitleImageUrl.equals(mLoadedTitleImageUrl) && mTitleImageBitmap != null) {
                mIvNameTitle.setImageBitmap(mTitleImageBitmap);
            } else {
                // Captures the URL at request time, so a later setTitleImageUrl does not mark this
                // result as belonging to the new URL.
                final String titleUrl = mTitleImageUrl;
                Glide.with(mParent.getContext().getApplicationContext())
                        .asBitmap().load(titleUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                // Rebuilds the whole bubble once the bitmap arrives, because the
                                // title width changes the text container width and the background
                                // size.
                                mTitleImageBitmap = resource;
                                mLoadedTitleImageUrl = titleUrl;
                                remeasure();
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
            mIvNameTitle.setVisibility(View.VISIBLE);
        } else if (mTitleImageRes != -1 && mTitleImageRes != 0) {
            mIvNameTitle.setImageResource(mTitleImageRes);
            mIvNameTitle.setVisibility(View.VISIBLE);
        } else if (mTitleImageBitmap != null) {
            mIvNameTitle.setImageBitmap(mTitleImageBitmap);
            mIvNameTitle.setVisibility(View.VISIBLE);
        } else {
            mIvNameTitle.setVisibility(View.GONE);
        }

        //不主动调用这个measure，内部的width和height数据一直是旧数据
        mTextContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The bubble body is a fixed 50dp high; only its width follows the content.
        final int contentHeight = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 50); // 50dp
        // Read after the unspecified measure above, so the width reflects the visibility just set
        // for the tip, icon and title.
        int contentWidth = this.mTextContainer.getMeasuredWidth();

        // 底部阴影
        int bubbleShadowResId = R.drawable.common_poi_select_two_line_bubble_shadow;
        int shadowWidth = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 9); // 阴影左右各9dp
        int shadowHeight = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 11); // 阴影上下各11dp
        int defaultPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 15);
        int rightMargin = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 4);

        int leftPadding = 0;
        int rightPadding;

        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();

        // Depends on the icon visibility set earlier in this method, so the order of these steps
        // matters.
        if (mLeftIcon.getVisibility() == View.VISIBLE) {
            // 有左侧图标时左边17dp、右边7dp
            leftPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 17);
            rightPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 7);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) layoutParams;
                newParams.setMarginEnd(rightMargin);
                mContentLayout.setLayoutParams(newParams);
            }
        } else {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) layoutParams;
                newParams.setMarginEnd(0);
                mContentLayout.setLayoutParams(newParams);
            }
            rightPadding = defaultPadding;
        }
        // A new background view is made on every run, which is why remeasure clears the container
        // first.
        mAnimationBubble = new NewCommonAnimationBubble(mTotalContainer.getContext());
        mAnimationBubble.setBubbleBgColor(Color.parseColor("#FFFFFF"));
        // Example: a measured content width of 100dp with an icon gives 100 + 17 + 7 + 15 = 139dp;
        // without an icon it gives 100 + 0 + 15 + 15 = 130dp.
        int fixWidth = contentWidth + leftPadding + rightPadding + defaultPadding;
        if (mBubbleShadowContainer != null) {
            ViewGroup.LayoutParams lp = mBubbleShadowContainer.getLayoutParams();
            // The shadow container adds 11dp above and below and 9dp on each side: 72dp high, and
            // 157dp wide for the 139dp example.
            lp.height = shadowHeight * 2 + contentHeight;
            lp.width = shadowWidth * 2 + fixWidth;
            mBubbleShadowContainer.setLayoutParams(lp);

            // 气泡背景
            if (mBubbleShadow != null) {
                mBubbleShadow.setImageResource(bubbleShadowResId);
                ViewGroup.LayoutParams tlp = mBubbleShadow.getLayoutParams();
                tlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The shadow image adds only one 9dp shadow width, so it is 148dp wide for the
                // 139dp example.
                tlp.width = fixWidth + shadowWidth;
                mBubbleShadow.setLayoutParams(tlp);
            }
        }
        // The animation content width is the full width minus the 50dp height, 89dp in the 139dp
        // example.
        mAnimationBubble.setBubbleContentWidth(fixWidth - contentHeight);
        mAnimationBubble.setBubbleContentHeight(contentHeight);
        mAnimationBubble.setAnimationDuration(500);
        // Content is hidden while the background animates in and shown again once the out
        // animation ends, so text never draws over a half-grown background.
        mAnimationBubble.setOutAnimationListener(new NewCommonAnimationBubble.MBubbleAnimListenerAdapter() {
            @Override
            public void onInAnimationStart() {
                setContentInvisible();
            }

            @Override
            public void onOutAnimationEnd() {
                setContentVisible();
            }
        });
        mAnimationBubble.init();

        if (mAnimationBubbleContainer != null) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAnimationBubble.setLayoutParams(layoutParams1);
            mAnimationBubbleContainer.addView(mAnimationBubble);
        }
    }


    @Override
    public void afterBubbleShown() {
        // Starts the background out animation; its end callback makes the content visible again.
        if (mAnimationBubble != null) {
            mAnimationBubble.startOutAnim(false);
        }
        // The stick change runs only when the pin exists and the layout has been inflated.
        MiniBusPinMarkerView pin = getPin();
        if (pin != null && mContentLayout != null) {
            pin.startStickChange(1);
        }
    }

    /**
     * Looks up the departure_center view in the wrapper container and returns it only when it is a
     * MiniBusPinMarkerView; otherwise it returns null.
     */
    private MiniBusPinMarkerView getPin() {
        if (mViewWrapperContainer != null) {
            View pinContainer = mViewWrapperContainer.findViewById(R.id.departure_center);
            if (pinContainer != null && pinContainer instanceof MiniBusPinMarkerView) {
                return (MiniBusPinMarkerView) pinContainer;
            }
        }
        return null;
    }

    /**
     * 计算pin容器顶部的padding
     */
    @Override
    public void extraHandle() {
        // Measures the whole bubble with unspecified size to get its natural height, then
        // subtracts the pin's circle diameter, its stroke width and 11dp. The result becomes the
        // top padding of the pin container. Example: a 120px bubble, 20px radius, 4px stroke and
        // 11dp = 33px gives 120 - 40 - 4 - 33 = 43px.
        MiniBusPinMarkerView pin = getPin();
        if (pin != null && mContentLayout != null) {
            mTotalContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int totalContainerHeight = mTotalContainer.getMeasuredHeight();
            int padBottom =
                    totalContainerHeight - pin.getBigCircleRadius() * 2 - pin.getBigCircleStorkeWidth() - CommonPoiSelectUtil.dip2px(
                            mTotalContainer.getContext(), 11);

            View rlPinContainer = mViewWrapperContainer.findViewById(R.id.rl_pin_container);
            if (rlPinContainer != null) {
                rlPinContainer.setPadding(0, padBottom, 0, 0);
            }
        }
    }

    /**
     * 默认的添加坐标点的动画
     */
    @Override
    public AnimationSet getAddBubbleAnimationSet(int xPosition, int armedY, Animation.AnimationListener listener) {
        // Scales from 20% to full size around a pivot at half of xPosition and 70% of armedY;
        // xPosition / 2 is integer division, so 75 gives 37.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, xPosition / 2, (float) armedY * 0.7f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // The set holds only the scale animation and keeps its own interpolator, since
        // shareInterpolator is false.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnimation);
        set.setAnimationListener(listener);
        return set;
    }


    @Override
    public void setContentInvisible() {
        // Hides the pin stick shadow as well as the bubble, so the whole bubble disappears
        // together.
        if (mViewWrapperContainer != null) {
            View stickShadow = mViewWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if (stickShadow != null) {
                stickShadow.setVisibility(View.INVISIBLE);
            }
        }
        mContentLayout.setVisibility(View.INVISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setContentVisible() {
        if (mViewWrapperContainer != null) {
            View stickShadow = mViewWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if (stickShadow != null) {
                stickShadow.setVisibility(View.VISIBLE);
            }
        }
        mContentLayout.setVisibility(View.VISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the marker code which bubble layout version this bubble uses.
     */
    @Override
    public HpNewCommonPoiMarker.MarkerType getType() {
        return HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60;
    }

    @Override
    public View getView(ViewGroup parent) {
        // Inflates without attaching to the parent, so the caller decides where the view goes,
        // then binds every view field that handleBubbleType and the setters use.
        mTotalContainer = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_poiselect_bubble_view_minibus, parent, false);
        mBubbleShadowContainer = mTotalContainer.findViewById(R.id.bubble_shadow_container);
        mBubbleShadow = mTotalContainer.findViewById(R.id.im_shadow);
        mTextContainer = mTotalContainer.findViewById(R.id.rl_text_container);

        mIvNameTitle = mTotalContainer.findViewById(R.id.iv_title);
        mTvTipsLine = mTotalContainer.findViewById(R.id.tv_text_tips);

        mLeftIcon = mTotalContainer.findViewById(R.id.im_left_icon);

        mContentLayout = mTotalContainer.findViewById(R.id.layout_content);
        mAnimationBubbleContainer = mTotalContainer.findViewById(R.id.animation_bubble_bg_container);

        // Attaches a listener set before inflation to the new text view.
        setTipsClickListener(tipsTextClickListener);

        // First layout pass; it fills the views from the stored values and adds the first
        // background animation.
        handleBubbleType();
        return mTotalContainer;
    }

    /**
     * The base show runs only in the pin jump's finish callback. When no pin view is found, the
     * bubble is not shown.
     */
    @Override
    public synchronized void show() {
        // 大头针跳动结束后再显示气泡
        MiniBusPinMarkerView pin = getPin();
        if (pin != null) {
            pin.startJump(new MiniBusPinMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    MiniBusPinBubble.super.show();
                }
            });
        }
    }

    /**
     * Stored and applied at once when the text view exists; getView applies it later otherwise.
     */
    public void setTipsClickListener(View.OnClickListener listener) {
        tipsTextClickListener = listener;
        if (mTvTipsLine != null) {
            mTvTipsLine.setOnClickListener(listener);
        }
    }

    public enum BubbleLeftIconType {
        TYPE_NONE,
        TYPE_NO_PARKING,
        TYPE_ILLEGAL_PARKING,
    }


}
