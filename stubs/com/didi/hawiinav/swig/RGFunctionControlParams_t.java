/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGFunctionControlParams_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGFunctionControlParams_t {
    private boolean fOpen;
    private RGFunctionConfigTypeEnum_t fType;

    public void setOpen(boolean value) {
        this.fOpen = value;
    }

    public void setType(RGFunctionConfigTypeEnum_t value) {
        this.fType = value;
    }
}
