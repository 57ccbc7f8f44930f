/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * A pointer to a pointer that an engine call would set (SWIG pointer_class); without the engine it stays empty.
 */
package com.didi.hawiinav.swig;

public class ng_uint64_pp {
    private java.math.BigInteger value;

    public java.math.BigInteger value() {
        return value;
    }

    public void assign(java.math.BigInteger value) {
        this.value = value;
    }

    public ng_uint64_pp cast() {
        return this;
    }
}
