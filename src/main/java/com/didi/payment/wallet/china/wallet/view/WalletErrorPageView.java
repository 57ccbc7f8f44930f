/*
 * A FrameLayout that inflates the load error page into itself from every constructor and keeps its
 * child views in fields. showLoading switches it to the loading layout and hides the error parts,
 * and showError does the reverse. showError also makes the whole view visible and can swap the
 * image, text and click listener, while hide sets it GONE.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import com.didi.payment.wallet.R;

public class WalletErrorPageView extends FrameLayout {

    public TextView retryText;
    public TextView refreshButton;
    public ImageView errorImage;
    public RelativeLayout loadLayout;
    public ProgressBar loadingProgress;
    public TextView loadingText;

    public WalletErrorPageView(Context context) {
        super(context);
        initViews();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WalletErrorPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void hide() {
        // Setting visibility only when it differs avoids a needless change on repeated calls.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public void initViews() {
        // attachToRoot is true, so the layout's children are added under this frame and the
        // lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.wallet_main_fragment_load_error_page, this, true);
        retryText = findViewById(R.id.tvRetry);
        refreshButton = findViewById(R.id.btnRefresh);
        errorImage = findViewById(R.id.ivPageError);
        loadLayout = findViewById(R.id.loadLayout);
        loadingProgress = findViewById(R.id.progressBarLoading);
        loadingText = findViewById(R.id.tvLoading);
    }

    /**
     * This view's own visibility is left alone, so after hide() the loading state stays invisible;
     * an empty msg keeps the previous loading text.
     */
    public void showLoading(String msg) {
        retryText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            loadingText.setText(msg);
        }
    }

    /**
     * Each argument can leave its part unchanged: -1 keeps the current image, null or empty text
     * keeps the current message, and a null listener keeps the previous one.
     */
    public void showError(@DrawableRes int ivId, String msg, OnClickListener listener) {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        loadLayout.setVisibility(GONE);
        retryText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        errorImage.setVisibility(VISIBLE);
        if (ivId != -1) {
            errorImage.setImageResource(ivId);
        }
        if (!TextUtils.isEmpty(msg)) {
            retryText.setText(msg);
        }
        if (listener != null) {
            // The listener goes on the whole page rather than on refreshButton, so a tap anywhere
            // on it triggers the retry.
            setOnClickListener(listener);
        }
    }

    /**
     * Calls showError(-1, null, listener), so only the error state and the listener change; the
     * image and text stay as they were.
     */
    public void showErrorWithListener(OnClickListener listener) {
        showError(-1, null, listener);
    }
}
