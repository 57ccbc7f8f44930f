package com.didi.nav.sdk.common.navigation.event;

/**
 * The route line's margins the navigation just set (left, right, top, bottom, in pixels), and
 * whether the crossing picture (big mode) was showing then.
 */
public class OnLineMarginChangedEvent {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;
    public final boolean isBigMode;

    public OnLineMarginChangedEvent(int left, int right, int top, int bottom, boolean isBigMode) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.isBigMode = isBigMode;
    }
}
