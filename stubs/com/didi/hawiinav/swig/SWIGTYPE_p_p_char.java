package com.didi.hawiinav.swig;

/** An array of C strings the engine would hand out. */
public class SWIGTYPE_p_p_char {
    final String[] values;

    public SWIGTYPE_p_p_char(String[] values) {
        this.values = values;
    }
}
