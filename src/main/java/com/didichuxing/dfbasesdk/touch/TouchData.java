package com.didichuxing.dfbasesdk.touch;

/**
 * One sample of a gesture: its action (down, move, up, cancel as {@link android.view.MotionEvent}
 * numbers them), where on the page's view it was in dp, its pressure and touch size, when it came
 * (ms since boot) and on which page.
 */
public class TouchData {
    public int action;
    public float x;
    public float y;
    public float pressure;
    public float size;
    public long time;
    public String page;
}
