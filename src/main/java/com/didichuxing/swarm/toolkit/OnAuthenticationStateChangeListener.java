/*
 * Callback that receives an AuthenticationChangeEvent when the authentication state changes.
 */
package com.didichuxing.swarm.toolkit;

public interface OnAuthenticationStateChangeListener {

    void onAuthenticationStateChanged(AuthenticationChangeEvent event);
}
