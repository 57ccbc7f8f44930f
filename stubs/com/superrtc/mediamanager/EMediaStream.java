package com.superrtc.mediamanager;

/**
 * Stand-in for the A/V SDK's media stream (native media engine, not served): a handle that the
 * call manager publishes or subscribes. None is ever created here, as no engine produces streams.
 */
public class EMediaStream {
}
