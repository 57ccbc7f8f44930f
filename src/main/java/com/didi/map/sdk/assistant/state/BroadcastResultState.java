/*
 * Broadcast-result state: reports State.BROADCASTRESULT, and its enter and leave hooks do nothing.
 */
package com.didi.map.sdk.assistant.state;

public class BroadcastResultState implements IState{

    @Override
    public State getCurrentState() {
        return State.BROADCASTRESULT;
    }

    @Override
    public void enter() {

    }

    @Override
    public void leave() {

    }
}
