/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's constants: return codes (NG_RET_OK, NG_RET_FAIL) and the sizes of its fixed text buffers. The
 * engine's own values are not known; these are chosen here.
 */
package com.didi.hawiinav.swig;

public class swig_hawiinav_didiConstants {
    public static final int NG_RET_FAIL = -1;
    public static final int NG_RET_OK = 0;
    public static final int RG_MAX_SEGEMENT_ETAS = 16;
    public static final int RG_MAX_SIZE_MSG = 256;
    public static final int RG_MAX_SIZE_NAME = 64;
    public static final int RG_MAX_SIZE_REASON_NAME = 64;
    public static final int RG_MAX_SIZE_ROUTE_NAME = 128;
    public static final int RG_MAX_SIZE_TO_AI_SERVER = 1024;
    public static final int RG_MAX_SIZE_TTS_CONTENT = 512;
    public static final int RG_MAX_SIZE_Traffic_Cause_CONTENT = 512;
}
