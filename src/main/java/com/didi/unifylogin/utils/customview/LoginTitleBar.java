package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The login pages' title bar: a back button on the left, the page's title in the middle and an
 * action (such as skipping the page) on the right.
 */
public class LoginTitleBar extends RelativeLayout implements ILoginTitiltBar {

    private final ImageView leftView;
    private final TextView centerView;
    private final TextView rightView;

    public LoginTitleBar(Context context) {
        this(context, null);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(size);
        leftView = new ImageView(context);
        leftView.setImageResource(android.R.drawable.ic_media_previous);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        centerView = new TextView(context);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerView.setTextColor(0xFF333333);
        centerView.setGravity(Gravity.CENTER);
        centerView.setVisibility(GONE);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerView, centerParams);

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setTextColor(0xFF666666);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(size / 3, 0, size / 3, 0);
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    @Override
    public void setLeftVisible(boolean isVisible) {
        leftView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    @Override
    public void setRightVisible(boolean isVisible) {
        rightView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setRightText(CharSequence msg) {
        rightView.setText(msg);
    }

    @Override
    public void setCenterMsg(String title) {
        centerView.setText(title);
    }

    @Override
    public void setCenterVisible(boolean isVisible) {
        centerView.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
