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

    protected ImageView mLogoImage;
    protected TextView mTitleText;
    protected TextView mSubTitleText;
    /** What the view shows: a subclass's {@link #initView} reads them (their defaults) while the view is built. */
    protected int logoImageId;
    protected CharSequence titleTextStr;
    protected CharSequence subTitleTextStr;
    protected boolean showTitle = true;
    protected boolean showSubTitle = true;

    public LoginTopInfoView(Context context) {
        this(context, null, 0);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }

    /** Makes the logo, title and subtitle views; a subclass may inflate its own layout instead. */
    protected void initView(Context context) {
        mLogoImage = new ImageView(context);
        mLogoImage.setVisibility(View.GONE);
        addView(mLogoImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mTitleText.setTextColor(0xFF333333);
        mTitleText.setGravity(Gravity.START);
        addView(mTitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSubTitleText = new TextView(context);
        mSubTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubTitleText.setTextColor(0xFF666666);
        addView(mSubTitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLogoImageId(int resId) {
        logoImageId = resId;
        mLogoImage.setImageResource(resId);
        mLogoImage.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleTextStr = title;
        mTitleText.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleTextStr = subTitle;
        mSubTitleText.setText(subTitle);
    }

    public void setTitleShow(boolean show) {
        showTitle = show;
        mTitleText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSubTitleShow(boolean show) {
        showSubTitle = show;
        mSubTitleText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Lets the subtitle run over {@code maxLines} lines, {@code marginTopDp} below the title. */
    public void setSubTitleStyle(Context context, int maxLines, float marginTopDp) {
        mSubTitleText.setMaxLines(maxLines);
        LayoutParams params = (LayoutParams) mSubTitleText.getLayoutParams();
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTopDp,
                context.getResources().getDisplayMetrics());
        mSubTitleText.setLayoutParams(params);
    }

    /** Shows the logo or leaves it out. */
    public void setLogoShow(boolean show) {
        mLogoImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ImageView getLogoImage() {
        return mLogoImage;
    }

    public TextView getTitle() {
        return mTitleText;
    }

    public TextView getSubTitle() {
        return mSubTitleText;
    }
}
