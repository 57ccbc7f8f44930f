package com.didi.beatles.im.module;

import com.didi.beatles.im.api.entity.IMBaseResponse;
import com.didi.beatles.im.api.entity.IMComplainMsgInfo;
import com.didi.beatles.im.api.entity.IMComplainSubmitData;
import com.didi.beatles.im.api.entity.IMComplainTypeResponse;
import com.didi.beatles.im.api.entity.IMLocationEntity;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.net.IMNetCallback;
import com.didi.beatles.im.picture.entity.IMLocalMedia;
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;

import java.util.List;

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

    /**
     * Pulls the messages waiting for the signed-in user from the IM server (of that business, -1
     * for every business; {@code mode} 0 for every session of it; {@code source} tells who asks):
     * the unread counts of their sessions grow.
     */
    void pullSingleMessage(int businessId, int mode, int source);

    /** Asks the server for fresh addresses of the session's street view pictures, whose addresses expire. */
    void handleExpiredPicture(long sid);

    /** Sends a text of that type for a plugin (beside message {@code sourceMid}) without storing it; the callback is told. */
    void sendTextMessageNotInsertDb(String content, int type, IMBusinessParam param, IMSession session, Object extra,
                                    int source, long sourceMid, IMSendMessageCallback callback);

    /** Asks the server for the complaint types and rules of the chat of the params. */
    void getComplainTypeAndContent(IMBusinessParam param, IMNetCallback<IMComplainTypeResponse> callback);

    /** Sends a complaint of those kinds about those messages, with the user's remark. */
    void submitComplain(IMComplainSubmitData data, String remark, List<Integer> types, List<IMComplainMsgInfo> msgs,
                        IMNetCallback<IMBaseResponse> callback);

    /** Sends a picture that is already on the server (its url and file id, with its size); told once stored. */
    void sendImageMessageNoDown(String imageUrl, String imageFid, int width, int height, IMBusinessParam param,
                                IMSession session, IMPreSendCallback callback);

    /** Sends a plugin's message (its content; {@code listText} for the session list; its event id). */
    IMMessage sendPluginMessage(int pluginId, String msgContent, String listText, int eid, IMBusinessParam param,
                                IMSession session, IMSendMessageCallback callback);

    /** Sends the trip's street view picture for that order status. */
    void sendStreetViewMessage(int optType, IMBusinessParam param, IMSession session);

    /** Sends a stored voice message again. */
    IMMessage sendAudioMessage(IMMessage chatRecord, IMBusinessParam param, IMSession session, IMSendMessageCallback callback);

    /** Sends the recording at that path, {@code duration} seconds long. */
    IMMessage sendAudioMessage(String filePath, int duration, IMBusinessParam param, IMSession session,
                               IMSendMessageCallback callback);

    /** Sends an emoji: its key and name, the picture host prefix and its description. */
    IMMessage sendEmojiMessage(String key, String name, String prefix, String desc, IMBusinessParam param, IMSession session);

    /** Reports that the user read those messages of the session's peer; the page hears which were taken. */
    void pushMessageReadStatus(long sid, List<Long> msgIds);

    /** Asks which of those messages the user sent the peer has read; the page hears of them. */
    void getMessageReadStatus(long sid, List<Long> msgIds);

    /** Sends the picked pictures, one message each; told once they are stored. */
    void sendImageMessage(List<IMLocalMedia> medias, IMBusinessParam param, IMSession session, IMPreSendCallback callback);

    /** Sends a common word of the signed-in user's own to the server, for that business's chats. */
    void addCustomCommonWord(int businessId, String text, IMNetCallback<IMBaseResponse> callback);
}
