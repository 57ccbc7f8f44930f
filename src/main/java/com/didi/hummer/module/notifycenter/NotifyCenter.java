package com.didi.hummer.module.notifycenter;

import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.base.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The event bus that pages and native code share: listeners are kept by event name, each with the
 * page context it belongs to (none for native ones), and a triggered event reaches every listener
 * of its name. One centre listener (a) also hears the events triggered here, to hand them on to
 * another engine; events that come from there (g) are not handed back.
 */
public class NotifyCenter {

    private static final class Listener {
        final HummerContext context;
        final ICallback callback;

        Listener(HummerContext context, ICallback callback) {
            this.context = context;
            this.callback = callback;
        }
    }

    private static final Map<String, List<Listener>> LISTENERS = new HashMap<>();
    private static volatile OnCenterEventListener centerEventListener;

    public static void addEventListener(HummerContext context, String event, ICallback callback) {
        if (event == null || callback == null) {
            return;
        }
        synchronized (LISTENERS) {
            List<Listener> listeners = LISTENERS.get(event);
            if (listeners == null) {
                listeners = new ArrayList<>();
                LISTENERS.put(event, listeners);
            }
            listeners.add(new Listener(context, callback));
        }
    }

    /** Adds a native listener, which belongs to the callback's context. */
    public static void d(String event, NotifyCallback callback) {
        addEventListener(callback.getContext(), event, callback);
    }

    /** Adds a listener that belongs to no page. */
    public static void b(String event, ICallback callback) {
        addEventListener(null, event, callback);
    }

    /**
     * Removes the context's listeners of the event: the given callback only, or all of them when
     * it is null. A null context matches every context.
     */
    public static void removeEventListener(HummerContext context, String event, ICallback callback) {
        synchronized (LISTENERS) {
            List<Listener> listeners = LISTENERS.get(event);
            if (listeners == null) {
                return;
            }
            for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
                Listener listener = it.next();
                if ((context == null || listener.context == context)
                        && (callback == null || listener.callback == callback)) {
                    it.remove();
                }
            }
            if (listeners.isEmpty()) {
                LISTENERS.remove(event);
            }
        }
    }

    /** Removes listeners of the event for the given context, when it is a page context. */
    public static void o(Context context, String event, ICallback callback) {
        removeEventListener(context instanceof HummerContext ? (HummerContext) context : null, event, callback);
    }

    /** Removes every listener of a page context, when the page goes away. */
    public static void removeAll(HummerContext context) {
        synchronized (LISTENERS) {
            for (Iterator<List<Listener>> lists = LISTENERS.values().iterator(); lists.hasNext(); ) {
                List<Listener> listeners = lists.next();
                for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
                    if (it.next().context == context) {
                        it.remove();
                    }
                }
                if (listeners.isEmpty()) {
                    lists.remove();
                }
            }
        }
    }

    /** Triggers the event for every listener, and for the centre listener. */
    public static void triggerEvent(String event, Object value) {
        g(event, value);
        OnCenterEventListener center = centerEventListener;
        if (center != null) {
            center.a(event, value);
        }
    }

    /** Triggers the event for the listeners here only (an event from the centre listener's side). */
    public static void g(String event, Object value) {
        List<Listener> listeners;
        synchronized (LISTENERS) {
            List<Listener> current = LISTENERS.get(event);
            if (current == null) {
                return;
            }
            listeners = new ArrayList<>(current);
        }
        for (Listener listener : listeners) {
            listener.callback.call(value);
        }
    }

    /** Sets the centre listener. */
    public static void a(OnCenterEventListener listener) {
        centerEventListener = listener;
    }
}
