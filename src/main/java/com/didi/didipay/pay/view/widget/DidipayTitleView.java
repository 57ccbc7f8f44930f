/*
 * Title bar that inflates its own layout, holding a title text and icon, a clickable left area,
 * left and right icons, right-hand text and a bottom divider. Its setters turn each part on or
 * off. Each constructor runs initViews, which must fill the child fields before any setter is
 * used. The left and right icons exclude each other: showing one hides the other.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;

public class DidipayTitleView extends LinearLayout {

    public LinearLayout leftLayout;
    public TextView titleText;
    public ImageView titleIcon;

    public ImageView rightIcon;
    public TextView rightText;

    public ImageView leftIcon;

    public View bottomLine;

    public DidipayTitleView(Context context) {
        super(context);
        initViews();
    }

    public DidipayTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_title, this);
        leftLayout = findViewById(R.id.didipay_title_left_layout);
        titleText = findViewById(R.id.didipay_title_content);
        titleIcon = findViewById(R.id.didipay_title_icon);
        leftIcon = findViewById(R.id.didipay_title_left_icon);
        rightIcon = findViewById(R.id.didipay_title_right_icon);
        rightText = findViewById(R.id.didipay_title_right_text);
        bottomLine = findViewById(R.id.didipay_title_bottom_line);
    }

    /**
     * Null or empty text hides the title instead of leaving a blank row.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * The colour is set first, so it is already in place if the title is shown later.
     */
    public void setTitleWithColor(String title, int color) {
        titleText.setTextColor(color);
        this.setTitle(title);
    }

    public void setBottomLineVisibility(boolean visible) {
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null drawable only hides the icon, and the old image stays on the hidden view.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageDrawable(drawable);
        } else {
            titleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is attached to the whole left layout, not just the left icon.
     */
    public void setLeftClickListener(OnClickListener onClickListener) {
        leftLayout.setOnClickListener(onClickListener);
    }

    /**
     * The drawable is set as the background, not as the image content.
     */
    public void setLeftIcon(int drawableId) {
        leftIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setBackgroundResource(drawableId);
    }

    /**
     * Only the right text gets this listener; the right icon has its own setter.
     */
    public void setRightClickListener(OnClickListener onClickListener) {
        rightText.setOnClickListener(onClickListener);
    }

    public void setRightIcon(int drawableId) {
        rightIcon.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.GONE);
        rightIcon.setBackgroundResource(drawableId);
    }

    public void setRightIconClickListener(OnClickListener onClickListener) {
        rightIcon.setOnClickListener(onClickListener);
    }


    /**
     * Null or empty input is ignored and the previous text stays. Visibility is not changed here.
     */
    public void setRightText(String rightStr) {
        if (!TextUtils.isEmpty(rightStr)) {
            rightText.setText(rightStr);
        }
    }

}
