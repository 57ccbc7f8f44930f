/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGLostVoice_tArray {
    private final RGLostVoice_t[] items;

    public RGLostVoice_tArray(int nelements) {
        items = new RGLostVoice_t[nelements];
    }

    public RGLostVoice_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGLostVoice_t value) {
        items[index] = value;
    }

    public RGLostVoice_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGLostVoice_tArray frompointer(RGLostVoice_t first) {
        RGLostVoice_tArray array = new RGLostVoice_tArray(1);
        array.items[0] = first;
        return array;
    }
}
