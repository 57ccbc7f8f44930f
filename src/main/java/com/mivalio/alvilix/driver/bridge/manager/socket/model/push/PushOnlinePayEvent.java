package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

/** Push: the passenger paid an order online; feeType 2 is the order's fee. */
public class PushOnlinePayEvent {

    public long oid;
    public int feeType;
    public String content;
}
