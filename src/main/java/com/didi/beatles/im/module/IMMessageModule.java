package com.didi.beatles.im.module;

import android.database.Cursor;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.api.entity.IMBaseResponse;
import com.didi.beatles.im.api.entity.IMComplainMsgInfo;
import com.didi.beatles.im.api.entity.IMComplainSubmitData;
import com.didi.beatles.im.api.entity.IMComplainSubmitRequest;
import com.didi.beatles.im.api.entity.IMComplainTypeResponse;
import com.didi.beatles.im.api.entity.IMLocationEntity;
import com.didi.beatles.im.api.entity.IMMessageDownExtend;
import com.didi.beatles.im.api.entity.IMSendMessageResponse;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.net.IMNetCallback;
import com.didi.beatles.im.net.IMServerStandIn;
import com.didi.beatles.im.picture.entity.IMLocalMedia;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg;
import com.didi.beatles.im.utils.IMJsonUtil;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.utils.UiThreadHandler;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link IIMMessageModule} over the message table ({@code DaoMaster}) of an open IM database. A
 * message sent is stored first as being sent, goes to the IM server off the main thread, and is
 * stored again as sent or failed; the page of its session is told.
 */
public class IMMessageModule implements IIMMessageModule {

    private static final String TAG = "IMMessageModule";
    private static final String TABLE = "\"IMMESSAGE_DAO_ENTITY\"";
    private static final String COLUMNS = "MSG_ID, SESSION_ID, CLOUD_UNIQUE_MSG_ID, EXTEND_INFO, TYPE, STATUS, TEXT_CONTENT, CREATE_TIME,"
            + " SENDER_UID, FILE_NAME";
    /** A text message. */
    public static final int TYPE_TEXT = 65536;
    /** A picture message. */
    public static final int TYPE_IMAGE = 196608;
    /** A voice message. */
    public static final int TYPE_AUDIO = 131072;
    /** An emoji (its key, name, picture prefix and description as JSON; sent again as a text is). */
    public static final int TYPE_EMOJI = 327680;
    /** A plugin's message (sent again as a text is). */
    public static final int TYPE_PLUGIN = 393223;
    /** The order status card, which carries the trip's street view picture. */
    public static final int TYPE_ORDER_STATUS_CARD = 393219;
    /** The error number of a send that never reached the server. */
    public static final int ERRNO_NOT_SENT = -1;

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static long lastLocalId;

    private final Database database;
    private final Map<Long, IMMessageCallback> callbacks = new ConcurrentHashMap<>();

    public IMMessageModule(Database database) {
        this.database = database;
    }

