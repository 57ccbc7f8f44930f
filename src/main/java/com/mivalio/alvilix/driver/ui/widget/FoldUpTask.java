package com.mivalio.alvilix.driver.ui.widget;

/**
 * The automatic fold of {@link TopMsgView}, posted when it has been shown.
 */
class FoldUpTask implements Runnable {

    private final TopMsgView topMsgView;

    FoldUpTask(TopMsgView topMsgView) {
        this.topMsgView = topMsgView;
    }

    @Override
    public void run() {
        topMsgView.foldUp();
    }
}
