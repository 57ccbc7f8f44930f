/*
 * Plain rectangle of four public ints, with a factory and two text forms.
 */
package com.didi.safety.onesdk;

import com.didichuxing.dfbasesdk.utils.GsonUtils;

public class DetectRegion {

    public int width;

    public int left;

    public int height;

    public int top;

    public static DetectRegion create(int width, int left, int height, int top) {
        DetectRegion region = new DetectRegion();
        region.width = width;
        region.left = left;
        region.height = height;
        region.top = top;

        return region;
    }

    public String toCsv() {
        // The order differs from create's arguments: create(100, 10, 50, 20).toCsv() gives
        // "10,20,100,50", that is left, top, width, height.
        return left + "," + top + "," + width + "," + height;
    }

    @Override
    public String toString() {
        return GsonUtils.toJsonOption(this, true);
    }
}
