package com.didi.common.map.model;

public final class MarkerInfoWindowOptions {
    public int maxWidth = 100000;
    public boolean visible = true;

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
