/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that
 * can't be had here). The engine's event callback: the engine would call onNaviEvent with an event,
 * its result code, message and data; the base handles none. With no engine nothing calls it.
 */
package com.didi.hawiinav.swig;

public class rg_api_callback {

    public boolean onNaviEvent(int type, int retCode, String eventMsg, byte[] eventData) {
        return false;
    }
}
