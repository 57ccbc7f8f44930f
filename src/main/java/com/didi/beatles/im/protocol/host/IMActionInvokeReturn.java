package com.didi.beatles.im.protocol.host;

/**
 * What a "more" action hands back to the chat page once it ran: whether the page is to close its
 * panel. An action that hands back nothing leaves the panel as the page keeps it.
 */
public class IMActionInvokeReturn {

    private final boolean closePanel;

    public IMActionInvokeReturn(boolean closePanel) {
        this.closePanel = closePanel;
    }

    public boolean isClosePanel() {
        return closePanel;
    }
}
