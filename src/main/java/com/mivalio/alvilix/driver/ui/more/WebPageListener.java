package com.mivalio.alvilix.driver.ui.more;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.support.AccountDialogBuilder;

/** Keeps the web page's loaded addresses, newest last, for the page's tag. */
final class WebPageListener implements AccountDialogBuilder.PageListener {

    private final WebViewActivity page;

    WebPageListener(WebViewActivity page) {
        this.page = page;
    }

    @Override
    public void onPageStarted(String url) {
        PLog.d("WebViewActivity", "page started: " + url);
    }

    @Override
    public void onPageFinished(String url) {
        if (url != null && (page.referUrls.isEmpty() || !url.equals(page.referUrls.get(page.referUrls.size() - 1)))) {
            page.referUrls.add(url);
        }
    }
}
