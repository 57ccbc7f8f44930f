package com.didi.hawaii.mapsdkv2.core;

/** What a render heartbeat beats for: a frame is asked for. */
public interface RenderListener {
    void onRequestRender();
}
