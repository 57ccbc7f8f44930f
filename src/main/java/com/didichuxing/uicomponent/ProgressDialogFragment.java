/*
 * A progress dialog whose content comes from inflateLayout, which subclasses may replace.
 * onViewReady runs after the standard views are bound. Message, icon and progress values set
 * before the view exists are stored in fields and applied in onCreateView, and setters called
 * later also update the live views. updateIcon switches between a fixed icon and the spinner based
 * on iconResId.
 */
package com.didichuxing.uicomponent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialogFragment extends BaseDialogFragment {
    public static final long DELAY = 50;
    public static final int DEFAULT_CODE = 1989;
    public CharSequence message = "";
    public ImageView iconView;
    public ImageView spinnerView;
    public TextView messageView;
    public ProgressBar progressBar;
    public int iconResId;
    /**
     * Stays null until setProgress is called, so onCreateView only restores a value that was
     * actually set.
     */
    private Integer pendingProgress;

    /**
     * 子类可以通过重写inflateLayout函数返回自定义的布局
     */
    public View inflateLayout(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uicomponent_dialog_progress, container, false);
    }

    /**
     * 子类可以通过重写onViewReady函数，在视图创建完成后进行处理
     */
    public void onViewReady() {
    }


    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIconRes(int resId) {
        this.iconResId = resId;
        updateIcon();
    }

    /**
     * progressBar is used directly, so this must run after onCreateView has bound it, and the
     * layout must contain the bar.
     */
    public void showProgressBar(){
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing until both views are bound. A positive drawable id is shown as the icon's
     * background and hides the spinner. Zero or negative, such as the -1 that UIUtils passes,
     * shows the spinner instead.
     */
    public final void updateIcon() {
        if (iconView != null && spinnerView != null) {
            if (iconResId > 0) {
                iconView.setBackgroundResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
                spinnerView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.GONE);
                spinnerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setProgress(int p) {
        pendingProgress = p;
        if (progressBar != null) {
            progressBar.setProgress(p);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateLayout(inflater, container, savedInstanceState);
        messageView = root.findViewById(R.id.alert_text);
        spinnerView = root.findViewById(R.id.alert_progress);
        iconView = root.findViewById(R.id.alert_icon);
        progressBar = root.findViewById(R.id.progress_bar_dialog);
        if (pendingProgress != null && progressBar != null) {
            progressBar.setProgress(pendingProgress);
        }
        updateIcon();
        // messageView is used without a check whenever a message was set, so a custom layout needs
        // the alert_text view.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        onViewReady();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
