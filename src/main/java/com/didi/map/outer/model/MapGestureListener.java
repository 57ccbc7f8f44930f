/*
 * Callbacks for map touch gestures, each given screen x and y and returning a boolean, plus
 * onMapStable, which takes no arguments and returns nothing.
 */
package com.didi.map.outer.model;

public interface MapGestureListener {
    public boolean onDown(float x, float y);

    public boolean onUp(float x, float y);

    public boolean onSingleTap(float x, float y);

    public boolean onDoubleTap(float x, float y);

    public boolean onScroll(float x, float y);

    public boolean onFling(float x, float y);

    public boolean onLongPress(float x, float y);

    public void onMapStable();
}
