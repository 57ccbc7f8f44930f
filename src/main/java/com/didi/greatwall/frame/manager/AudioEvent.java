/*
 * Carries one audio event's type string, exposed as a public field and a getter.
 */
package com.didi.greatwall.frame.manager;

/**
 * 音频事件
 */
public class AudioEvent {

    public String eventType;

    public AudioEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
