package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button on the left, the title in the middle, an optional text
 * action on the right and a line along the bottom.
 */
public class CommonTitleBar extends RelativeLayout {

    private final ImageView mLeftImage;
    private final TextView mMiddleTv;
    private final TextView mRightTv;
    private final View mLine;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        float dp = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * dp));
        setBackgroundColor(Color.WHITE);

        mLeftImage = new ImageView(context);
        mLeftImage.setScaleType(ImageView.ScaleType.CENTER);
        mLeftImage.setImageResource(com.didi.sdk.base.privatelib.R.drawable.common_title_bar_btn_back_selector);
        LayoutParams left = new LayoutParams((int) (48 * dp), (int) (48 * dp));
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mLeftImage, left);

        mMiddleTv = new TextView(context);
        mMiddleTv.setTextSize(17);
        mMiddleTv.setTextColor(Color.parseColor("#333333"));
        mMiddleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleTv.setSingleLine();
        mMiddleTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middle.addRule(CENTER_IN_PARENT);
        addView(mMiddleTv, middle);

        mRightTv = new TextView(context);
        mRightTv.setTextSize(14);
        mRightTv.setTextColor(Color.parseColor("#666666"));
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        mRightTv.setVisibility(GONE);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * dp));
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mRightTv, right);

        mLine = new View(context);
        mLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LayoutParams line = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) dp));
        line.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLine, line);
    }

    /**
     * Unless given a height, the bar is its 48dp row below its padding: a wrap_content
     * RelativeLayout whose children sit on its centre and bottom would take its parent's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight() + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        mMiddleTv.setText(title);
    }

    public void setTitle(int titleRes) {
        mMiddleTv.setText(titleRes);
    }

    public TextView getMiddleTv() {
        return mMiddleTv;
    }

    /** Shows or hides the title in the middle; the back button and the right action stay. */
    public void setTitleVisible(boolean visible) {
        mMiddleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftImage(int drawableRes, OnClickListener listener) {
        mLeftImage.setImageResource(drawableRes);
        setLeftBackListener(listener);
    }

    public void setLeftBackListener(OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        mRightTv.setText(text);
        mRightTv.setVisibility(VISIBLE);
    }

    public void setRightText(String text, OnClickListener listener) {
        setRightText(text);
        setRightClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }

    public TextView getRightTextView() {
        return mRightTv;
    }

    public void setRightVisible(int visibility) {
        mRightTv.setVisibility(visibility);
    }

    public void setTitleBarLineVisible(int visibility) {
        mLine.setVisibility(visibility);
    }
}
