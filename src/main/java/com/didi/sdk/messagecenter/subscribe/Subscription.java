package com.didi.sdk.messagecenter.subscribe;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.ITransformer;
import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * One subscription: the subscriber, the message class it asked for, the channel type and topic
 * (and, for unified messages, the unify id) the class is received under, and the transformer and
 * handler the message goes through.
 */
public class Subscription {

    public final Object subscriber;
    public final String topic;
    public final int unifyId;
    public final String type;
    public final ITransformer transformer;
    public final IHandler handler;
    public final Class<? extends PushMessage> subscriberMessageClz;

    public Subscription(Object subscriber, String topic, int unifyId, String type, ITransformer transformer,
                        IHandler handler, Class<? extends PushMessage> subscriberMessageClz) {
        this.subscriber = subscriber;
        this.topic = topic;
        this.unifyId = unifyId;
        this.type = type;
        this.transformer = transformer;
        this.handler = handler;
        this.subscriberMessageClz = subscriberMessageClz;
    }
}
