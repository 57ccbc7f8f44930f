/*
 * Implements the native guidance callback by ignoring every event and returning false for each
 * one.
 */
package com.didi.hawiinav.core.model;

import com.didi.hawiinav.swig.rg_api_callback;

public class NavigationJniCbk extends rg_api_callback {

    @Override
    public boolean onNaviEvent(int type, int retCode, String event_msg, byte[] event_data) {
        return false;
    }
}
