/*
 * Declares the callback that receives an event by namespace and event name.
 */
package com.didi.drn.hummer.framework.engine.notifycenter;

public interface OnNotifyCenterEventListener {
    void onNotify(String namespace, String eventName, NotifyCenterEvent event);
}
