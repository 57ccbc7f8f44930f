package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/** The end-of-navigation page covers the map; only the voice assistant may still open. */
public class NavEndState extends AbsNavigationState {

    public NavEndState() {
        super(6, "NavEndState");
    }
}
