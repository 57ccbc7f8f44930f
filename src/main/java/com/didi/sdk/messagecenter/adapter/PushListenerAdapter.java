package com.didi.sdk.messagecenter.adapter;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.deserializer.Deserializer;
import com.didi.sdk.messagecenter.deserializer.DeserializerFactory;
import com.didi.sdk.messagecenter.dispatcher.IPushListener;
import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.messagecenter.util.MCUtils;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

/**
 * Joins one {@link Subscription} to its channel: a long-connection subscription listens on
 * DPushManager under its topic, any other on PushDispatchManager under its channel type. A push
 * that arrives is turned into the subscribed class, passed through the transformer if there is
 * one, and handed to the handler. Created when the subscription is stored, released when it is
 * removed.
 */
public class PushListenerAdapter implements DPushLisenter, IPushListener {

    public final Subscription subscription;
    private final DPushType pushType;
    private final boolean external;

    public PushListenerAdapter(Subscription subscription) {
        this.subscription = subscription;
        this.pushType = MCUtils.getPushType(subscription.type);
        this.external = MCUtils.isExternalPush(subscription.type);
        if (external) {
            PushDispatchManager.getInstance().registerPush(this);
        } else {
            DPushManager.getInstance().registerPush(this);
        }
    }

    public void release() {
        if (external) {
            PushDispatchManager.getInstance().unregisterPush(this);
        } else {
            DPushManager.getInstance().unregisterPush(this);
        }
    }

    @Override
    public String topic() {
        return subscription.topic;
    }

    @Override
    public DPushType pushType() {
        return pushType;
    }

    /** A push over the long connection. */
    @Override
    public void pushBody(DPushBody body) {
        if (body == null) {
            return;
        }
        PushMessage message = deserialize(body.getData());
        // A unified subscription takes only the envelopes of its own unify type.
        if (message instanceof UnifyMessage && subscription.unifyId > 0) {
            Integer msgType = ((UnifyMessage) message).msgType;
            if (msgType == null || msgType != subscription.unifyId) {
                return;
            }
        }
        deliver(message);
    }

    /** A push from a channel outside the long connection. */
    @Override
    public void pushBody(String body, ExternalMessage.Action action, String type) {
        if (body == null) {
            return;
        }
        PushMessage message = deserialize(body.getBytes());
        if (message instanceof ExternalMessage) {
            ((ExternalMessage) message).type = type;
            ((ExternalMessage) message).action = action;
        }
        deliver(message);
    }

    @SuppressWarnings("unchecked")
    private PushMessage deserialize(byte[] data) {
        Deserializer deserializer = DeserializerFactory.getDeserializer(subscription.subscriberMessageClz,
                TextUtils.isEmpty(subscription.type) ? "" : subscription.type);
        return deserializer.deserialize(data, subscription.subscriberMessageClz);
    }

    @SuppressWarnings("unchecked")
    private void deliver(PushMessage message) {
        if (message == null) {
            MLog.w("PushListenerAdapter: no " + subscription.subscriberMessageClz + " from the push");
            return;
        }
        if (subscription.transformer != null) {
            message = subscription.transformer.transform(message);
        }
        subscription.handler.handle(message);
    }
}
