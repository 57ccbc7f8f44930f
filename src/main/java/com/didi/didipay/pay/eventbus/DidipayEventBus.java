package com.didi.didipay.pay.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event bus: the HTTP managers, presenters and views post events by name
 * ("didipay_event_query", "didipay_event_screen_shot", ...) and the pages that registered a
 * listener for that name receive them on the main thread. A listener only gets the data its type
 * argument accepts (see {@link DidipayGenericHelper}); an event without data reaches every listener.
 */
public class DidipayEventBus {

    public interface OnEventListener<T> {
        void onEvent(T data);
    }

    private static final DidipayEventBus INSTANCE = new DidipayEventBus();

    private final Map<String, List<OnEventListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DidipayEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String eventId, OnEventListener listener) {
        List<OnEventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String eventId, OnEventListener listener) {
        List<OnEventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(String eventId) {
        post(eventId, null);
    }

    public void post(final String eventId, final Object data) {
        final List<OnEventListener> targets;
        synchronized (this) {
            List<OnEventListener> list = listeners.get(eventId);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (OnEventListener listener : targets) {
                    Class<?> type = DidipayGenericHelper.resolveTypeArgument(listener.getClass(), OnEventListener.class, 0);
                    if (data == null || type == null || type.isInstance(data)) {
                        listener.onEvent(data);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
