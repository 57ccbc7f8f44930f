package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.annotations.Subscriber;

/**
 * Reads a unified message class's {@link Subscriber} annotation: besides the topics and type the
 * envelope comes under, the unify id, the envelope type the class is for.
 */
public class UnifyAnnotationsInterpreter extends AnnotationsInterpreter {

    @Override
    public int explainUnifyId(Class<?> cls) {
        Subscriber subscriber = cls.getAnnotation(Subscriber.class);
        return subscriber != null ? subscriber.unifyId() : 0;
    }
}
