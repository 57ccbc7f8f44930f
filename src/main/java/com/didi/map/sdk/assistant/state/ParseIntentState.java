/*
 * Parse-intent state: reports State.PARSEINTENT, and its enter and leave hooks are empty.
 */
package com.didi.map.sdk.assistant.state;

public class ParseIntentState implements IState{

    @Override
    public State getCurrentState() {
        return State.PARSEINTENT;
    }

    @Override
    public void enter() {

    }

    @Override
    public void leave() {

    }
}
