package com.didi.sdk.messagecenter.interpreter;

import java.util.Set;

/**
 * 注解解析
 *
 */
public interface IInterpreter {

    /**
     * 解析消息类对应的topic
     * @param cls
     * @return
     */
    Set<String> explainTopic(Class<?> cls);

    /**
     * 解析消息类对应的类型
     * @param cls
     * @return
     */
    String explainType(Class<?> cls);

    /**
     * 统一身份ID
     * @param cls
     * @return
     */
    int explainUnifyId(Class<?> cls);

}
