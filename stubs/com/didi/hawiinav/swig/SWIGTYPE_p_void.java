package com.didi.hawiinav.swig;

/** An opaque engine handle. */
public class SWIGTYPE_p_void {

    /** The native address SWIG would give; there is no native object here, which SWIG writes as 0. */
    protected static long getCPtr(SWIGTYPE_p_void handle) {
        return 0L;
    }
}
