package com.didi.beatles.im.event;

import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody;

/** The street view picture of an order status card is to be shown full size. */
public class IMViewStreetImageEvent {

    public final IMOrderStatusChangeBody body;

    public IMViewStreetImageEvent(IMOrderStatusChangeBody body) {
        this.body = body;
    }
}
