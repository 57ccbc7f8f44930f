package com.didi.sdk.messagecenter;

import com.didi.sdk.messagecenter.adapter.PushListenerAdapter;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Store for subscription relations 
 */
class SubscribeStore implements IStore {

    /**
     * <Message, List<PushListenerAdapter>>
     * All registered listeners per message type
     */
    private final Map<Class<? extends PushMessage>, CopyOnWriteArrayList<PushListenerAdapter>> mSubscriptionsByEventType = new HashMap<>();

    /**
     * <Subscriber, Message>
     * All of registered message in the object
     */
    private final Map<Object, List<Class<? extends PushMessage>>> mTypesBySubscriber = new HashMap<>();

    public SubscribeStore() {}

    /**
     * Adds a new {@link Subscription} and registers its message type for the subscriber
     * @param subscriber
     * @param subscription
     */
    @Override
    public synchronized void add(Object subscriber, Subscription subscription) {
        // Every method is synchronized, so the two maps stay consistent with each other across
        // threads.
        Class<? extends PushMessage> eventType;

        eventType = subscription.subscriberMessageClz;
        CopyOnWriteArrayList<PushListenerAdapter> subscriptions = mSubscriptionsByEventType.get(eventType);

        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<>();
            mSubscriptionsByEventType.put(eventType, subscriptions);
        }
        // Duplicate subscriptions are not merged; adding the same type twice gives two adapters,
        // and both are called.
        subscriptions.add(new PushListenerAdapter(subscription));

        List<Class<? extends PushMessage>> subscribedEvents = mTypesBySubscriber.get(subscriber);
        if (subscribedEvents == null) {
            subscribedEvents = new ArrayList<>();
            mTypesBySubscriber.put(subscriber, subscribedEvents);
        }
        // A type may appear more than once in this list, once per topic the subscriber added.
        subscribedEvents.add(eventType);
    }

    @Override
    public synchronized boolean isSubscribed(Object subscriber) {
        return mTypesBySubscriber.containsKey(subscriber);
    }

    /**
     * remove object
     * @param subscriber
     * @return
     */
    @Override
    public synchronized boolean remove(Object subscriber) {
        List<Class<? extends PushMessage>> subscribedTypes = mTypesBySubscriber.get(subscriber);
        if (subscribedTypes != null) {
            // If a type appears twice in the list, unsubscribeByEventType runs twice; the second
            // pass finds nothing left to remove.
            for (Class<?> eventType : subscribedTypes) {
                unsubscribeByEventType(subscriber, eventType);
            }
            mTypesBySubscriber.remove(subscriber);
            return true;
        } else {
            // The message is built but never logged; an unknown subscriber simply yields false.
            StringBuilder append = new StringBuilder().append("Subscriber to unregister was not registered :");
            Class<?> cls = subscriber.getClass();
            append.append(cls);
            return false;
        }
    }

    /**
     * remove object by message
     * @param subscriber  Subscriber
     * @param messageClass push message class
     * @return
     */
    @Override
    public synchronized boolean removeMessage(Object subscriber, Class<? extends PushMessage> messageClass) {
        List<Class<? extends PushMessage>> subscribedTypes = mTypesBySubscriber.get(subscriber);
        if (subscribedTypes != null) {
            // List.remove(Object) drops only the first match, so it is repeated until no entry for
            // the type is left when several topics were added.
            while (subscribedTypes.remove(messageClass)) { }
            // Even so, every adapter of this subscriber for the type is removed and released here.
            unsubscribeByEventType(subscriber, messageClass);

            if (subscribedTypes.isEmpty()) {
                mTypesBySubscriber.remove(subscriber);
            }
            return true;
        }

        new StringBuilder().append("Subscriber to unregister was not registered :").append(subscriber.getClass());
        return false;
    }

    /**
     * remove and release the subscriber's listeners for the message type
     * @param subscriber
     * @param eventType
     */
    private void unsubscribeByEventType(Object subscriber, Class<?> eventType) {
        List<PushListenerAdapter> subscriptions = mSubscriptionsByEventType.get(eventType);
        if (subscriptions != null) {
            int size = subscriptions.size();
            for (int i = 0; i < size; i++) {
                PushListenerAdapter subscription = subscriptions.get(i);
                // Subscribers are matched by identity, not equals, so an equal but different
                // object keeps its listeners.
                if (subscription.subscription != null && subscription.subscription.subscriber == subscriber) {
                    subscriptions.remove(i);
                    subscription.release();
                    // Stepping back the index and size after a removal keeps the next element from
                    // being skipped as the list shifts.
                    i--;
                    size--;
                }
            }
        }
    }
}
