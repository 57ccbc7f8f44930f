package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The top of a sign-in page: a logo (shown once one is set), the title and the subtitle under it.
 */
public class LoginTopInfoView extends LinearLayout {

    protected final ImageView logoView;
    protected final TextView titleView;
    protected final TextView subTitleView;

    public LoginTopInfoView(Context context) {
        this(context, null, 0);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        logoView = new ImageView(context);
        logoView.setVisibility(View.GONE);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.START);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subTitleView.setTextColor(0xFF666666);
        addView(subTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLogoImageId(int resId) {
        logoView.setImageResource(resId);
        logoView.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
    }

    /** Lets the subtitle run over {@code maxLines} lines, {@code marginTopDp} below the title. */
    public void setSubTitleStyle(Context context, int maxLines, float marginTopDp) {
        subTitleView.setMaxLines(maxLines);
        LayoutParams params = (LayoutParams) subTitleView.getLayoutParams();
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTopDp,
                context.getResources().getDisplayMetrics());
        subTitleView.setLayoutParams(params);
    }

    /** Shows the logo or leaves it out. */
    public void setLogoShow(boolean show) {
        logoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ImageView getLogoImage() {
        return logoView;
    }

    public TextView getTitle() {
        return titleView;
    }

    public TextView getSubTitle() {
        return subTitleView;
    }
}
