/*
 * Pools map gesture events: obtain() pops a recycled instance from a static stack (sPool, chained
 * through next) or makes a new one. recycle() clears the instance and pushes it back while the
 * stack holds fewer than MAX_POOL_SIZE entries. POOL_LOCK guards sPool and sPoolSize across
 * threads. Callers should fill fields through obtain(x, y, type, data) or obtainOfType, because
 * plain obtain() returns an instance in whatever state the pool left it.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Gesture
{
    public static final int TYPE_FLING = 23;
    public static final int TYPE_ZOOM = 32;
    public static final int TYPE_ROTATE = 33;
    public static final int TYPE_TILT = 34;
    public static final int TYPE_SINGLE_TAP = 35;
    public static final int TYPE_LONG_PRESS = 36;

    public float x;
    public float y;
    public int type;
    public PointF startPoint;
    public PointF endPoint;
    public double velocityX;
    public double velocityY;
    public GLOverlayView overlayView;
    @Nullable
    public Object data;

    /**
     * True while the instance sits in the pool; recycle() returns at once when it is set, so the
     * stack never holds the same object twice.
     */
    public boolean recycled;
    /**
     * Link to the next pooled gesture while pooled; obtain(x, y, type, data) clears it on reuse.
     */
    @Nullable
    public Gesture next;

    public static final int MAX_POOL_SIZE = 5;
    @NonNull
    public static final Object POOL_LOCK = new Object();
    @Nullable
    public static Gesture sPool;
    public static int sPoolSize;

    public static final int TYPE_DOWN = 0;
    public static final int TYPE_UP = 1;
    public static final int TYPE_MOVE = 2;
    public static final int TYPE_CANCEL = 6;
    public static final int TYPE_POINTER_DOWN = 5;
    public static final int TYPE_POINTER_UP = 8;

    /**
     * 双击
     */
    public static final int TYPE_DOUBLE_TAP = 17;

    /**
     * 拖拽
     */
    public static final int TYPE_DRAG = 18;

    public static final int TYPE_PAN = 19;

    public static final int TYPE_FLING_END = 20;

    public static final int TYPE_ZOOM_END = 21;

    public static final int TYPE_SCROLL = 22;

    public Gesture(float x, float y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.recycled = false;
    }

    public GLOverlayView getOverlayView() {
        return overlayView;
    }

    public void setOverlayView(GLOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Nullable
    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void recycle() {
        if (recycled)
            return;
        synchronized (POOL_LOCK) {
            // When five gestures are already pooled, this one is left unchanged and unpooled: it
            // is not marked recycled and its fields are kept.
            if (sPoolSize < MAX_POOL_SIZE) {
                ++sPoolSize;
                next = sPool;
                // x, y and type are not cleared here; obtain(x, y, type, data) overwrites them on
                // reuse.
                data = null;
                startPoint = null;
                endPoint = null;
                velocityX = 0.0;
                velocityY = 0.0;
                overlayView = null;
                sPool = this;
                recycled = true;
            }
        }
    }

    /**
     * A popped instance still has recycled set and next pointing into the pool.
     */
    @NonNull
    public static Gesture obtain() {
        final Gesture fromPool;
        synchronized (POOL_LOCK) {
            fromPool = sPool;
            if (fromPool != null) {
                // With two pooled gestures A -> B, taking A leaves sPool at B and sPoolSize at 1.
                sPool = fromPool.next;
                --sPoolSize;
            } else {
                return new Gesture();
            }
        }
        return fromPool;
    }

    @NonNull
    public static Gesture obtain(float x, float y, int type, Object data) {
        final Gesture gesture = obtain();
        // Unlinks the reused gesture from the pool chain and clears recycled, so it can be
        // recycled again.
        gesture.next = null;
        gesture.x = x;
        gesture.y = y;
        gesture.type = type;
        gesture.data = data;
        gesture.recycled = false;
        return gesture;
    }

    /**
     * Sets x and y to 0 for gestures that carry no position.
     */
    @NonNull
    public static Gesture obtainOfType(int type, Object data) {
        return obtain(0.0F, 0.0F, type, data);
    }

    public Gesture() {
    }
}
