package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of a bottom popup: cancel on the left, confirm on the right and between them the
 * title with an optional message under it.
 */
public class CommonPopupTitleBar extends RelativeLayout {

    private final TextView mLeftTv;
    private final TextView mRightTv;
    private final TextView mTitleTv;
    private final TextView mMessageTv;

    public CommonPopupTitleBar(Context context) {
        this(context, null);
    }

    public CommonPopupTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (56 * dp));

        mLeftTv = actionText(context, android.R.string.cancel, Color.parseColor("#666666"), dp);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftTv, left);

        mRightTv = actionText(context, android.R.string.ok, Color.parseColor("#FC9153"), dp);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightTv, right);

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setGravity(Gravity.CENTER);
        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(17);
        mTitleTv.setTextColor(Color.parseColor("#333333"));
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTv.setSingleLine();
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        middle.addView(mTitleTv);
        mMessageTv = new TextView(context);
        mMessageTv.setTextSize(12);
        mMessageTv.setTextColor(Color.parseColor("#999999"));
        mMessageTv.setVisibility(GONE);
        middle.addView(mMessageTv);
        LayoutParams mid = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mid.addRule(CENTER_IN_PARENT);
        addView(middle, mid);
    }

    private static TextView actionText(Context context, int text, int color, float dp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        return tv;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /** Shows the message under the title; an empty one hides the line. */
    public void setMessage(String message) {
        mMessageTv.setText(message);
        mMessageTv.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    public void setLeft(OnClickListener listener) {
        mLeftTv.setOnClickListener(listener);
    }

    public void setRight(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }
}
