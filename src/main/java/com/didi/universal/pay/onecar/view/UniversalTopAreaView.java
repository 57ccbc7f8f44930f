/*
 * Builds one row of the fee area: label, extra label info, value, description, an optional coupon
 * tag, a "new" marker and an optional right arrow. setData sets every part from plain values and
 * picks colours by type. showLoading and hideLoading swap the value block for an animated spinner
 * and back.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.universal.pay.onecar.R;

public class UniversalTopAreaView extends RelativeLayout {
    private LinearLayout couponLayout;
    private TextView labelView;
    private TextView labelInfoView;
    private TextView valueView;
    private TextView descView;
    private ImageView rightImageView;
    private ImageView hasNewView;

    /**
     * Colour schemes for setData's type. Any value other than 2 or 3, including 1, gets the normal
     * dark scheme.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HIGHLIGHT = 2;
    public static final int TYPE_GRAY = 3;
    private TextView tagView;
    private ImageView loadingView;
    private RelativeLayout valueRelativeLayout;

    public UniversalTopAreaView(Context context) {
        this(context, null);
    }

    public UniversalTopAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_top_area, this);
        valueRelativeLayout = findViewById(R.id.universal_top_area_value_rl);
        labelView = findViewById(R.id.universal_top_area_label);
        hasNewView = findViewById(R.id.universal_top_area_hasnew);
        loadingView = findViewById(R.id.universal_top_area_loading);
        labelInfoView = findViewById(R.id.universal_top_area_label_info);
        couponLayout = findViewById(R.id.universal_top_area_coupon);
        tagView = findViewById(R.id.universal_top_area_tag);
        valueView = findViewById(R.id.universal_top_area_value);
        descView = findViewById(R.id.universal_top_area_desc);
        rightImageView = findViewById(R.id.universal_top_area_right_image);

    }

    /**
     * Null or empty text hides the view entirely (GONE), so it takes no space. Any other text is
     * shown.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * The coupon tag block appears only for a non-empty tag. A hasNew of 0 makes the marker
     * INVISIBLE, which keeps its space; any other value shows it. Grey uses grey for all four
     * texts. Highlight uses orange for label, value and desc but grey for the label info. Normal
     * uses dark label and value with grey info and desc. The arrow is orange only for highlight
     * rows.
     */
    public void setData(String label, String labelInfo, String value, String desc,
                        int type, boolean showArrow, String tag, int hasNew) {

        if (TextUtils.isEmpty(tag)) {
            couponLayout.setVisibility(GONE);
        } else {
            couponLayout.setVisibility(VISIBLE);
            tagView.setText(tag);
        }

        setTextOrHide(labelView, label);
        setTextOrHide(labelInfoView, labelInfo);
        setTextOrHide(valueView, value);
        setTextOrHide(descView, desc);

        hasNewView.setVisibility(hasNew == 0 ? INVISIBLE : VISIBLE);

        if (type == TYPE_GRAY) {
            labelView.setTextColor(getResources().getColor(R.color.color_999999));
            labelInfoView.setTextColor(getResources().getColor(R.color.color_999999));
            valueView.setTextColor(getResources().getColor(R.color.color_999999));
            descView.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (type == TYPE_HIGHLIGHT) {
            labelView.setTextColor(getResources().getColor(R.color.color_FC9153));
            labelInfoView.setTextColor(getResources().getColor(R.color.color_999999));
            valueView.setTextColor(getResources().getColor(R.color.color_FC9153));
            descView.setTextColor(getResources().getColor(R.color.color_FC9153));
        } else {
            labelView.setTextColor(getResources().getColor(R.color.color_333333));
            labelInfoView.setTextColor(getResources().getColor(R.color.color_999999));
            valueView.setTextColor(getResources().getColor(R.color.color_333333));
            descView.setTextColor(getResources().getColor(R.color.color_999999));
        }

        if (showArrow) {
            rightImageView.setVisibility(VISIBLE);
            if (type == TYPE_HIGHLIGHT) {
                rightImageView.setImageDrawable(getResources().getDrawable(R.mipmap.universal_pay_icon_right_orange2));
            } else {
                rightImageView.setImageDrawable(getResources().getDrawable(R.mipmap.universal_pay_icon_right_arrow2));
            }
        } else {
            rightImageView.setVisibility(GONE);
        }

    }

    /**
     * The loading image's drawable must be an AnimationDrawable for the cast to work. Hiding the
     * value block leaves the spinner in its place until hideLoading.
     */
    public void showLoading() {
        ((AnimationDrawable) loadingView.getDrawable()).start();
        loadingView.setVisibility(VISIBLE);
        valueRelativeLayout.setVisibility(GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        valueRelativeLayout.setVisibility(VISIBLE);
    }
}
