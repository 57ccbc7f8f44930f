package com.didi.common.map.model;

public final class MarkerInfoWindowOptions {
    public int maxWidth = 100000;
    public boolean visible = true;
    /**
     * Where the window stands over the marker (its bottom middle by default), and whether it
     * takes part in collision, at which priority.
     */
    public float anchorX = 0.5f;
    public float anchorY = 1f;
    public boolean infoWindowCollisionEnable;
    public int collisionPriority;

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
