/*
 * Declares an authentication contract: add or remove state-change listeners, check whether the
 * user is authenticated, and read the token.
 */
package com.didichuxing.swarm.toolkit;

public interface AuthenticationService {

    void addStateChangeListener(OnAuthenticationStateChangeListener listener);

    void removeStateChangeListener(OnAuthenticationStateChangeListener listener);

    boolean isAuthenticated();

    String getToken();
}
