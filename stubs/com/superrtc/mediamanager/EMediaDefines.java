package com.superrtc.mediamanager;

/**
 * Stand-in for the A/V SDK's media definitions (native media engine, not served): the kinds of
 * stream a call carries, a camera's or a shared screen's.
 */
public final class EMediaDefines {
    private EMediaDefines() {
    }

    public enum EMediaStreamType {
        EMSTREAM_TYPE_NORMAL,
        EMSTREAM_TYPE_DESKTOP
    }
}
