/*
 * Exposes navigation mode, state and sub-state as ints, plus a navigating flag.
 */
package com.didi.common.navigation.data;

public interface IStateDelegate {

    int getNavMode();

    int getNavState();

    int getSubState();

    boolean isNavigating();

}
