/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class string_tArray {
    private final String[] items;

    public string_tArray(int nelements) {
        items = new String[nelements];
    }

    public String getitem(int index) {
        return items[index];
    }

    public void setitem(int index, String value) {
        items[index] = value;
    }

    public String cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static string_tArray frompointer(String first) {
        string_tArray array = new string_tArray(1);
        array.items[0] = first;
        return array;
    }
}
