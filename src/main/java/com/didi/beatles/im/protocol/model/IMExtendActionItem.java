package com.didi.beatles.im.protocol.model;

import android.content.Context;

import com.didi.beatles.im.access.action.IMActionItem;
import com.didi.beatles.im.protocol.host.IMActionInvokeEnv;
import com.didi.beatles.im.protocol.host.IMActionInvokeReturn;

/** A plugin's action of the chat page's "more" panel: its name and icon, and what it does when run. */
public abstract class IMExtendActionItem extends IMActionItem {

    private final String name;
    private final int iconResId;

    protected IMExtendActionItem(int actionId, String name, int iconResId) {
        super(actionId);
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    /** Runs the action on the chat page; what it hands back may be null. */
    public abstract IMActionInvokeReturn invokeAction(Context context, IMActionInvokeEnv env);
}
