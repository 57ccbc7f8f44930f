package com.didi.beatles.im.module;

/**
 * Callback that receives the unread message count of a session.
 */
public interface IMSessionUnreadCallback {

    void unReadCount(int count);
}
