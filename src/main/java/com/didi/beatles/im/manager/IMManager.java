package com.didi.beatles.im.manager;

import android.app.Activity;
import com.didi.beatles.im.access.core.IMPushEngine;
import com.didi.beatles.im.module.IIMGlobalModule;
import com.didi.beatles.im.module.IMGlobalModule;
import java.lang.ref.WeakReference;

import android.content.Context;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.access.callback.IMReportMessageStatusCallback;
import com.didi.beatles.im.chatpagekit.prsenter.TextMessageNotInsertDbCallback;
import com.didi.beatles.im.module.IIMMessageModule;
import com.didi.beatles.im.module.IIMSessionModule;
import com.didi.beatles.im.module.IMMessageModule;
import com.didi.beatles.im.module.IMSessionModule;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.protocol.db.IIMDbCipherService;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.utils.UiThreadHandler;
import com.didi.beatles.im.utils.IMJsonUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat sessions the client holds, by session id, with their unread counts. A session is
 * opened when messages of it come in and closed when its order ends. It also holds the signed-in
 * user's message database.
 */
public class IMManager {

    private static final IMManager INSTANCE = new IMManager();


    private final Map<Long, Integer> unreadBySession = new HashMap<>();
    private IIMMessageModule messageModel;
    private IIMSessionModule sessionModel;
    private IIMDbCipherService database;
    private long modelUid = -1;
    private IIMGlobalModule globalModel;
    private WeakReference<Activity> chatPageActivity;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /** Counts messages of that session that came in and were not read yet. */
    public synchronized void addUnread(long sessionId, int count) {
        Integer now = unreadBySession.get(sessionId);
        unreadBySession.put(sessionId, (now == null ? 0 : now) + count);
    }

    /** Closes the session: its unread messages are dropped. */
    public synchronized void closeSession(long sessionId) {
        unreadBySession.remove(sessionId);
    }

    /** Gives the session's unread count (0 for a session the client doesn't hold). */
    public void getUnreadMessageCount(long sessionId, IMSessionUnreadCallback callback) {
        int count;
        synchronized (this) {
            Integer now = unreadBySession.get(sessionId);
            count = now == null ? 0 : now;
        }
        if (callback != null) {
            callback.unReadCount(count);
        }
    }

    /**
     * The messages of the signed-in user's database, opened on first use for that user through the
     * registered {@link IIMDbCipherService} (encrypted, or plain where the cipher can't be had);
     * null while no user is signed in or the database won't open.
     */
    public synchronized IIMMessageModule getMessageModel() {
        long uid = IMContextInfoHelper.getUid();
        if (uid != modelUid) {
            openDatabase(IMContextInfoHelper.getContext(), uid);
        }
        return messageModel;
    }

    /**
     * Sends a text of that type to the session of the params, stored in the signed-in user's
     * messages; the callback is told on the main thread how it went (through the send callback
     * that hands a module's result to a host's callback).
     */
    public void sendTextMessage(IMBusinessParam param, int msgType, String content, int msgSource, Object extra,
                                IMAccessSendMessageCallback callback) {
        IIMMessageModule model = getMessageModel();
        if (model == null || param == null) {
            tell(callback, IMMessageModule.ERRNO_NOT_SENT, content, model == null ? "no user signed in" : "no session");
            return;
        }
        model.sendTextMessage(content, msgType, param, null, extra, msgSource, new TextMessageNotInsertDbCallback(callback));
    }

    /** Sends the picture at that path to the session of the params, as a text is sent. */
    public void sendImageMessage(IMBusinessParam param, int msgType, String imagePath, int msgSource, Object extra,
                                 IMAccessSendMessageCallback callback) {
        IIMMessageModule model = getMessageModel();
        if (model == null || param == null) {
            tell(callback, IMMessageModule.ERRNO_NOT_SENT, imagePath, model == null ? "no user signed in" : "no session");
            return;
        }
        model.sendImageMessage(imagePath, msgType, param, null, extra, msgSource, new TextMessageNotInsertDbCallback(callback));
    }

    private static final java.util.concurrent.ExecutorService REPORTER = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Reports an operation on a business's plugin message (its details as JSON) to the server's
     * path, off the main thread; the callback hears on the main thread whether the server took it.
     */
    public void reportMessageStatus(final int productId, final int pluginId, final int optype, Map<String, Object> detailMap,
                                    final String path, final IMReportMessageStatusCallback callback) {
        final long uid = IMContextInfoHelper.getUid();
        final String token = IMContextInfoHelper.getToken();
        final String detail = IMJsonUtil.jsonFromObject(detailMap);
        REPORTER.execute(new Runnable() {
            @Override
            public void run() {
                int errNo = 0;
                String errMsg = null;
                try {
                    com.didi.beatles.im.net.IMServerStandIn.reportMessageStatus(uid, token, productId, pluginId, optype, detail, path);
                } catch (java.io.IOException e) {
                    IMLog.e("IMManager", "[reportMessageStatus] failed", e);
                    errNo = IMMessageModule.ERRNO_NOT_SENT;
                    errMsg = e.getMessage();
                }
                final int no = errNo;
                final String msg = errMsg;
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onReportStatus(no, msg);
                        }
                    }
                });
            }
        });
    }

    private static void tell(final IMAccessSendMessageCallback callback, final int errNo, final String content,
                             final String errMsg) {
        if (callback == null) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSendStatusChanged(errNo, content, errMsg);
            }
        });
    }

    /** The sessions of the signed-in user's database, opened with its messages; null while no user is signed in. */
    public synchronized IIMSessionModule getSessionModel() {
        getMessageModel();
        return sessionModel;
    }

    /** The IM server's global config, made on first use. */
    public synchronized IIMGlobalModule getGlobalModel() {
        if (globalModel == null) {
            globalModel = new IMGlobalModule();
        }
        return globalModel;
    }

    /** The chat page that is open (null once it went). */
    public synchronized void setIMChatPageActivity(Activity activity) {
        chatPageActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public synchronized Activity getIMChatPageActivity() {
        return chatPageActivity == null ? null : chatPageActivity.get();
    }

    /**
     * The user has seen the chat the open page holds ({@code IMPushEngine.holdMessageSessionId}):
     * its unread count, which the host's red dot shows, goes.
     */
    public synchronized void clearIMRedDot() {
        unreadBySession.remove(IMPushEngine.holdMessageSessionId);
    }

    /** Keeps the message as its session's last one (with the session's draft and kind). */
    public void updateSession(IMMessage message) {
        IIMSessionModule model = getSessionModel();
        if (model != null && message != null) {
            model.updateSession(message);
        }
    }

    private void openDatabase(Context context, long uid) {
        messageModel = null;
        sessionModel = null;
        modelUid = uid;
        if (database != null && database.getOpenHelper() != null) {
            database.getOpenHelper().close();
        }
        database = null;
        if (uid <= 0 || context == null) {
            return;
        }
        IIMDbCipherService service = ServiceLoader.load(IIMDbCipherService.class).get();
        if (service == null) {
            IMLog.e("IMManager", "no IM database service registered");
            return;
        }
        try {
            service.init(context, null, false);
            service.initDb(uid);
            service.end();
            database = service;
            messageModel = new IMMessageModule(service.getInitDatabase());
            sessionModel = new IMSessionModule(service.getInitDatabase());
        } catch (Exception e) {
            IMLog.e("IMManager", "[openDatabase] database not opened", e);
        }
    }
}
