package com.didi.map.sdk.assistant.state;

/** The steps of the voice assistant's flow, one per {@link IState}. */
public enum State {
    IDLE,
    READYTOLISTEN,
    LISTENING,
    PARSEINTENT,
    PROCESSINTENT,
    BROADCASTRESULT
}
