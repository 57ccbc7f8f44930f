/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * A pointer to a pointer that an engine call would set (SWIG pointer_class); without the engine it stays empty.
 */
package com.didi.hawiinav.swig;

public class LinkBrief_t_pp {
    private LinkBrief_t value;

    public LinkBrief_t value() {
        return value;
    }

    public void assign(LinkBrief_t value) {
        this.value = value;
    }

    public LinkBrief_t_pp cast() {
        return this;
    }
}
