/*
 * Event wrapping a raw byte array; getData returns that same array, uncopied.
 */
package com.didi.nav.sdk.driver.data.eventbus;

public class TrafficDataForPushEvent {
    public byte[] data;

    public TrafficDataForPushEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
