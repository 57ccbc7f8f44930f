/*
 * Wraps the process-wide default EventBus in static helpers for posting events now or after a
 * delay on the main thread, looking up and removing sticky events, checking for subscribers, and
 * registering subscribers. Registration only goes ahead when the subscriber's class has a public
 * method whose name starts with EVENT_PREFIX. Every helper goes through getEventBus, so all of
 * them share one bus instance.
 */
package com.didi.alvilix.driver.base.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.didi.alvilix.driver.base.log.DJLog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件通信
 */
public class EventManager {
    public static final String EVENT_PREFIX = "onEvent";

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static <T> T getStickyEvent(Class<T> eventType) {
        return getEventBus().getStickyEvent(eventType);
    }

    /**
     * A null event is not posted; it is logged with a new NullPointerException so the log carries
     * a stack trace.
     */
    public static void post(Object event) {
        if (event != null) {
            getEventBus().post(event);
        } else {
            DJLog.e("Test", "object can not be null.", new NullPointerException());
        }
    }

    /**
     * 不支持粘性事件,支持延时发送
     */
    public static void postDelayed2(final Object event, long ms){
        // The Handler is bound to the main looper, so the event is posted on the main thread after
        // ms milliseconds whatever thread calls this. The null check in post still applies when
        // the Runnable runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        },ms);
    }

    public static void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

    public static void register(Object subscriber) {
        // Registers a subscriber once at most, and only if hasOnEventMethod finds a matching name;
        // otherwise the call does nothing.
        if (!getEventBus().isRegistered(subscriber) && EventManager.hasOnEventMethod(subscriber.getClass())) {
            getEventBus().register(subscriber);
        }
    }

    public static void unregisterIfRegistered(Object subscriber) {
        if (getEventBus().isRegistered(subscriber) && EventManager.hasOnEventMethod(subscriber.getClass())) {
            getEventBus().unregister(subscriber);
        }
    }

    public static <T> T removeStickyEvent(Class<T> eventType) {
        return getEventBus().removeStickyEvent(eventType);
    }

    public static boolean hasSubscriber(Object eventType) {
        // Accepts either a Class or an event instance; an instance is reduced to its runtime class
        // before the lookup.
        return getEventBus().hasSubscriberForEvent(eventType instanceof Class ? (Class<?>) eventType : eventType.getClass());
    }

    /**
     * 对象是否含有以onEvent前缀命名的方法
     */
    public static boolean hasOnEventMethod(Class clazz) {
        // getMethods returns public methods only, including inherited ones, so a non-public
        // onEvent method does not count.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            if (methodName.startsWith(EVENT_PREFIX)) {
                return true;
            }
        }
        return false;
    }
}
