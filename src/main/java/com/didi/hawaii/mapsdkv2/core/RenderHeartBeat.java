package com.didi.hawaii.mapsdkv2.core;

/**
 * Asks its listener for a frame fps times a second while it runs: started once the base map is
 * made, paused and resumed with the host, stopped when the map goes.
 */
public interface RenderHeartBeat {
    void start(int fps);

    void setFps(int fps);

    void pause();

    void resume(int fps);

    void stop();
}
