/*
 * A loading dialog that shows a message with either a fixed icon or a spinning image, plus an
 * optional progress bar. The message and icon can be set before the view exists; they are stored
 * and applied in onCreateView. The background is not dimmed, and rotation is stopped in onDestroy.
 */
package com.didi.alvilix.driver.base.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.ui.widget.RotatedImageView;

public class ProgressDialogFragment extends BaseDialogFragment {

    public static final int REQUEST_CODE_PROGRESS = 1989;
    public static final long DEFAULT_DELAY_MS = 50;
    /**
     * Starts empty, so onCreateView keeps the layout's own text unless a message was set.
     */
    public CharSequence message = "";
    public TextView messageView;
    public RotatedImageView progressView;
    public ImageView iconView;
    public int iconResId;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses can supply another layout, but it must contain every id looked up in
     * onCreateView.
     */
    public View inflateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        return inflater.inflate(R.layout.dialog_progress, parent, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateContentView(inflater, container, savedInstanceState);
        messageView = v.findViewById(R.id.alert_text);
        progressView = v.findViewById(R.id.alert_progress);
        iconView = v.findViewById(R.id.alert_icon);
        progressBar = v.findViewById(R.id.progress_bar_dialog);
        updateIcon();
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // Sets the dim amount to 0 so the screen behind is not darkened. It relies on getDialog
        // being non-null, which holds only when the fragment is shown as a dialog.
        clearDimAmount();
        return v;
    }

    public void clearDimAmount() {
        getDialog().getWindow().setDimAmount(0);
    }

    /**
     * Before onCreateView the value is only stored; after it, the text is also updated on screen.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        updateIcon();
    }

    /**
     * progressBar is null until onCreateView has run, so this and setProgress must be called only
     * after the view exists.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until both views exist; onCreateView calls it again so an earlier setIconResId
     * still applies. Any positive resource id shows the fixed icon and stops rotation; 0 (the
     * default) shows the spinning image.
     */
    public final void updateIcon() {
        if (iconView != null && progressView != null) {
            //如果设置了自己固定icon,就展示icon.
            //否则展示无限旋转的progress
            if (iconResId > 0) {
                iconView.setBackgroundResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressView.stopRotation();
            } else {
                iconView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                progressView.startRotation();
            }
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onDestroy() {
        // Stops the rotation so it does not keep running after the fragment is gone.
        if (progressView != null) {
            progressView.stopRotation();
        }
        super.onDestroy();
    }
}
