package com.weltetor.foundation.teleporterclient;

import com.weltetor.foundation.teleporterclient.lib.IEventHandler;
import com.weltetor.foundation.teleporterclient.lib.model.RtcStats;

/**
 * 事件回调接口类，用户可根据需求重写特定方法，无需实现所有方法。
 */
public abstract class ITeleporterEventHandler implements IEventHandler {


    @Override
    public void onPeerMessage(String peerId, String data, int length) {

    }

    @Override
    public void onRtcStats(RtcStats stats) {

    }

    @Override
    public void onPeerStatus(String userId, int status) {

    }

    @Override
    public void onPeerMediaStatus(String userId, int mediaType, int mediaSubType, int status) {

    }

    @Override
    public void onPeerVolume(String peerId, int volume) {

    }

    @Override
    public void onStreamStatus(int streamId, int status) {

    }

    @Override
    public void onErrorWithCause(int errorCode, Throwable cause) {

    }

    @Override
    public void onPeerEvent(String peerId, String data, int length) {

    }

    @Override
    public void onNetworkQuality(int peerId, int quality) {

    }

    @Override
    public void onCodeStatus(int status) {

    }
}
