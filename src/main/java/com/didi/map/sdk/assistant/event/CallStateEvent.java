/*
 * Event that carries one integer call state and nothing else.
 */
package com.didi.map.sdk.assistant.event;

public class CallStateEvent {
    public int callState;
}
