/*
 * Forwards each incoming video frame first to a replaceable target sink and then to an optional
 * listener. Every method locks the same instance, so setTarget, setListener and dispose cannot run
 * in the middle of a delivery.
 */
package com.didichuxing.mlcp.drtc.sdk;

import com.didichuxing.mlcp.drtc.interfaces.ISinkFrameCallbacks;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class ProxyVideoSink implements VideoSink {
    public VideoSink target;
    public ISinkFrameCallbacks listener;

    @Override
    synchronized public void onFrame(VideoFrame frame) {
        if (target != null) {
            target.onFrame(frame);
        }
        if (listener != null) {
            listener.onFrame(frame);
        }
    }

    synchronized public void setTarget(VideoSink target) {
        this.target = target;
    }

    synchronized public void setListener(ISinkFrameCallbacks listener) {
        this.listener = listener;
    }

    synchronized public void dispose() {
        this.target = null;
        this.listener = null;
    }
}
