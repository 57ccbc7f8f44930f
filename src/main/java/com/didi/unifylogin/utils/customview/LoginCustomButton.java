package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The login pages' main button: its text, and while a request runs a spinner in its place
 * ({@link #showLoading}); a failed request shows its message on the button for a moment
 * ({@link #showFailStatus}) before the text comes back.
 */
public class LoginCustomButton extends FrameLayout {

    /** How long a failure's message stays on the button. */
    public static final long FAIL_STATUS_MILLIS = 2000;

    private final TextView textView;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence btnText;

    public LoginCustomButton(Context context) {
        this(context, null);
    }

    public LoginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setDuplicateParentStateEnabled(true);
        // white on the theme's orange, paler while the button is disabled
        textView.setTextColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}}, new int[] {0xB3FFFFFF, Color.WHITE}));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        // the text a layout gives the button
        TypedArray given = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        setBtnText(given.getText(0));
        given.recycle();
    }

    public void setBtnText(CharSequence text) {
        btnText = text;
        textView.setText(text);
    }

    public CharSequence getBtnText() {
        return btnText;
    }

    public void setBtnEnable(boolean enable) {
        setEnabled(enable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    public boolean isLoading() {
        return progressBar.getVisibility() == VISIBLE;
    }

    /** The spinner in the button's place, with the text given (none when null); taps do nothing. */
    public void showLoading(String text) {
        handler.removeCallbacksAndMessages(null);
        textView.setText(text);
        progressBar.setVisibility(VISIBLE);
        setClickable(false);
    }

    public void hideLoading() {
        handler.removeCallbacksAndMessages(null);
        progressBar.setVisibility(GONE);
        textView.setText(btnText);
        setClickable(true);
    }

    /** Ends the loading; the failure's message, when there is one, shows for a moment. */
    public void showFailStatus(String failMsg) {
        hideLoading();
        if (!TextUtils.isEmpty(failMsg)) {
            textView.setText(failMsg);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.setText(btnText);
                }
            }, FAIL_STATUS_MILLIS);
        }
    }
}
