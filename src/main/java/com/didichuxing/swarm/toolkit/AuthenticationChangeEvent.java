package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

/**
 * Sent to the listeners of a change. Its source is the authentication service whose state
 * changed, which gives the new state and token.
 */
public class AuthenticationChangeEvent extends EventObject {

    public AuthenticationChangeEvent(Object source) {
        super(source);
    }
}
