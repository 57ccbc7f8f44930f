package com.didi.map.sdk.assistant.ui.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers the voice view's parent with a loading view while the assistant works out what was
 * said, and takes it away again. Attaching twice keeps one loading view.
 */
public final class LoadingViewAttachHelper {

    private static final String TAG_FULL_LOADING = "voice_assistant_full_loading";

    private LoadingViewAttachHelper() {
    }

    public static void attachFullLoadingView(ViewGroup parent) {
        if (parent == null || parent.findViewWithTag(TAG_FULL_LOADING) != null) {
            return;
        }
        FrameLayout loading = new FrameLayout(parent.getContext());
        loading.setTag(TAG_FULL_LOADING);
        loading.setClickable(true);
        ProgressBar progress = new ProgressBar(parent.getContext());
        loading.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void detachattachFullLoadingView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        View loading = parent.findViewWithTag(TAG_FULL_LOADING);
        if (loading != null) {
            parent.removeView(loading);
        }
    }
}
