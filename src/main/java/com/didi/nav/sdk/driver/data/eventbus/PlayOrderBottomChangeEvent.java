/*
 * Event carrying the changed bottom height as a plain int, read with getBottomHeight.
 */
package com.didi.nav.sdk.driver.data.eventbus;

/**
 * 底部高度发生变化
 */
public class PlayOrderBottomChangeEvent {
    public int bottomHeight;

    public PlayOrderBottomChangeEvent(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public int getBottomHeight() {
        return bottomHeight;
    }
}
