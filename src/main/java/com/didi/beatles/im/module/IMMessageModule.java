package com.didi.beatles.im.module;

import android.database.Cursor;

import com.didi.beatles.im.api.entity.IMMessageDownExtend;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg;
import com.didi.beatles.im.utils.IMLog;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link IIMMessageModule} over the message table ({@code DaoMaster}) of an open IM database.
 */
public class IMMessageModule implements IIMMessageModule {

    private static final String TAG = "IMMessageModule";
    private static final String TABLE = "\"IMMESSAGE_DAO_ENTITY\"";
    private static final String COLUMNS = "MSG_ID, SESSION_ID, CLOUD_UNIQUE_MSG_ID, EXTEND_INFO, TYPE, STATUS, TEXT_CONTENT, CREATE_TIME";

    private final Database database;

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
        return entity;
    }
}
