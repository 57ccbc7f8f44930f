package com.didi.beatles.im.event;

/** The chat page's message list may change its height again. */
public class IMMessageUnlockRecyclerViewEvent {
}
