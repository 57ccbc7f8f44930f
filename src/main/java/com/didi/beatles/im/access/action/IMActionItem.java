package com.didi.beatles.im.access.action;

import com.didi.beatles.im.protocol.model.IMMoreActionNetControlItem;

/**
 * An action of the chat page's "more" panel (a plugin's entry such as the street view), by its
 * plugin id: whether the session has it open, and the net control that lets the server show or
 * hide it for the session.
 */
public class IMActionItem {

    private final int pluginId;
    private boolean open = true;
    private final IMMoreActionNetControlItem moreActionNetControlItem;

    public IMActionItem(int pluginId) {
        this.pluginId = pluginId;
        this.moreActionNetControlItem = new IMMoreActionNetControlItem(true, pluginId);
    }

    public int getPluginId() {
        return pluginId;
    }

    /** Whether the session lets the user run the action now (else it shows, closed). */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public IMMoreActionNetControlItem getMoreActionNetControlItem() {
        return moreActionNetControlItem;
    }
}
