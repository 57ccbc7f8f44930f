package com.didi.hawiinav.swig;

/** A view over a buffer of the engine; reading past its end fails as reading past a C array would. */
public class ng_charArray {
    private final int[] items;

    public ng_charArray(int nelements) {
        items = new int[nelements];
    }

    private ng_charArray(int[] items) {
        this.items = items;
    }

    public int getitem(int index) {
        return items[index];
    }

    public void setitem(int index, int value) {
        items[index] = value;
    }

    public SWIGTYPE_p_unsigned_char cast() {
        return new SWIGTYPE_p_unsigned_char(items);
    }

    public static ng_charArray frompointer(SWIGTYPE_p_unsigned_char pointer) {
        return new ng_charArray(pointer.values);
    }
}
