package com.didi.hawiinav.swig;

/** A view over a buffer of the engine; reading past its end fails as reading past a C array would. */
public class char_p_Array {
    private final String[] items;

    public char_p_Array(int nelements) {
        items = new String[nelements];
    }

    private char_p_Array(String[] items) {
        this.items = items;
    }

    public String getitem(int index) {
        return items[index];
    }

    public void setitem(int index, String value) {
        items[index] = value;
    }

    public SWIGTYPE_p_p_char cast() {
        return new SWIGTYPE_p_p_char(items);
    }

    public static char_p_Array frompointer(SWIGTYPE_p_p_char pointer) {
        return new char_p_Array(pointer.values);
    }
}
