package com.weltetor.foundation.teleporterclient.lib.model;

/**
 * 通话统计，随 onRtcStats 与 onLeaveChannel 回调。
 */
public class RtcStats {
    /** How long the room was joined, in seconds. */
    public int totalDuration;
}
