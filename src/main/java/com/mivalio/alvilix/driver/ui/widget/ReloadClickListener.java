package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * The error view's reload button of {@link KDWebView}: loads the current page again and shows
 * the web view in place of the error view.
 */
class ReloadClickListener implements View.OnClickListener {

    private final KDWebView kdWebView;

    ReloadClickListener(KDWebView kdWebView, Context context) {
        this.kdWebView = kdWebView;
    }

    @Override
    public void onClick(View v) {
        kdWebView.getWebView().reload();
        kdWebView.hideError();
    }
}
