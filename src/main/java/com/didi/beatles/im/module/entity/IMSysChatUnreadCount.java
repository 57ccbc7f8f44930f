package com.didi.beatles.im.module.entity;

/**
 * The unread system chat messages of a session, as the session module reports them.
 */
public class IMSysChatUnreadCount {
}