    @Override
    public void loadHistoryMessageByMid(long sid, long mid, int count, IMPluginDBSearchCallBack.SEARCHMODE mode,
                                        IMPluginDBSearchCallBack callBack) {
        String compare;
        String order;
        switch (mode) {
            case SEARCH_UP:
                compare = "<";
                order = "DESC";
                break;
            case SEARCH_UP_EQUAL:
                compare = "<=";
                order = "DESC";
                break;
            case SEARCH_DOWN:
                compare = ">";
                order = "ASC";
                break;
            case SEARCH_DOWN_EQUAL:
                compare = ">=";
                order = "ASC";
                break;
            default:
                compare = "=";
                order = "ASC";
                break;
        }
        List<PluginOutMsg> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE SESSION_ID = ? AND MSG_ID "
                    + compare + " ? ORDER BY MSG_ID " + order, new String[]{String.valueOf(sid), String.valueOf(mid)});
            while (cursor.moveToNext() && (count < 1 || list.size() < count)) {
                IMMessage message = new IMMessage(read(cursor));
                IMMessageDownExtend extend = message.getMessageExtendInfo();
                if (extend != null && extend.plugin != null) {
                    list.add(new PluginOutMsg(message));
                }
            }
        } catch (RuntimeException e) {
            IMLog.e(TAG, "[loadHistoryMessageByMid] failed", e);
            callBack.error(e.getMessage());
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        callBack.success(list);
    }

    @Override
    public void insertOrReplacePlugin(long sid, long mid, String plugin, IMPluginDbCallBack callBack) {
        try {
            IMMessageDaoEntity entity = null;
            Cursor cursor = database.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE MSG_ID = ?",
                    new String[]{String.valueOf(mid)});
            try {
                if (cursor.moveToNext()) {
                    entity = read(cursor);
                }
            } finally {
                cursor.close();
            }
            IMMessageDownExtend extend = entity == null ? null : new IMMessage(entity).getMessageExtendInfo();
            if (extend == null) {
                extend = new IMMessageDownExtend();
            }
            extend.plugin = plugin;
            String extendJson = new Gson().toJson(extend);
            if (entity != null) {
                database.execSQL("UPDATE " + TABLE + " SET SESSION_ID = ?, EXTEND_INFO = ? WHERE MSG_ID = ?",
                        new Object[]{sid, extendJson, mid});
            } else {
                database.execSQL("INSERT INTO " + TABLE + " (MSG_ID, SESSION_ID, EXTEND_INFO, TYPE, STATUS, CREATE_TIME)"
                        + " VALUES (?, ?, ?, 0, 0, ?)", new Object[]{mid, sid, extendJson, System.currentTimeMillis()});
            }
        } catch (RuntimeException e) {
            IMLog.e(TAG, "[insertOrReplacePlugin] failed", e);
            if (callBack != null) {
                callBack.error(e.getMessage());
            }
            return;
        }
        if (callBack != null) {
            callBack.success();
        }
    }

    @Override
    public void registerMessageCallback(IMMessageCallback callback, long sid) {
        callbacks.put(sid, callback);
    }

    @Override
    public void unregisterMessageCallback(long sid) {
        callbacks.remove(sid);
    }

    /** Stores the message, or stores it again under its id. */
    @Override
    public void insertMessage(IMMessage message) {
        IMMessageDaoEntity e = message.getEntity();
        if (e.msg_id == 0) {
            e.msg_id = nextLocalId();
        }
        database.execSQL("INSERT OR REPLACE INTO " + TABLE + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{e.msg_id, e.session_id, e.cloud_unique_msg_id, e.extend_info, e.type, e.status,
                        e.text_content, e.create_time, e.sender_uid, e.file_name});
    }

    /**
     * Sends a text of that type to the session of the params: stored as being sent and handed back
     * at once, then sent; the callback and the session's page are told how it went.
     */
    @Override
    public IMMessage sendTextMessage(String content, int type, IMBusinessParam param, IMSession session, Object extra,
                                     int source, IMSendMessageCallback callback) {
        IMMessage message = newMessage(param, type <= 0 ? TYPE_TEXT : type);
        message.setContent(content);
        insertMessage(message);
        send(message, param, null, callback);
        return message;
    }

    /** Sends the picture at that path to the session of the params, as a text is sent. */
    @Override
    public IMMessage sendImageMessage(String imagePath, int type, IMBusinessParam param, IMSession session,
                                      Object extra, int source, IMSendMessageCallback callback) {
        IMMessage message = newMessage(param, type <= 0 ? TYPE_IMAGE : type);
        message.getEntity().file_name = imagePath;
        insertMessage(message);
        send(message, param, imagePath == null ? null : new File(imagePath), callback);
        return message;
    }

    /** Sends a stored text (or other content) message again, as being sent. */
    @Override
    public IMMessage sendTextMessage(IMMessage chatRecord, IMBusinessParam param, IMSession session,
                                     IMSendMessageCallback callback) {
        chatRecord.setStatus(IMMessage.STATUS_SENDING);
        insertMessage(chatRecord);
        send(chatRecord, param, null, callback);
        return chatRecord;
    }

    /** Sends a stored picture message again, as being sent. */
    @Override
    public IMMessage sendImageMessage(IMMessage chatRecord, IMBusinessParam param, IMSession session) {
        chatRecord.setStatus(IMMessage.STATUS_SENDING);
        insertMessage(chatRecord);
        String path = chatRecord.getFile_name();
        send(chatRecord, param, new File(path == null ? "" : path), null);
        return chatRecord;
    }

    /** Sends the place (as JSON) in a message of that type to the session of the params. */
    @Override
    public IMMessage sendLocationMessage(IMLocationEntity location, int type, IMBusinessParam param, IMSession session) {
        IMMessage message = newMessage(param, type);
        message.setContent(IMJsonUtil.jsonFromObject(location));
        insertMessage(message);
        send(message, param, null, null);
        return message;
    }

    /** Drops every registered page. */
    @Override
    public void clearHolders() {
        callbacks.clear();
    }

    /**
     * The stored messages of session {@code sid} next to message {@code minMsgId}, told to the
     * session's page: for new ones those after it, else at most {@code count} before it (before
     * all for an id of 0 or less), oldest first. The chat page's other arguments (the fifth and
     * sixth, the business and the session's kind) don't narrow what this store reads.
     */
    @Override
    public void loadHistoryMessage(long sid, long minMsgId, int count, boolean isNewMessage, boolean pull,
                                   Object filter, int businessId, int sessionType) {
        List<IMMessage> messages = new ArrayList<>();
        String query = "SELECT " + COLUMNS + " FROM " + TABLE + " WHERE SESSION_ID = ?";
        if (isNewMessage) {
            query += " AND MSG_ID > ? ORDER BY MSG_ID ASC";
        } else {
            query += " AND MSG_ID < ? ORDER BY MSG_ID DESC";
        }
        long anchor = !isNewMessage && minMsgId <= 0 ? Long.MAX_VALUE : minMsgId;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(sid), String.valueOf(anchor)});
        try {
            while (cursor.moveToNext() && (isNewMessage || count < 1 || messages.size() < count)) {
                messages.add(new IMMessage(read(cursor)));
            }
        } finally {
            cursor.close();
        }
        if (!isNewMessage) {
            Collections.reverse(messages);
        }
        IMMessageCallback callback = callbacks.get(sid);
        if (callback != null) {
            callback.onHistoryMessageLoad(messages, isNewMessage);
        }
    }

    @Override
    public void pullSingleMessage(final int businessId, int mode, int source) {
        final long uid = IMContextInfoHelper.getUid();
        final String token = IMContextInfoHelper.getToken();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Map.Entry<Long, Integer> entry : IMServerStandIn.pull(businessId, uid, token).entrySet()) {
                        IMManager.getInstance().addUnread(entry.getKey(), entry.getValue());
                    }
                } catch (IOException e) {
                    IMLog.e(TAG, "[pullSingleMessage] failed", e);
                }
            }
        });
    }

    @Override
    public void handleExpiredPicture(final long sid) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IMServerStandIn.refreshStreetImages(sid);
                } catch (IOException e) {
                    IMLog.e(TAG, "[handleExpiredPicture] failed", e);
                }
            }
        });
    }

    /** Sends as {@link #sendTextMessage} does, without storing the message; the page hears it as not stored. */
    @Override
    public void sendTextMessageNotInsertDb(String content, int type, IMBusinessParam param, IMSession session,
                                           Object extra, int source, long sourceMid, IMSendMessageCallback callback) {
        IMMessage message = newMessage(param, type <= 0 ? TYPE_TEXT : type);
        message.setContent(content);
        send(message, param, null, callback, false);
    }

    @Override
    public void getComplainTypeAndContent(final IMBusinessParam param, final IMNetCallback<IMComplainTypeResponse> callback) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final IMComplainTypeResponse response = new Gson().fromJson(
                            IMServerStandIn.complainTypes(param.getBusinessId(), param.getSessionId()), IMComplainTypeResponse.class);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(response);
                        }
                    });
                } catch (final IOException e) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(e);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void addCustomCommonWord(final int businessId, final String text, final IMNetCallback<IMBaseResponse> callback) {
        final long uid = IMContextInfoHelper.getUid();
        final String token = IMContextInfoHelper.getToken();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final IMBaseResponse response = new Gson().fromJson(
                            IMServerStandIn.addCommonWord(uid, token, businessId, text), IMBaseResponse.class);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(response);
                        }
                    });
                } catch (final IOException e) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(e);
                        }
                    });
                }
            }
        });
    }

    /** Sends the complaint to the server off the main thread; the callback hears the answer on the main thread. */
    @Override
    public void submitComplain(final IMComplainSubmitData data, final String remark, final List<Integer> types,
                               final List<IMComplainMsgInfo> msgs, final IMNetCallback<IMBaseResponse> callback) {
        if (data == null) {
            IMLog.e(TAG, "[submitComplain] no session to complain about");
            return;
        }
        final IMComplainSubmitRequest request = new IMComplainSubmitRequest(data.sid, null, data.complaintedName,
                types, remark, msgs);
        final long uid = IMContextInfoHelper.getUid();
        final String token = IMContextInfoHelper.getToken();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final IMBaseResponse response = new Gson().fromJson(
                            IMServerStandIn.submitComplaint(uid, token, IMJsonUtil.jsonFromObject(request)), IMBaseResponse.class);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.success(response);
                            }
                        }
                    });
                } catch (final IOException e) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.failure(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /** The picture is on the server already: its url is the content, sent as a text is. */
    @Override
    public void sendImageMessageNoDown(String imageUrl, String imageFid, int width, int height, IMBusinessParam param,
                                       IMSession session, IMPreSendCallback callback) {
        IMMessage message = newMessage(param, TYPE_IMAGE);
        message.setContent(imageUrl);
        insertMessage(message);
        callback.insertSuccess(Collections.singletonList(message));
        send(message, param, null, null);
    }

    @Override
    public IMMessage sendPluginMessage(int pluginId, String msgContent, String listText, int eid, IMBusinessParam param,
                                       IMSession session, IMSendMessageCallback callback) {
        IMMessage message = newMessage(param, TYPE_PLUGIN);
        IMMessageDownExtend extend = new IMMessageDownExtend();
        extend.pluginId = pluginId;
        message.getEntity().extend_info = new Gson().toJson(extend);
        message.setContent(msgContent);
        message.setLastMessage(listText);
        insertMessage(message);
        send(message, param, null, callback);
        return message;
    }

    /** Asks the server to send the street view card of that order status into the session; the card comes down as a message. */
    @Override
    public void sendStreetViewMessage(int optType, IMBusinessParam param, IMSession session) {
        IMMessage message = newMessage(param, TYPE_ORDER_STATUS_CARD);
        message.setContent(String.valueOf(optType));
        send(message, param, null, null, false);
    }

    @Override
    public IMMessage sendAudioMessage(IMMessage chatRecord, IMBusinessParam param, IMSession session,
                                      IMSendMessageCallback callback) {
        chatRecord.setStatus(IMMessage.STATUS_SENDING);
        insertMessage(chatRecord);
        String path = chatRecord.getFile_name();
        send(chatRecord, param, new File(path == null ? "" : path), callback);
        return chatRecord;
    }

    /** The recording's length in seconds is its content. */
    @Override
    public IMMessage sendAudioMessage(String filePath, int duration, IMBusinessParam param, IMSession session,
                                      IMSendMessageCallback callback) {
        IMMessage message = newMessage(param, TYPE_AUDIO);
        message.getEntity().file_name = filePath;
        message.setContent(String.valueOf(duration));
        insertMessage(message);
        send(message, param, filePath == null ? null : new File(filePath), callback);
        return message;
    }

    @Override
    public IMMessage sendEmojiMessage(String key, String name, String prefix, String desc, IMBusinessParam param,
                                      IMSession session) {
        Map<String, String> emoji = new java.util.LinkedHashMap<>();
        emoji.put("key", key);
        emoji.put("name", name);
        emoji.put("prefix", prefix);
        emoji.put("desc", desc);
        return sendTextMessage(new Gson().toJson(emoji), TYPE_EMOJI, param, session, null, 0, null);
    }

    @Override
    public void pushMessageReadStatus(final long sid, final List<Long> msgIds) {
        final long uid = IMContextInfoHelper.getUid();
        final String token = IMContextInfoHelper.getToken();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IMServerStandIn.reportRead(uid, token, sid, msgIds);
                    tellReadStatus(sid, msgIds, false);
                } catch (IOException e) {
                    IMLog.e(TAG, "[pushMessageReadStatus] failed", e);
                }
            }
        });
    }

    @Override
    public void getMessageReadStatus(final long sid, final List<Long> msgIds) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                tellReadStatus(sid, IMServerStandIn.readByPeer(sid, msgIds), true);
            }
        });
    }

    @Override
    public void sendImageMessage(List<IMLocalMedia> medias, IMBusinessParam param, IMSession session,
                                 IMPreSendCallback callback) {
        List<IMMessage> messages = new ArrayList<>();
        for (IMLocalMedia media : medias) {
            IMMessage message = newMessage(param, TYPE_IMAGE);
            message.getEntity().file_name = media.getPath();
            insertMessage(message);
            messages.add(message);
        }
        callback.insertSuccess(messages);
        for (IMMessage message : messages) {
            send(message, param, new File(message.getFile_name()), null);
        }
    }

    /** Tells the session's page of its stored messages of those ids: read by the peer ({@code pull}), or their read report taken. */
    private void tellReadStatus(long sid, List<Long> msgIds, final boolean pull) {
        final List<IMMessage> messages = new ArrayList<>();
        for (Long mid : msgIds) {
            Cursor cursor = database.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE MSG_ID = ?",
                    new String[]{String.valueOf(mid)});
            try {
                if (cursor.moveToNext()) {
                    IMMessage message = new IMMessage(read(cursor));
                    message.setRead(pull);
                    messages.add(message);
                }
            } finally {
                cursor.close();
            }
        }
        final IMMessageCallback page = callbacks.get(sid);
        if (page != null && !messages.isEmpty()) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    page.onReadStatusChange(messages, pull);
                }
            });
        }
    }

    private static IMMessage newMessage(IMBusinessParam param, int type) {
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.session_id = param.getSessionId();
        entity.type = type;
        entity.status = IMMessage.STATUS_SENDING;
        entity.create_time = System.currentTimeMillis();
        entity.sender_uid = IMContextInfoHelper.getUid();
        return new IMMessage(entity);
    }

    private void send(IMMessage message, IMBusinessParam param, File upload, IMSendMessageCallback callback) {
        send(message, param, upload, callback, true);
    }

    /** Sends off the main thread; a stored message is stored again with its status, and the page is told (as not stored otherwise). */
    private void send(final IMMessage message, final IMBusinessParam param, final File upload,
                      final IMSendMessageCallback callback, final boolean stored) {
        final String token = IMContextInfoHelper.getToken();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                IMSendMessageResponse response = new IMSendMessageResponse();
                String content = upload != null ? upload.getPath() : String.valueOf(message.getContent());
                try {
                    if (upload != null && !upload.canRead()) {
                        throw new IOException("picture not found: " + upload);
                    }
                    message.getEntity().cloud_unique_msg_id = IMServerStandIn.send(param.getBusinessId(),
                            message.getSenderUid(), token, message.getSid(), message.getType(), content);
                    message.setStatus(IMMessage.STATUS_SUCCESS);
                } catch (IOException e) {
                    IMLog.e(TAG, "[send] failed", e);
                    response.errno = ERRNO_NOT_SENT;
                    response.errmsg = String.valueOf(e.getMessage());
                    message.setStatus(IMMessage.STATUS_FAIL);
                }
                try {
                    if (stored) {
                        insertMessage(message);
                    }
                } catch (RuntimeException e) {
                    IMLog.e(TAG, "[send] status not stored", e);
                }
                if (callback != null) {
                    if (response.isSuccess()) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(content, response.errno, response.errmsg);
                    }
                }
                final IMSendMessageResponse answer = response;
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page registered when the answer is told: one that went meanwhile hears nothing.
                        IMMessageCallback page = callbacks.get(message.getSid());
                        if (page == null) {
                            return;
                        }
                        if (stored) {
                            page.onSendStatusChanged(message, message.getStatus(), answer);
                        } else {
                            page.onSendStatusChangedNotInsertDb(message, message.getStatus(), answer);
                        }
                    }
                });
            }
        });
    }

    private static synchronized long nextLocalId() {
        lastLocalId = Math.max(System.currentTimeMillis(), lastLocalId + 1);
        return lastLocalId;
    }

    private static IMMessageDaoEntity read(Cursor cursor) {
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.msg_id = cursor.getLong(0);
        entity.session_id = cursor.isNull(1) ? null : cursor.getLong(1);
        entity.cloud_unique_msg_id = cursor.isNull(2) ? null : cursor.getLong(2);
        entity.extend_info = cursor.getString(3);
        entity.type = cursor.getInt(4);
        entity.status = cursor.getInt(5);
        entity.text_content = cursor.getString(6);
        entity.create_time = cursor.getLong(7);
        entity.sender_uid = cursor.getLong(8);
        entity.file_name = cursor.getString(9);
        return entity;
    }
}
