/*
 * Pairs a blue bubble's fixed text with the base resource id and status; the path is the base
 * string plus text and "|".
 */
package com.didi.map.base.bubble;

/**
 * 功能：蓝色气泡对应的option
 */
public class BlueBubbleBitmapOpt extends BaseBubbleBitmapOpt {
    private final String text;

    public BlueBubbleBitmapOpt(long bubbleStatus, String resId, String text) {
        super( resId, bubbleStatus );
        this.text = text;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + text + "|";
    }

    public String getText() {
        return text;
    }
}
