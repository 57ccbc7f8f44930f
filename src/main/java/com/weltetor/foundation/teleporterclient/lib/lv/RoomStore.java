package com.weltetor.foundation.teleporterclient.lib.lv;

import com.weltetor.foundation.teleporterclient.lib.model.Peer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 多人音视频通信状态：所在房间与房间内的成员，按加入顺序。
 */
public class RoomStore {
    private String roomId;
    private final Map<String, Peer> peers = new LinkedHashMap<>();

    public synchronized void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public synchronized void addPeer(Peer peer) {
        peers.put(peer.getId(), peer);
    }

    public synchronized void removePeer(String peerId) {
        peers.remove(peerId);
    }

    public synchronized void clearPeers() {
        peers.clear();
    }

    public synchronized List<Peer> getPeerList() {
        return new ArrayList<>(peers.values());
    }
}
