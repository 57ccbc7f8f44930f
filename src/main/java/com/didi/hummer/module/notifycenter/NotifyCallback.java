package com.didi.hummer.module.notifycenter;

import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.base.ICallback;

/**
 * A native listener of NotifyCenter events, belonging to a page context: b gets each event's
 * value.
 */
public abstract class NotifyCallback implements ICallback {

    private final HummerContext context;

    public NotifyCallback(HummerContext context) {
        this.context = context;
    }

    /** A native listener made with a plain context (not a page's) belongs to no page. */
    public NotifyCallback(Context context) {
        this.context = context instanceof HummerContext ? (HummerContext) context : null;
    }

    public HummerContext getContext() {
        return context;
    }

    public abstract void b(Object value);

    @Override
    public Object call(Object... params) {
        b(params != null && params.length > 0 ? params[0] : null);
        return null;
    }
}
