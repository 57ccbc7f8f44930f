/*
 * Declares sending one data object, whose type is left open as Object.
 */
package com.didichuxing.swarm.toolkit;

public interface TransmissionService {

    void send(Object data);
}
