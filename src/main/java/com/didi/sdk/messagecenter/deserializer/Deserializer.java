package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 *  interface of all deserializers, they are all converting a byte array to a Java object
 *  of given class type.
 *
 *  <T> RegisteredMessage type of given subscribing annotated by @@Subscriber.
 *
 */
public interface Deserializer<T extends PushMessage> {

    /**
     * Returns an instance of clazz built from data, or null when it cannot be built.
     */
    T deserialize(byte[] data, Class<T> clazz);

}
