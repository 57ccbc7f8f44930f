/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGRouteRequestOption_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGRouteRequestOption_t {
    private RGRouteRequestOptionEnum fRoute_scene_type;

    public void setRoute_scene_type(RGRouteRequestOptionEnum value) {
        this.fRoute_scene_type = value;
    }
}
