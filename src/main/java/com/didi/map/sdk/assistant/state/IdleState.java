/*
 * Idle state: reports State.IDLE, and its enter and leave hooks do nothing.
 */
package com.didi.map.sdk.assistant.state;

public class IdleState implements IState{
    @Override
    public State getCurrentState() {
        return State.IDLE;
    }

    @Override
    public void enter() {

    }

    @Override
    public void leave() {

    }
}
