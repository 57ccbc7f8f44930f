package com.mivalio.alvilix.driver.ui.home.v5.widget;

/** The bar's automatic fold-up. */
class FoldUpTask implements Runnable {

    private final TopMsgViewV5 view;

    FoldUpTask(TopMsgViewV5 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.foldUp();
    }
}
