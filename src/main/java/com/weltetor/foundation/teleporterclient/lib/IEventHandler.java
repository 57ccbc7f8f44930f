package com.weltetor.foundation.teleporterclient.lib;

import com.weltetor.foundation.teleporterclient.lib.model.RtcStats;

/**
 * 房间事件回调：RoomClient 把房间、成员与媒体的变化通知给它。
 */
public interface IEventHandler {

    void onJoinChannelSuccess(String roomId, String peerId, int elapsed);

    void onLeaveChannel(RtcStats stats);

    void onPeerMessage(String peerId, String data, int length);

    void onRtcStats(RtcStats stats);

    void onPeerStatus(String userId, int status);

    void onPeerMediaStatus(String userId, int mediaType, int mediaSubType, int status);

    void onPeerVolume(String peerId, int volume);

    void onStreamStatus(int streamId, int status);

    void onErrorWithCause(int errorCode, Throwable cause);

    void onPeerEvent(String peerId, String data, int length);

    void onNetworkQuality(int peerId, int quality);

    void onCodeStatus(int status);
}
