package com.mivalio.alvilix.driver.ui.more;

import android.text.TextUtils;

import com.mivalio.alvilix.driver.ui.support.AccountDialogBuilder;

/** The page's title becomes the bar's title. */
final class WebChromeListener implements AccountDialogBuilder.ChromeListener {

    private final WebViewActivity page;

    WebChromeListener(WebViewActivity page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onReceivedTitle(String title) {
        if (page.toolBar != null && !TextUtils.isEmpty(title)) {
            page.toolBar.setTitle(title);
        }
    }
}
