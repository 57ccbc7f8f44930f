package com.didi.map.outer.model;

/** A {@link MapGestureListener} that lets every gesture through; override the ones to handle. */
public class MapGestureListenerAdapter implements MapGestureListener {

    @Override
    public boolean onDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public void onMapStable() {
    }
}
