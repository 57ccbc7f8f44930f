/*
 * Ready-to-listen state: reports State.READYTOLISTEN, and its enter and leave hooks are empty.
 */
package com.didi.map.sdk.assistant.state;

public class ReadyToListenState implements IState{

    @Override
    public State getCurrentState() {
        return State.READYTOLISTEN;
    }

    @Override
    public void enter() {

    }

    @Override
    public void leave() {

    }
}
