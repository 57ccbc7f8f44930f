package com.didi.beatles.im.utils;

import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;

/** What kind of message a message is, by its type and its session's kind. */
public final class IMCommandUtils {

    /** System messages (cards, notices) have types 0x60000 to 0x6FFFF. */
    private static final int SYSTEM_TYPE_GROUP = 6;

    private IMCommandUtils() {
    }

    /** Whether the message is a system message of a one-to-one chat. */
    public static boolean isSingleChatSysMsg(IMMessage msg) {
        return msg != null && msg.getSidType() == IMSession.TYPE_PEER && (msg.getType() >>> 16) == SYSTEM_TYPE_GROUP;
    }
}
