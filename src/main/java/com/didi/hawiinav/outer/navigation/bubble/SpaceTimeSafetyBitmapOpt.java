/*
 * Holds the draw options for one bubble rect: the file list, a fixed file count, a two-value
 * offset and a direction index. loadBitmap reads these values back.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class SpaceTimeSafetyBitmapOpt extends BaseBubbleBitmapOpt {
    public int direction;
    public final int fileCount;
    /**
     * Always two entries; getOffset returns this array itself, not a copy.
     */
    public int[] offset = new int[2];

    public SpaceTimeSafetyBitmapOpt(long bubbleId, String classKey, int fileCount) {
        super(classKey, bubbleId);
        this.fileCount = fileCount;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public int[] getOffset() {
        return this.offset;
    }

    public void setOffset(int offsetLongitudinal, int offsetLateral) {
        this.offset[0] = offsetLongitudinal;
        this.offset[1] = offsetLateral;
    }

    public int getDirection() {
        return this.direction;
    }

    @Override
    public String getResourcePaths() {
        // Appends "camera|" to the base string form.
        return super.toString() + "camera|";
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
