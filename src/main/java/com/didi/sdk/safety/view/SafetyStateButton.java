/*
 * Row view showing a title, an optional state text, an arrow and a bottom divider. Child views are
 * bound in onFinishInflate, and most setters skip their work while a child is missing.
 * setClickState switches the row between an active and a disabled look by recoloring both texts
 * and setting enabled and clickable state together.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.didi.com.safety.R;

public class SafetyStateButton extends LinearLayout {
    private TextView mTitleView = null;
    private TextView mStateView = null;
    private ImageView mArrowView = null;
    private View mBottomDivider = null;
    private Context mContext = null;

    public SafetyStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.state_button_title);
        mStateView = (TextView) findViewById(R.id.state_button_state);
        mArrowView = (ImageView) findViewById(R.id.state_button_arrow);
        mBottomDivider = findViewById(R.id.bottom_divider);
    }

    public void setTitle(String title) {
        if (mTitleView != null && title != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitle(int id) {
        String title = null;
        try {
            // A missing resource is printed and leads to setTitle(null), which changes nothing.
            title = getContext().getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setTitle(title);
    }

    public void setState(String state) {
        // Null text is ignored; any non-null text also makes the state view visible.
        if (mStateView != null && state != null) {
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setText(state);
        }
    }

    public void setState(int id) {
        // Unlike setTitle(int), a missing resource is not caught here, so the lookup throws
        // Resources.NotFoundException.
        String state = getResources().getString(id);
        if (mStateView != null) {
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setText(state);
        }
    }

    public void setArrowVisibility(boolean visible) {
        if (mArrowView != null) {
            if (visible) {
                mArrowView.setVisibility(View.VISIBLE);
            } else {
                mArrowView.setVisibility(View.GONE);
            }
        }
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

    public void setClickState(boolean state) {
        super.setClickable(state);
        // Both texts are recolored only when the title view exists. Active uses
        // safety_auto_share_text_color for the title and safety_timer_tip_color for the state;
        // disabled uses auto_travel_share_text_disable_color for both.
        if (mTitleView != null) {
            if (state) {
                mTitleView.setTextColor(getResources().getColor(R.color.safety_auto_share_text_color));
                mStateView.setTextColor(getResources().getColor(R.color.safety_timer_tip_color));
            } else {
                mTitleView.setTextColor(getResources().getColor(R.color.auto_travel_share_text_disable_color));
                mStateView.setTextColor(getResources().getColor(R.color.auto_travel_share_text_disable_color));
            }
        }
        // Enabled state follows the same flag as clickability.
        setEnabled(state);
        setClickable(state);
    }
}
