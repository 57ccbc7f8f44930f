/*
 * Delegates both topic and type lookup unchanged to AnnotationsInterpreter, so it resolves
 * annotations exactly as the base does.
 */
package com.didi.sdk.messagecenter.interpreter;

import java.util.Set;

/**
 * 外部注册的消息解析
 *
 */
public class ExternalAnnotationsInterpreter extends AnnotationsInterpreter {

    @Override
    public Set<String> explainTopic(Class<?> cls) {
        return super.explainTopic(cls);
    }

    @Override
    public String explainType(Class<?> cls) {
        return super.explainType(cls);
    }
}
