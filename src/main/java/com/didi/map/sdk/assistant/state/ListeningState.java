/*
 * Listening state: reports State.LISTENING, and its enter and leave hooks are empty.
 */
package com.didi.map.sdk.assistant.state;

public class ListeningState implements IState{

    @Override
    public State getCurrentState() {
        return State.LISTENING;
    }

    @Override
    public void enter() {

    }

    @Override
    public void leave() {

    }
}
