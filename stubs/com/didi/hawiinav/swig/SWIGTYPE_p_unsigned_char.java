package com.didi.hawiinav.swig;

/** An unsigned char buffer the engine would hand out; here its bytes are held as ints. */
public class SWIGTYPE_p_unsigned_char {
    final int[] values;

    public SWIGTYPE_p_unsigned_char(int[] values) {
        this.values = values;
    }
}
