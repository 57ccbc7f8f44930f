package com.didi.beatles.im.event;

/** The user's own common words changed: the chat page shows them again. */
public class IMCustomWordRefreshEvent {
}
