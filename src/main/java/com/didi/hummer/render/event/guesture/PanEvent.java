package com.didi.hummer.render.event.guesture;

import java.util.Map;

/**
 * What script's "pan" listener gets: the event type, the gesture phase (1 down, 2 moving, 3 up),
 * when it happened, and the step moved since the last event (deltaX, deltaY in script sizes).
 */
public class PanEvent {

    private String type;
    private int state;
    private long timestamp;
    private Map<String, Float> translation;

    /** The gesture phase. */
    public void a(int state) {
        this.state = state;
    }

    /** When it happened, in milliseconds. */
    public void b(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The event type (the listener's name). */
    public void d(String type) {
        this.type = type;
    }

    /** The step moved since the last event. */
    public void f(Map<String, Float> translation) {
        this.translation = translation;
    }
}
