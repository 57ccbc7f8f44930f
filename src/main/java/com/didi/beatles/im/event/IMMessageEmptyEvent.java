package com.didi.beatles.im.event;

/** The chat page's message list is empty. */
public class IMMessageEmptyEvent {
}
