/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class ng_uint64Array {
    private final java.math.BigInteger[] items;

    public ng_uint64Array(int nelements) {
        items = new java.math.BigInteger[nelements];
    }

    public java.math.BigInteger getitem(int index) {
        return items[index];
    }

    public void setitem(int index, java.math.BigInteger value) {
        items[index] = value;
    }

    public java.math.BigInteger cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static ng_uint64Array frompointer(java.math.BigInteger first) {
        ng_uint64Array array = new ng_uint64Array(1);
        array.items[0] = first;
        return array;
    }
}
