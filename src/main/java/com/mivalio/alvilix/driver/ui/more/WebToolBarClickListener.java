package com.mivalio.alvilix.driver.ui.more;

import com.didi.alvilix.driver.base.ui.widget.ToolBar;

/** The bar's back (unless the page hides it) goes back like the back key; close closes the page. */
final class WebToolBarClickListener extends ToolBar.OnToolBarClickAdapter {

    private final WebViewActivity page;
    private final boolean ignoreBackIcon;

    WebToolBarClickListener(WebViewActivity page, boolean ignoreBackIcon) {
        this.page = page;
        this.ignoreBackIcon = ignoreBackIcon;
    }

    @Override
    public void onLeftClick() {
        if (!ignoreBackIcon) {
            page.onBackPressed();
        }
    }

    @Override
    public void onCloseClick() {
        page.finish();
    }
}
