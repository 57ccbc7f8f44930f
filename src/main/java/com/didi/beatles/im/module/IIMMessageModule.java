package com.didi.beatles.im.module;

import com.didi.beatles.im.api.entity.IMLocationEntity;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;

/**
 * The messages of the signed-in user's IM database, as the SDK's pages and plugins read and write them.
 */
public interface IIMMessageModule {

    /**
     * The plugin messages of session {@code sid} beside message {@code mid} in the direction of
     * {@code mode}, at most {@code count} of them (all for a count below 1), nearest first.
     */
    void loadHistoryMessageByMid(long sid, long mid, int count, IMPluginDBSearchCallBack.SEARCHMODE mode,
                                 IMPluginDBSearchCallBack callBack);

    /** Sets the plugin content of message {@code mid} of session {@code sid}, making the message if it isn't stored. */
    void insertOrReplacePlugin(long sid, long mid, String plugin, IMPluginDbCallBack callBack);

    /** The page of that session is told of its messages (read, sent) until it is unregistered. */
    void registerMessageCallback(IMMessageCallback callback, long sid);

    void unregisterMessageCallback(long sid);

    /** Stores the message, or stores it again under its id. */
    void insertMessage(IMMessage message);

    /** Sends a text of that type to the session of the params; the message is handed back while it is being sent. */
    IMMessage sendTextMessage(String content, int type, IMBusinessParam param, IMSession session, Object extra,
                              int source, IMSendMessageCallback callback);

    /** Sends the picture at that path to the session of the params; the message is handed back while it is being sent. */
    IMMessage sendImageMessage(String imagePath, int type, IMBusinessParam param, IMSession session, Object extra,
                               int source, IMSendMessageCallback callback);

    /** Tells the session's page of its stored messages before (or, for new ones, after) that message. */
    void loadHistoryMessage(long sid, long minMsgId, int count, boolean isNewMessage, boolean pull, Object filter,
                            int businessId, int sessionType);

    /** Sends a stored text (or other content) message again; it is handed back while it is being sent. */
    IMMessage sendTextMessage(IMMessage chatRecord, IMBusinessParam param, IMSession session, IMSendMessageCallback callback);

    /** Sends a stored picture message again; it is handed back while it is being sent. */
    IMMessage sendImageMessage(IMMessage chatRecord, IMBusinessParam param, IMSession session);

    /** Sends the place in a message of that type; the message is handed back while it is being sent. */
    IMMessage sendLocationMessage(IMLocationEntity location, int type, IMBusinessParam param, IMSession session);

    /** Drops every registered page. */
    void clearHolders();
}
