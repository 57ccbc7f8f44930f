package com.didi.hummer.render.event.view;

/**
 * What script's "scroll" listener gets: the event type, the scroll phase (state), the offsets
 * scrolled so far and the last step (dx, dy), in script sizes, and when it happened.
 */
public class ScrollEvent {

    private String type;
    private int state;
    private float offsetX;
    private float offsetY;
    private float dx;
    private float dy;
    private long timestamp;

    public void setType(String type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
