package com.didi.hawiinav.swig;

/** A view over a buffer of the engine; reading past its end fails as reading past a C array would. */
public class ng_wcharArray {
    private final int[] items;

    public ng_wcharArray(int nelements) {
        items = new int[nelements];
    }

    private ng_wcharArray(int[] items) {
        this.items = items;
    }

    public int getitem(int index) {
        return items[index];
    }

    public void setitem(int index, int value) {
        items[index] = value;
    }

    public SWIGTYPE_p_unsigned_short cast() {
        return new SWIGTYPE_p_unsigned_short(items);
    }

    public static ng_wcharArray frompointer(SWIGTYPE_p_unsigned_short pointer) {
        return new ng_wcharArray(pointer.values);
    }
}
