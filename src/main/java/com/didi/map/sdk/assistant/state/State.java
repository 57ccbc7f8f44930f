package com.didi.map.sdk.assistant.state;

/**
 * The steps of the voice assistant's flow, one per {@link IState}, and the states it waits in:
 * not started, the recognized text sent to the server, the app in the background, no permission
 * to record, and a phone call going on.
 */
public enum State {
    NONE,
    IDLE,
    READYTOLISTEN,
    LISTENING,
    PARSEINTENT,
    SENTTEXT,
    PROCESSINTENT,
    BROADCASTRESULT,
    BACKGROUND,
    PERMISSIONFORBIDDEN,
    INCALLSTATE
}
