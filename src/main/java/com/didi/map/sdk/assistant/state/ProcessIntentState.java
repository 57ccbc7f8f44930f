/*
 * Process-intent state: reports State.PROCESSINTENT, and its enter and leave hooks are empty.
 */
package com.didi.map.sdk.assistant.state;

public class ProcessIntentState implements IState{

    @Override
    public State getCurrentState() {
        return State.PROCESSINTENT;
    }

    @Override
    public void enter() {

    }

    @Override
    public void leave() {

    }
}
