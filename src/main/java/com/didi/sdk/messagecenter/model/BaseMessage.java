package com.didi.sdk.messagecenter.model;

import com.squareup.wire.Message;

/**
 * A message received over the long connection: the pushed bytes and, when a subclass names a
 * protobuf type as its type argument, those bytes parsed into it.
 */
public class BaseMessage<T extends Message> extends PushMessage {

    public T msg;
    public byte[] raw;
}
