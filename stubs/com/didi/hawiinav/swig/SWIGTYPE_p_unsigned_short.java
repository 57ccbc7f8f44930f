package com.didi.hawiinav.swig;

/** A wide-char (UTF-16) buffer the engine would hand out; here its units are held as ints. */
public class SWIGTYPE_p_unsigned_short {
    final int[] values;

    public SWIGTYPE_p_unsigned_short(int[] values) {
        this.values = values;
    }
}
