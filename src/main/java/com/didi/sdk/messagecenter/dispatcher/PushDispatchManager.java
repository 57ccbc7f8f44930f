/*
 * Process-wide hub that runs each incoming push through an interceptor pipeline and then fans it
 * out to registered listeners. dispatchMessage builds a new chain for every call: monitoring,
 * deduplication, any interceptors added through addInterceptor in insertion order, and finally
 * DispatchInterceptor, which calls back into dispatchPush. Listeners are grouped by the name of
 * their DPushType. dispatchPush delivers to the group matching the message's sub-type and then to
 * the EXTERNAL_PUSH group. Registration, interceptor changes and delivery are synchronized on the
 * singleton.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushDispatchManager {

    /**
     * Copied inside dispatchMessage under the same lock that add and remove hold.
     */
    private List<Interceptor> mInterceptors = new ArrayList<>();

    /**
     * The holder class is loaded on first call, which creates the single instance lazily.
     */
    public static PushDispatchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final PushDispatchManager INSTANCE = new PushDispatchManager();

        private SingletonHolder() {
        }
    }

    private PushDispatchManager() {
    }

    /**
     * key的生成规则
     * 1.传入相应type的DPushType的name
     * 2.传入大的type,如 {@link DPushType#EXTERNAL_PUSH}
     */
    private final ConcurrentHashMap<String, Set<IPushListener>> pushMap = new ConcurrentHashMap<String, Set<IPushListener>>();

    public synchronized void registerPush(IPushListener listener) {
        if (listener == null || listener.pushType() == null) {
            return;
        }
        DPushType pushType = listener.pushType();
        MLog.d("PushDispatcherManger#registerPush pushType= " + pushType + ", listener=" + listener);
        final String key = pushType.getName();
        // Sets are created on first registration and are never removed from the map, even once
        // unregisterPush empties them.
        Set<IPushListener> listeners = pushMap.get(key);
        if (listeners == null) {
            listeners = new HashSet<IPushListener>();
            pushMap.put(key, listeners);
        }
        // HashSet equality means registering the same listener twice keeps one entry, so it is
        // called once per delivery.
        listeners.add(listener);
    }

    public synchronized boolean unregisterPush(IPushListener listener) {
        if (listener == null || listener.pushType() == null) {
            return false;
        }
        final String key = listener.pushType().getName();
        MLog.d("PushDispatcherManger#unregisterPush listener = " + listener + ", pushType=" + key);
        final Set<IPushListener> listeners = pushMap.get(key);
        if (listeners == null || TextUtils.isEmpty(key)) {
            return false;
        }
        // Returns false when this listener was not in its group.
        return listeners.remove(listener);
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        // Duplicates by equals are ignored, so an interceptor runs at most once per message.
        if (mInterceptors.contains(interceptor)) {
            return;
        }

        mInterceptors.add(interceptor);
    }

    public synchronized void removeInterceptor(Interceptor interceptor) {
        mInterceptors.remove(interceptor);
    }

    public void dispatchMessage(Context applicationContext,
                                String message,
                                String type,
                                ExternalMessage.Action pushType) {

        PushData pushData = new PushData(message, type, pushType);

        // The built-in steps wrap the custom ones: custom interceptors see only messages that got
        // past deduplication, and DispatchInterceptor is last, so listeners are reached only if
        // every step calls proceed.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new MonitorInterceptor());
        interceptors.add(new DistinctInterceptor());
        synchronized (this) {
            interceptors.addAll(mInterceptors);
        }
        interceptors.add(new DispatchInterceptor());

        Interceptor.Chain chain = new RealInterceptorChain(applicationContext, pushData, interceptors, 0);

        // For pass-through arrivals the chain continues asynchronously after DistinctInterceptor,
        // so this call can return before any listener runs.
        chain.proceed(pushData);
    }

    /**
     * 派发消息
     */
    public synchronized void dispatchPush(String msgType, String msgBody, ExternalMessage.Action action) {
        // If msgType equals the EXTERNAL_PUSH name, both calls read the same set, so those
        // listeners receive the message twice.
        doDispatch(msgType, msgType, msgBody, action); // 派发给对应type的监听器
        doDispatch(DPushType.EXTERNAL_PUSH.getName(), msgType, msgBody, action); // 派发给监听EXTERNAL_PUSH的listeners
    }

    private void doDispatch(String key, String msgType, String msgBody, ExternalMessage.Action action) {
        final Set<IPushListener> pushListeners = pushMap.get(key);
        MLog.d("PushDispatcherManger#dispatcherPush key=" + key + ", pushType=" + msgType + ", content="
                + msgBody);
        if (pushListeners == null || pushListeners.isEmpty()) {
            return;
        }
        // A copy lets a listener register or unregister from inside pushBody on the same thread,
        // which the reentrant lock allows, without a ConcurrentModificationException.
        Set<IPushListener> copyListeners = new HashSet<>(pushListeners);
        for (IPushListener listener : copyListeners) {
            listener.pushBody(msgBody, action, msgType);
        }
    }

}
