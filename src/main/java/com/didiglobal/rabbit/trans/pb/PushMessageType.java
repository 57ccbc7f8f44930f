package com.didiglobal.rabbit.trans.pb;

import com.squareup.wire.ProtoEnum;

/**
 * The app-push types of the long connection that the network layer listens on: a backend's answer
 * to a request sent over the long connection comes as an app push of this type.
 */
public enum PushMessageType implements ProtoEnum {
    kPushMessageTypeTransBackendRsp(0x0500);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
