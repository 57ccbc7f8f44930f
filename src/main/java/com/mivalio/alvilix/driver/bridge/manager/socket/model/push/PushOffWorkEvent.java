package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

/** Push: the server took the driver off line; content tells why. */
public class PushOffWorkEvent {

    public String content;
}
