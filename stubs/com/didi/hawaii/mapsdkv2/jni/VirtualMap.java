package com.didi.hawaii.mapsdkv2.jni;

import com.didi.hawaii.mapsdkv2.MapRender;
import com.didi.hawaii.mapsdkv2.core.VirtualMapDelegate;

/**
 * Stand-in for the native map engine's virtual map (a second map the engine keeps over the
 * world and business handles, fed the base map's taps, moves, scale and locator). The engine
 * can't be had here: this one keeps only its handles and size, counts what it is fed and hands
 * out no native map (0).
 */
public class VirtualMap {
    public final long world;
    public final long business;
    public final int width;
    public final int height;
    /** How many events (taps, moves, scale and locator changes) it was fed. */
    public int events;
    public boolean destroyed;

    public VirtualMap(long world, long business, MapRender render, VirtualMapDelegate delegate,
                      int width, int height) {
        this.world = world;
        this.business = business;
        this.width = width;
        this.height = height;
    }

    public long getMap() {
        return 0;
    }

    public void destroy() {
        destroyed = true;
    }

    public void RaiseOnTap(float x, float y) {
        events++;
    }

    public void RaiseOnMove(float x, float y) {
        events++;
    }

    public void RaiseOnLocatorPositionChange(double lng, double lat) {
        events++;
    }

    public void RaiseOnLocatorAngleChange(float angle) {
        events++;
    }

    public void OnScaleChange(float scale) {
        events++;
    }
}
