/*
 * Pairs an illegal-parking bubble's fixed text with the base resource id and status; the path is
 * the base string plus text and "|".
 */
package com.didi.map.base.bubble;

public class IllegalParkBubbleBitmapOpt extends BaseBubbleBitmapOpt {
    private final String text;

    public IllegalParkBubbleBitmapOpt(String resId, long bubbleStatus, String text) {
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
