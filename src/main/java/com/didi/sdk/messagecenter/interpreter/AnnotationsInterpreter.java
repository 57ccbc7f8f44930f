package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads a message class's {@link Subscriber} annotation: its topics and its channel type. A class
 * without one has no topic; an external message class without one is received from every channel
 * outside the long connection.
 */
public class AnnotationsInterpreter implements IInterpreter {

    @Override
    public Set<String> explainTopic(Class<?> cls) {
        Set<String> topics = new HashSet<>();
        Subscriber subscriber = cls.getAnnotation(Subscriber.class);
        if (subscriber != null) {
            for (int topic : subscriber.topicInt()) {
                topics.add(String.valueOf(topic));
            }
        }
        return topics;
    }

    @Override
    public String explainType(Class<?> cls) {
        Subscriber subscriber = cls.getAnnotation(Subscriber.class);
        if (subscriber != null) {
            return subscriber.type().getName();
        }
        return ExternalMessage.class.isAssignableFrom(cls) ? DPushType.EXTERNAL_PUSH.getName() : null;
    }

    /** Only unified messages have a unify id. */
    @Override
    public int explainUnifyId(Class<?> cls) {
        return 0;
    }
}
