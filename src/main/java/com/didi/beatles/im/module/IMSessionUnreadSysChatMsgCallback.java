/*
 * Callback interface that receives the unread count of system chat messages.
 */
package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSysChatUnreadCount;

public interface IMSessionUnreadSysChatMsgCallback {

    void unreadSysChatMsg(IMSysChatUnreadCount context);
}
