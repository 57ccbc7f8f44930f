package com.mivalio.alvilix.driver.ui.home.v5.widget;

/**
 * Puts a message into the bar once it has folded up out of sight: the text goes into its view,
 * which replaces what the bar showed.
 */
class MessageClickListener implements TopMsgViewV5.FoldCallback {

    private final TopMsgViewV5 view;
    private final MapNormalMsgView messageView;
    private final CharSequence message;

    MessageClickListener(TopMsgViewV5 view, MapNormalMsgView messageView, CharSequence message) {
        this.view = view;
        this.messageView = messageView;
        this.message = message;
    }

    @Override
    public void onFoldFinished() {
        messageView.setContent(message.toString());
        view.messageContainer.removeAllViews();
        view.detachFromParent(messageView);
        view.messageContainer.addView(messageView);
    }
}
