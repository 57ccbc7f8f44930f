/*
 * Declares a single accessor that returns a security identifier string.
 */
package com.didichuxing.swarm.toolkit;

public interface SecurityService {

    String getSecurityId();
}
