/*
 * Row view that pairs a title and a phone text with a checkbox image and a bottom divider, and
 * acts as a Checkable. Child views are looked up once in onFinishInflate, so any setter called
 * before that finds null fields, and most setters then skip their work. The checked flag lives in
 * mChecked and the image only renders it: setChecked, toggle and setClickable each pick the
 * pressed or disable drawable from that flag. setClickable also ties the enabled state and the
 * checkbox visibility to the clickable state.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.didi.com.safety.R;

public class SafetyCheckButton extends FrameLayout implements Checkable {
    private TextView mTitleView = null;
    private TextView mPhoneView;
    private ImageView mCheckBoxView = null;
    private View mBottomDivider = null;
    /**
     * Source of truth for isChecked, kept even when no checkbox image exists.
     */
    private boolean mChecked = false;

    public SafetyCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.check_button_title);
        mPhoneView = (TextView) findViewById(R.id.check_button_phone);
        mCheckBoxView = (ImageView) findViewById(R.id.check_box_btn);
        mBottomDivider = findViewById(R.id.bottom_divider);
    }

    public void setTitle(String title) {
        if (mTitleView != null && title != null) {
            mTitleView.setText(title);
        }
    }

    public void setPhone(String phone) {
        mPhoneView.setText(phone);
    }

    /**
     * Resolves a string resource; a missing id is printed and yields null, which the String
     * overload ignores, so the title stays unchanged.
     */
    public void setTitle(int id) {
        String title = null;
        try {
            title = getContext().getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setTitle(title);
    }

    @Override
    public void setChecked(boolean checked) {
        // Stored before the null check so isChecked reflects the call even when no checkbox view
        // was inflated.
        mChecked = checked;
        if (mCheckBoxView == null) {
            return;
        }
        if (mChecked) {
            mCheckBoxView.setImageResource(R.drawable.safety_checkbox_pressed);
        } else {
            mCheckBoxView.setImageResource(R.drawable.safety_checkbox_disable);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the image follows: e.g. unchecked becomes setChecked(true),
        // which shows the pressed drawable.
        setChecked(!mChecked);
    }

    public void setBottomDividerVisibility(boolean visible) {
        if (mBottomDivider != null) {
            if (visible) {
                mBottomDivider.setVisibility(View.VISIBLE);
            } else {
                mBottomDivider.setVisibility(View.GONE);
            }
        }
    }

    public void setCheckBtnVisibility(boolean visible) {
        if (mCheckBoxView != null) {
            if (visible) {
                mCheckBoxView.setVisibility(View.VISIBLE);
            } else {
                mCheckBoxView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides View clickability, this enables or disables the row and shows the checkbox only
     * while clickable. When made unclickable the checkbox is hidden and set to the disable
     * drawable, but mChecked is left as is, so isChecked still reports the earlier state.
     */
    @Override
    public void setClickable(boolean state) {
        super.setClickable(state);
        setEnabled(state);
        setCheckBtnVisibility(state);
        if (mTitleView != null) {
            // The title gets the same color whether state is true or false.
            mTitleView.setTextColor(getResources().getColor(R.color.safety_auto_share_text_color));
        }
        if (mCheckBoxView != null) {
            if (state) {
                mCheckBoxView.setVisibility(View.VISIBLE);
                if (mChecked) {
                    mCheckBoxView.setImageResource(R.drawable.safety_checkbox_pressed);
                } else {
                    mCheckBoxView.setImageResource(R.drawable.safety_checkbox_disable);
                }
            } else {
                mCheckBoxView.setVisibility(View.GONE);
                mCheckBoxView.setImageResource(R.drawable.safety_checkbox_disable);
            }
        }
    }
}
