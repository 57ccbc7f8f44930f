/*
 * Picks an IInterpreter from a message class's type hierarchy, creating a new instance on every
 * call.
 */
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.UnifyMessage;

/**
 * 根据消息类型选择对应的解析器
 *
 */
public class InterpreterFactory {

    public static IInterpreter getInterpreter(Class<?> cls) {
        // UnifyMessage is tested first, so a class that is both kinds gets the unify interpreter;
        // any other class falls back to the base.
        if (UnifyMessage.class.isAssignableFrom(cls)) {
            return new UnifyAnnotationsInterpreter();
        }

        if (ExternalMessage.class.isAssignableFrom(cls)) {
            return new ExternalAnnotationsInterpreter();
        }
        return new AnnotationsInterpreter();
    }
}
