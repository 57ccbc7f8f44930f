package com.mivalio.alvilix.driver.ui.home;

import com.didi.alvilix.driver.base.ui.widget.ToolBar;

/** The go-home bar's back button closes the page (the team stays). */
class ToolBarClickListener extends ToolBar.OnToolBarClickAdapter {

    private final GoHomeFragment fragment;

    ToolBarClickListener(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        fragment.finish();
    }
}
