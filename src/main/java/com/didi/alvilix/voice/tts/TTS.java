/*
 * Contract for a queued text-to-speech player: playing or queuing content, stopping, pausing,
 * removing items by text or tag, and reporting engine and queue state.
 */
package com.didi.alvilix.voice.tts;

public interface TTS {

    void init();

    void setErrorListener(TTSErrorListener errorListener);

    void play(TtsContent text);

    void enqueue(TtsContent content);

    boolean isPlaying();

    void stop();

    void pause();

    void resume();

    void destory();

    void clear();

    boolean isEngineReady();

    void remove(String text);

    void removeById(int id);

    void stopContent(int id);

    int getQueueSize();
}
