/*
 * Wraps a host Android context for script use and remembers it as a HummerPage when it is one.
 * Notify-center events reach the page through triggerSelfEvent. The namespace field starts as the
 * default namespace, and the engine reads it when destroying the context.
 */
package com.didi.drn.hummer.framework;

import android.content.Context;
import android.content.ContextWrapper;

import com.didi.drn.hummer.framework.engine.notifycenter.NotifyCenterEvent;
import com.didi.drn.hummer.framework.ui.HummerPage;
import com.didi.drn.hummer.framework.utils.HMLog;

/**
 * 宿主传递给Hummer脚本的上下文对象
 */

public class HummerScriptContext extends ContextWrapper {

    public Context baseContext;
    public HummerPage page;

    public String namespace = HummerDrn.DEFAULT_NAMESPACE;

    public HummerScriptContext(Context base) {
        super(base);

        this.baseContext = base;
        // Only a HummerPage base can receive events; for any other context page stays null.
        if (base instanceof HummerPage) {
            this.page = (HummerPage) base;
        }
    }

    public Context getHostContext() {
        return baseContext;
    }

    public HummerPage getPage() {
        return page;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * With no page, the event is logged as a warning and dropped instead of throwing.
     */
    public void triggerSelfEvent(String name, NotifyCenterEvent event) {
        if (page != null) {
            page.dispatchTriggerEvent2(name, event);
        } else {
            HMLog.w(HummerDrn.TAG, "HummerScriptContext.triggerSelfEvent() HummerPage is null");
        }
    }
}
