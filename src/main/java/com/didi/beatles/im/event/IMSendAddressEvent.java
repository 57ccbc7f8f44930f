package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMAddress;

/** A place the user picked to send. */
public class IMSendAddressEvent {

    public final IMAddress address;

    public IMSendAddressEvent(IMAddress address) {
        this.address = address;
    }
}
