package com.didi.map.sdk.assistant.action.bean;

/** The properties of an ignored destination change: the round of the dialogue the server is in. */
public class SessionRound {
    public int sessionRound;
}
