package com.didi.hawaii.mapsdkv2.core;

/**
 * A road's name along a stretch of a route, as the engine labels it: the stretch runs from point
 * startNum to point endNum of the route, the label in the given colour (the name's bytes as the
 * route server sent them).
 */
public final class RouteName {
    public final int startNum;
    public final int endNum;
    public final int color;
    public final byte[] name;

    public RouteName(int startNum, int endNum, int color, byte[] name) {
        this.startNum = startNum;
        this.endNum = endNum;
        this.color = color;
        this.name = name;
    }
}
