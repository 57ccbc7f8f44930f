package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 *  placeholder for a json deserializer, always returns null
 *
 *  todo: to add
 *
 */
public class GsonDeserializer implements Deserializer<PushMessage> {

    /**
     * Every input yields null, so messages routed here are dropped.
     */
    @Override
    public PushMessage deserialize(byte[] data, Class<PushMessage> clazz) {
        return null;
    }

}
