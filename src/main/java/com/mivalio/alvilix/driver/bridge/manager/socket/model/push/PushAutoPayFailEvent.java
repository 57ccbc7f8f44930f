package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

/** Push: the automatic payment of an order failed; content is the text to show. */
public class PushAutoPayFailEvent {

    public long oid;
    public String content;
}
