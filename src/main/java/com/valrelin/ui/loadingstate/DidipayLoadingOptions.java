package com.valrelin.ui.loadingstate;

/**
 * How a loading drawable is painted: stroke width in pixels, stroke cap (1 = round, else butt)
 * and its colours; colors[0] is the spinning arc and the filled disc of the completion frame.
 */
public class DidipayLoadingOptions {
    public float strokeWidth;
    public int strokeCap;
    public int[] colors;

    public DidipayLoadingOptions(float strokeWidth, int strokeCap, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.strokeCap = strokeCap;
        this.colors = colors;
    }
}
