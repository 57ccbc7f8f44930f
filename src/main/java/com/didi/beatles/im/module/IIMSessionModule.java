package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;

/** The chat sessions of the signed-in user's IM database, as the chat page reads and changes them. */
public interface IIMSessionModule {

    /**
     * Tells the callback of the stored session of that id (an empty list when it isn't stored); for
     * an id of 0 or less, of every stored session, the latest first.
     */
    void getSessionFromLocal(long sessionId, IMSessionCallback callback);

    /** Stores the session of the message: its kind, its draft and the message's time. */
    void updateSession(IMMessage message);

    /** The callback hears of every session that changes until it is unregistered. */
    void registerSessionCallback(IMSessionCallback callback);

    void unregisterSessionCallback(IMSessionCallback callback);

    /** Drops every registered callback. */
    void clearHolders();

    /** Whether messages can still be sent in the session, and whether its user may type ({@code input}). */
    void updateSessionEnableStatus(long sessionId, boolean enable, int input);

    /** Keeps that the tip to add common words was put into the session. */
    void markHasInsertAddCommonWordGuideMsg(long sessionId, boolean inserted);

    /** The session's messages were read: its unread count goes. */
    void clearUnreadCount(long sessionId);

    /**
     * Asks the IM server for the status of the session of the params; the callback hears of the
     * session as it is then stored. With the server out of reach the stored session stays.
     */
    void syncSessionStatus(int businessId, int sessionType, IMBusinessParam param, IMSession session,
                           IMSessionCallback callback);

    /** Asks the server to turn the helper session's notifications off (forbid) or on; the callback hears the answer. */
    void modifyHelperForbidState(long sessionId, boolean forbid, IMModifyHelperForbidCallback callback);
}
