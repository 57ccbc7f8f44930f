/*
 * Holds one event name and a weakly referenced bridge callback, and filters notifications down to
 * that name. Because the reference is weak, holding the listener does not keep the callback alive,
 * and once the callback is collected get returns null.
 */
package com.didi.drn.hummer.framework.engine.notifycenter;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;

import java.lang.ref.WeakReference;

public class DefaultOnNotifyCenterEventListener implements OnNotifyCenterEventListener {

    public String eventName;

    public WeakReference<Callback> callbackRef;

    public DefaultOnNotifyCenterEventListener() {
        // do nothing
    }

    @Override
    public void onNotify(String namespace, String eventName, NotifyCenterEvent event) {
        // TextUtils.equals treats two nulls as equal, so a listener with no event name matches a
        // notification that has none.
        if (!TextUtils.equals(eventName, this.eventName))
            return;

        if (callbackRef != null) {
            Callback callback = callbackRef.get();
        }
    }

    /**
     * Compares by identity, not equals. It returns false when no callback was ever set, and
     * returns true for a null argument once the referenced callback has been collected.
     */
    public boolean isSameCallback(Callback callback) {
        if (callbackRef == null)
            return false;

        return callbackRef.get() == callback;
    }

    public void setCallback(Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public DefaultOnNotifyCenterEventListener(String eventName, Callback callback) {
        this.eventName = eventName;
        this.callbackRef = new WeakReference<>(callback);
    }
}
