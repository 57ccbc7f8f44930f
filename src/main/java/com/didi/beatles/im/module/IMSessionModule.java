package com.didi.beatles.im.module;

import android.database.Cursor;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.api.entity.IMSessionClientExtendInfo;
import com.didi.beatles.im.api.entity.IMSessionExtendInfo;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.net.IMServerStandIn;
import com.didi.beatles.im.utils.IMJsonUtil;
import com.didi.beatles.im.utils.IMLog;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.database.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** {@link IIMSessionModule} over the session table ({@code DaoMaster}) of an open IM database. */
public class IMSessionModule implements IIMSessionModule {

    private static final String TAG = "IMSessionModule";
    private static final String TABLE = "\"IMSESSION_ENTITY\"";
    private static final String COLUMNS = "SESSION_ID, BUSINESS_ID, TYPE, PEER_UID, USER_IDS, SESSION_NAME, SESSION_IMG, DRAFT,"
            + " ENABLE, EXTEND_INFO, CLIENT_EXTEND_INFO, LAST_MESSAGE_TIME";

    private final Database database;
    private final List<IMSessionCallback> callbacks = new CopyOnWriteArrayList<>();

    public IMSessionModule(Database database) {
        this.database = database;
    }

    @Override
    public void getSessionFromLocal(long sessionId, IMSessionCallback callback) {
        List<IMSession> sessions = sessionId > 0 ? read("SESSION_ID = ?", String.valueOf(sessionId)) : read(null);
        if (callback != null) {
            callback.onSessionLoad(sessions);
        }
    }

    @Override
    public void updateSession(IMMessage message) {
        IMSession session = find(message.getSid());
        if (session == null) {
            session = new IMSession();
            session.setSessionId(message.getSid());
        }
        if (message.getSidType() > 0) {
            session.setType(message.getSidType());
        }
        session.setDraft(message.getLastMessage());
        write(session, message.getCreateTime());
    }

    @Override
    public void registerSessionCallback(IMSessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterSessionCallback(IMSessionCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void clearHolders() {
        callbacks.clear();
    }

    @Override
    public void updateSessionEnableStatus(long sessionId, boolean enable, int input) {
        IMSession session = find(sessionId);
        if (session == null) {
            return;
        }
        session.setSessionEnable(enable);
        IMSessionExtendInfo extend = session.getExtendSessionInfo();
        if (extend == null) {
            extend = new IMSessionExtendInfo();
            session.setExtendSessionInfo(extend);
        }
        extend.input = input;
        write(session, lastMessageTime(sessionId));
    }

    @Override
    public void markHasInsertAddCommonWordGuideMsg(long sessionId, boolean inserted) {
        IMSession session = find(sessionId);
        if (session == null) {
            return;
        }
        IMSessionClientExtendInfo client = session.getClientExtendSessionInfo();
        if (client == null) {
            client = new IMSessionClientExtendInfo();
            session.setClientExtendInfo(client);
        }
        client.isInsertAddCommonWordGuideMsg = inserted;
        write(session, lastMessageTime(sessionId));
    }

    @Override
    public void clearUnreadCount(long sessionId) {
        IMManager.getInstance().closeSession(sessionId);
    }

    @Override
    public void syncSessionStatus(int businessId, int sessionType, IMBusinessParam param, IMSession session,
                                  IMSessionCallback callback) {
        if (param == null) {
            return;
        }
        try {
            IMServerStandIn.sessionStatus(param.getBusinessId(), IMContextInfoHelper.getUid(),
                    IMContextInfoHelper.getToken(), param.getSessionId());
        } catch (IOException e) {
            IMLog.e(TAG, "[syncSessionStatus] the stored session stays", e);
            return;
        }
        getSessionFromLocal(param.getSessionId(), callback);
    }

    private IMSession find(long sessionId) {
        List<IMSession> found = read("SESSION_ID = ?", String.valueOf(sessionId));
        return found.isEmpty() ? null : found.get(0);
    }

    private long lastMessageTime(long sessionId) {
        Cursor cursor = database.rawQuery("SELECT LAST_MESSAGE_TIME FROM " + TABLE + " WHERE SESSION_ID = ?",
                new String[]{String.valueOf(sessionId)});
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores the session and tells the registered callbacks of it. */
    private void write(IMSession session, long lastMessageTime) {
        database.execSQL("INSERT OR REPLACE INTO " + TABLE + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{session.getSessionId(), session.getBusinessId(), session.getType(), session.getPeerUid(),
                        session.getUserIds() == null ? null : IMJsonUtil.jsonFromObject(session.getUserIds()),
                        session.getSessionName(), session.getSessionImg(), session.getDraft(),
                        session.getSessionEnable() ? 1 : 0,
                        session.getExtendSessionInfo() == null ? null : IMJsonUtil.jsonFromObject(session.getExtendSessionInfo()),
                        session.getClientExtendSessionInfo() == null ? null
                                : IMJsonUtil.jsonFromObject(session.getClientExtendSessionInfo()),
                        lastMessageTime});
        List<IMSession> changed = Collections.singletonList(session);
        for (IMSessionCallback callback : callbacks) {
            callback.onSessionStatusUpdate(changed);
        }
    }

    private List<IMSession> read(String where, String... args) {
        List<IMSession> sessions = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + (where == null ? "" : " WHERE " + where)
                + " ORDER BY LAST_MESSAGE_TIME DESC", args);
        try {
            while (cursor.moveToNext()) {
                IMSession session = new IMSession();
                session.setSessionId(cursor.getLong(0));
                session.setBusinessId(cursor.getInt(1));
                session.setType(cursor.getInt(2));
                session.setPeerUid(cursor.getLong(3));
                if (!cursor.isNull(4)) {
                    session.setUserIds(new com.google.gson.Gson().<List<Long>>fromJson(cursor.getString(4),
                            new TypeToken<List<Long>>() { }.getType()));
                }
                session.setSessionName(cursor.getString(5));
                session.setSessionImg(cursor.getString(6));
                session.setDraft(cursor.getString(7));
                session.setSessionEnable(cursor.getInt(8) == 1);
                session.setExtendSessionInfo(IMJsonUtil.objectFromJson(cursor.getString(9), IMSessionExtendInfo.class));
                session.setClientExtendInfo(IMJsonUtil.objectFromJson(cursor.getString(10), IMSessionClientExtendInfo.class));
                sessions.add(session);
            }
        } finally {
            cursor.close();
        }
        return sessions;
    }

    @Override
    public void modifyHelperForbidState(final long sessionId, final boolean forbid, final IMModifyHelperForbidCallback callback) {
        final long uid = IMContextInfoHelper.getUid();
        final String token = IMContextInfoHelper.getToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    IMServerStandIn.modifyHelperForbid(uid, token, sessionId, forbid);
                } catch (IOException e) {
                    IMLog.e(TAG, "[modifyHelperForbidState] not taken", e);
                    error = e.getMessage();
                }
                final String failure = error;
                com.didi.beatles.im.utils.UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSucceed();
                        } else {
                            callback.onFailed(failure);
                        }
                    }
                });
            }
        }, "im-helper-forbid").start();
    }
}
