/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * A pointer to a pointer that an engine call would set (SWIG pointer_class); without the engine it stays empty.
 */
package com.didi.hawiinav.swig;

public class ng_char_pp {
    private SWIGTYPE_p_unsigned_char value;

    public SWIGTYPE_p_unsigned_char value() {
        return value;
    }

    public void assign(SWIGTYPE_p_unsigned_char value) {
        this.value = value;
    }

    public ng_char_pp cast() {
        return this;
    }
}
