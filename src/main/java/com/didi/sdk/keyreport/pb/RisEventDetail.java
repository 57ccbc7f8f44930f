package com.didi.sdk.keyreport.pb;

import com.squareup.wire.Message;

/**
 * A risk event's detail as the risk SDK hands it to the event popup (a protobuf message, read
 * with Wire).
 */
public final class RisEventDetail extends Message {

    @Override
    public boolean equals(Object other) {
        return other instanceof RisEventDetail;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
