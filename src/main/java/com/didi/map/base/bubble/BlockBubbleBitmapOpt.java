/*
 * Holds a block bubble's fixed text, a public thumbnail URL and a settable block type that
 * defaults to 0, all read by BlockBubbleBitmapLoader.
 */
package com.didi.map.base.bubble;

/**
 * 功能：Block 气泡 drawBitmap 对应的 option对象
 */
public class BlockBubbleBitmapOpt extends BaseBubbleBitmapOpt {
    private final String text;

    public String thumbUrl;

    private int blockBubbleType = 0;

    public BlockBubbleBitmapOpt( String resId, long bubbleStatus, String text) {
        super(resId, bubbleStatus);
        this.text = text;
    }

    @Override
    public String getResourcePaths() {
        // Appends the text and a "|" to the base string, so two options that differ only in text
        // give different paths.
        return super.toString() + text + "|";
    }

    public String getText() {
        return text;
    }

    public void setBlockBubbleType(int blockBubbleType) {
        this.blockBubbleType = blockBubbleType;
    }

    public int getBlockBubbleType() {
        return blockBubbleType;
    }
}
