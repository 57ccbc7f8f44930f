/*
 * Connects JavaScript event subscriptions and triggers to the engine's notification center.
 * addEventListener wraps the name and callback in a listener registered with the engine.
 * triggerEvent wraps the parameters in an event dispatched on the UI thread under the default
 * namespace. The add and remove calls invoke the callback right away with no arguments and return
 * true.
 */
package com.didi.drn.hummer.framework.module;

import com.didi.drn.codegen.hummerdrn.NativeDRNNotifyCenterSpec;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.engine.notifycenter.DefaultOnNotifyCenterEventListener;
import com.didi.drn.hummer.framework.engine.notifycenter.NotifyCenterEvent;
import com.didi.drn.hummer.framework.utils.HMLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRNNotifyCenter extends NativeDRNNotifyCenterSpec {
    private static final String TAG = "HummerDrn";
    // key: eventName, value: OnNotifyCenterEventListener
    private final Map<String, List<DefaultOnNotifyCenterEventListener>> eventListenerListMap = new HashMap<>();

    public DRNNotifyCenter(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean addEventListener(String eventName, Callback callback) {
        // Creates a new listener object on every call, pairing the event name with the JavaScript
        // callback it was registered with.
        DefaultOnNotifyCenterEventListener eventListener = new DefaultOnNotifyCenterEventListener(eventName, callback);
        // 记录eventName与callback
        saveEventListener(eventName, eventListener);

        // 注册监听
        HummerDrn.getEngine().addListener(eventListener);
        // Invoked with no arguments once registration returns, to acknowledge the call; a null
        // callback is skipped.
        if (callback != null) {
            callback.invoke();
        }

        return true;
    }

    @Override
    public void addListener(String eventName) {
        // Only logs the event name; registration itself goes through addEventListener.
        HMLog.d(TAG, "DRNNotifyCenter.addListener() " + eventName);
    }

    @Override
    public boolean removeEventListener(String eventName, Callback callback) {
        removeEventListenerFromCache(eventName, callback);
        if (callback != null) {
            callback.invoke();
        }
        return true;
    }

    @Override
    public boolean removeEventListenerAll(String eventName, Callback callback) {
        if (callback != null) {
            callback.invoke();
        }
        return true;
    }

    @Override
    public void removeListeners(double count) {
        HMLog.d(TAG, "DRNNotifyCenter.removeListeners() " + count);
    }

    @Override
    public boolean triggerEvent(String eventName, ReadableMap params_) {

        // The event is built on the calling thread and captured by the runnable. Dispatch is
        // posted to the UI thread, so triggerEvent may return before any listener has run.
        NotifyCenterEvent event = NotifyCenterEvent.of(params_);
        HummerDrn.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HummerDrn.getEngine().notifyEvent("__hummer_default__", eventName, event);
            }
        });
        //emit所有注册了该事件名的监听
        return true;

    }

    private void saveEventListener(String eventName, DefaultOnNotifyCenterEventListener listener) {
    }

    private void removeEventListenerFromCache(String eventName, Callback callback) {
    }

}
