package com.didichuxing.mlcp.drtc.interfaces;

import java.math.BigInteger;

/**
 * Stand-in for the DRTC SDK (outside real-time call engine, not served): what a call reports to
 * its listeners. The render and camera events have no-op defaults, as not every listener hears them.
 */
public interface CallingServiceListener extends IListener {
    void onConnectEstablish(boolean isPlaying, int connectTime);

    void onNewRemoteFeedWithCount(String publisherName, BigInteger feedId, int count);

    /** The same arrival, without the feed's user id (a SIP call's far end has none). */
    default void onNewRemoteFeedWithCount(String publisherName, int count) {
    }

    void onRemoteFeedLeaveWithCount(String feedId, int count);

    void onJoinFailed(String reason);

    void onSessionDestroy();

    void onReconnecting(int retryCount);

    void onReconnected();

    void onDisconnectedByError();

    void onNetworkQuality(int quality);

    default void onCameraNoPermission() {
    }

    default void onRemoteRenderFirstFrame() {
    }

    default void onLocalRenderFirstFrame() {
    }
}
