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

    // Callbacks that the driver app's TeleporterHelper overrides under these names, besides
    // onJoinChannelSuccess and onLeaveChannel; each is named by the event its log line names.
    // Nothing in this engine raises them.

    /** Rejoined the channel. */
    public void a(String s, String s1, int i) {
    }

    public void b(boolean flag, boolean flag1, String s) {
    }

    /** A user went offline. */
    public void d(String s, int i) {
    }

    /** A remote user's audio state changed (state, reason). */
    public void e(String s, int state, int reason, int i) {
    }

    /** A remote stream was removed. */
    public void f(String s, String s1, String s2) {
    }

    public void g(String s, String s1, boolean flag, String s2) {
    }

    /** A user joined. */
    public void h(String s, int i) {
    }

    /** A remote stream was added. */
    public void i(String s, String s1, String s2) {
    }

    /** The connection state changed (state, reason). */
    public void j(int state, int reason) {
    }

    /** Joining the channel failed (reason). */
    public void k(int reason, Throwable throwable) {
    }

    public void l(String s, String s1, boolean flag, String s2) {
    }

    /** The local audio state changed (state, error). */
    public void n(int state, int error) {
    }

    /** The connection was lost. */
    public void o(int i) {
    }
}
