package com.didi.map.base.bubble;

/**
 * 功能：红绿灯气泡对应的option: the seconds left (content), the light's picture frame (count)
 * and the light's direction.
 */
public class TrafficLightBitmapOpt extends BaseBubbleBitmapOpt {

    private final String content;

    private final int count;

    private final int direction;

    public TrafficLightBitmapOpt(String resId, long bubbleId, String content, int count, int direction) {
        super(resId, bubbleId);
        this.content = content;
        this.count = count;
        this.direction = direction;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + content + "|" + count + "|" + direction + "|";
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getDirection() {
        return direction;
    }
}
