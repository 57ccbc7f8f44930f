package com.didi.sdk.messagecenter.annotations;

import com.didi.sdk.push.manager.DPushType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  a subscriber receive pushed messages with specified topics
 *
 *  e.g. @Subscriber(topicInt = {123, 456}, type = DPushType.TENCENT_PUSH)
 *       public class CommonSub extends OmegaSubscriber<MessageType> { ... }
 *
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {

    /**
     *  @return topics of the subscriber
     */
    int[] topicInt() default {};

    /**
     *  @return push type of the subscriber
     */
    DPushType type() default DPushType.TENCENT_PUSH;

    /**
     *  @return for a unified message, the envelope type (msg_type) the subscriber is for
     */
    int unifyId() default 0;
}
