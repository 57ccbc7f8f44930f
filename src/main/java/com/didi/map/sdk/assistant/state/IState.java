/*
 * One assistant state: its State value plus enter and leave hooks.
 */
package com.didi.map.sdk.assistant.state;

public interface IState {
    State getCurrentState();
    void enter();
    void leave();
}
