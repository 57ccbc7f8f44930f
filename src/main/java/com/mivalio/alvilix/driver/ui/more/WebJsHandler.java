package com.mivalio.alvilix.driver.ui.more;

import android.net.Uri;

import com.mivalio.alvilix.driver.ui.support.AccountDialogBuilder;
import com.mivalio.alvilix.driver.ui.support.JumpUriHandler;

/** A link that is no web address (the app's own scheme, a phone call) opens through the app. */
final class WebJsHandler implements AccountDialogBuilder.JsHandler {

    private final WebViewActivity page;

    WebJsHandler(WebViewActivity page) {
        this.page = page;
    }

    @Override
    public boolean handle(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        JumpUriHandler.handle(page, Uri.parse(url));
        return true;
    }
}
