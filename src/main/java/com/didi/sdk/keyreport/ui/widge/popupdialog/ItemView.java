package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.unity.ReportItem;

/**
 * One report type in the report dialog: its icon (the configured one, else the default) over its
 * title. The view's tag is the type's ReportItem.
 */
public class ItemView extends LinearLayout {

    private final TextView mTitleView;

    public ItemView(Context context, ReportItem reportItem, boolean isNightMode) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float dp = context.getResources().getDisplayMetrics().density;
        setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        setTag(reportItem);

        ImageView icon = new ImageView(context);
        int size = (int) (44 * dp);
        addView(icon, new LayoutParams(size, size));
        String url = reportItem.showInfo.report_icon;
        if (TextUtils.isEmpty(url) || !url.contains("://")) {
            icon.setImageResource(reportItem.showInfo.mDefaultIconResId);
        } else {
            Glide.with(context).load(url).placeholder(reportItem.showInfo.mDefaultIconResId)
                    .error(reportItem.showInfo.mDefaultIconResId).into(icon);
        }

        mTitleView = new TextView(context);
        mTitleView.setText(reportItem.showInfo.report_title);
        mTitleView.setTextSize(13);
        mTitleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (6 * dp);
        addView(mTitleView, titleParams);
        setNightMode(isNightMode);
    }

    public void setNightMode(boolean isNightMode) {
        mTitleView.setTextColor(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#333333"));
    }
}
