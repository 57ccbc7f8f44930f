package com.didi.map.sdk.assistant.recordsource;

public interface VoiceDataSource {
    void start();
    /**
     * Returns one 16 kHz PCM frame, or null when no data is available.
     */
    byte[] fetchPcm16kVoiceFrame();
    void stop();
    void resume();//resume paused states
    /**
     * pause and resume keep the source alive, while stop ends it.
     */
    void pause();//pause general states(which maybe indicates has interaction)
}
