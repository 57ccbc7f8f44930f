package com.mivalio.alvilix.driver.bridge.manager.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The older version's event bus: EventBus 2's default bus, whose subscribers receive events in
 * their public onEvent (posting thread) and onEventMainThread (main thread) methods.
 */
public class EventBusHelper {

    /** Registers the subscriber once; registering it again changes nothing. */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
