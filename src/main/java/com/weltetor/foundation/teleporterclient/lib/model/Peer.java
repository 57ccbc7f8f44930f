package com.weltetor.foundation.teleporterclient.lib.model;

/**
 * 房间内的一个用户。
 */
public class Peer {
    private final String id;
    private final String displayName;

    public Peer(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }
}
