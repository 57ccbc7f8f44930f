package com.didi.map.base.bubble;

/**
 * An overlay of a bubble that has no picture of its own: it only keeps its room on the map (a
 * camera's speed limit beside its camera bubble, for instance), so its loader draws nothing.
 */
public class NullBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    public NullBubbleBitmapOpt(String resId, long bubbleId) {
        super(resId, bubbleId);
    }

    @Override
    public String getResourcePaths() {
        // one key per bubble, so two bubbles' empty overlays are kept apart
        return getResId() + "|" + getBubbleId();
    }
}
