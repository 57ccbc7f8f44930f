package com.mivalio.alvilix.driver.bridge.manager.sound;

import com.mivalio.alvilix.driver.component.tts.TTSMessage;

/**
 * A speech engine with a queue: enqueue waits its turn (by priority), interrupt cuts off what is
 * being spoken. A category groups queued messages; setCategoryPriority moves a category's queued
 * messages ahead of the rest.
 */
public interface TTSEngine {

    boolean hasPendingSpeech();

    void interrupt(TTSMessage message);

    void pause();

    void resume();

    void enqueue(TTSMessage message);

    boolean isPlaying();

    void stop();

    void clearQueue();

    void removeCategory(int category);

    void remove(String content);

    int getQueueSize();

    /** Drops every queued message and cuts off the one being spoken. */
    void releaseQueue();

    void destory();

    void setCategoryPriority(int category);
}
