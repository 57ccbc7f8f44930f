package com.didi.daijia.driver.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.daijia.driver.db.MessageConvert;
import com.didi.daijia.driver.db.MessageDBManager;
import com.didi.daijia.driver.db.MessageGreen;
import com.didi.daijia.driver.db.MessageGreenDao;
import com.didi.daijia.driver.db.MessageHummer;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 数据库接口 -- HummerSDK DB CRUD operation
 */
@KeepClassMember
@Component("MessageTable")
public class HMInfoManager {

    /**
     * All database work is posted to the AliveHandlerThread handler; the async variants send their
     * results back on the UI thread.
     */
    private static final String TAG = "HMInfoManager";

    /**
     * A null callback is dropped before anything is posted, so fire-and-forget calls cost nothing
     * on the UI thread.
     */
    private static void callBackOnMainThread(final JSCallback jsCallback, final Object value) {
        if (null == jsCallback) {
            return;
        }
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCallback.call(value);
            }
        });
    }

    /**
     * 删除截止时间早于（当前时间 - timeOut）的消息
     * @param timeOut 时长（毫秒）
     */
    @JsMethod("deleteAllExpireMsg")
    public static void deleteAllExpireMsg(final long timeOut) {

        // A deadline equal to the cutoff is also deleted. Example: now 10,000 and timeOut 3,000
        // removes rows with deadline at or below 7,000.
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query does not filter by driver, so expired messages of every driver are
                    // deleted.
                    final long timeExpire = System.currentTimeMillis() - timeOut;
                    List<MessageGreen> results = MessageDBManager.getInstance().getMessageGreenDao()
                            .queryBuilder()
                            .where(MessageGreenDao.Properties.Deadline.le(timeExpire))
                            .list();

                    if (null == results || results.size() == 0) {
                        return;
                    }
                    PLog.debug(TAG, "Start delete msg count = " + results.size());

                    // All matched rows are deleted in one transaction, so a failure leaves all of
                    // them in place.
                    MessageDBManager.getInstance().getMessageGreenDao().deleteInTx(results);
                } catch (Exception e) {
                    PLog.error(TAG, "deleteAllExpireMsg failed: Exception occurs while queryAll from db.");
                }
            }
        });
    }

    /**
     * 根据消息ID 删除消息
     */
    @JsMethod("deleteMsg")
    public static void deleteMsg(final String msgID) {

        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker thread; selectMsg also returns null for empty ids.
                if (TextUtils.isEmpty(msgID)) {
                    return;
                }
                MessageGreen tmp = selectMsg(msgID);
                if (null != tmp) {
                    MessageDBManager.getInstance().getMessageGreenDao().delete(tmp);
                }
            }
        });
    }

    /**
     * Every call resets isRead to 0 and receiveTime to now, so an update also marks an existing
     * message as unread again.
     */
    private static void fillMsgInfo(MessageGreen target, String msgId, String msg, int isShow,
                                    int toList, int viewType, long deadLine) {
        target.setDid(getDid());
        target.setMsgId(msgId);
        target.setMsg(msg);
        target.setIsRead(0); //默认未读
        target.setReceiveTime(System.currentTimeMillis());
        target.setIsShow(isShow);
        target.setToList(toList);
        target.setViewType(viewType);
        target.setDeadline(deadLine);
    }

    /**
     * Returns -1 when no driver is logged in, so queries match no real driver's rows.
     */
    private static long getDid() {
        DJDriver pInfo = DJDriverManager.getInstance().getDriver();
        if (pInfo == null) {
            return -1;
        }
        return pInfo.did;
    }

    /**
     * 插入数据，如果消息已存在则更新
     * @param msgId msgId that unique for the message
     * @param msg message content
     * @param tolist 1: show in message center list
     * @param viewtype view type of the message
     * @param deadline expire time for message
     * @param isShow 0: not shown yet, 1: shown
     */
    @JsMethod(value = "insertMsg")
    public static void insertMsg(final String msgId, final String msg, final int tolist, final int viewtype, final long deadline, final int isShow) {

        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Look up by msgId and driver so repeated pushes update one row instead of
                    // adding a duplicate.
                    MessageGreen messageDB = selectMsg(msgId);
                    if (null == messageDB) {
                        messageDB = new MessageGreen();
                        fillMsgInfo(messageDB, msgId, msg, isShow, tolist, viewtype, deadline);
                        // insertOrReplace is used for new rows in case a row with the same key
                        // already exists outside this driver's lookup.
                        MessageDBManager.getInstance().getMessageGreenDao().insertOrReplace(messageDB);
                    } else {
                        fillMsgInfo(messageDB, msgId, msg, isShow, tolist, viewtype, deadline);
                        MessageDBManager.getInstance().getMessageGreenDao().update(messageDB);
                    }
                } catch (Exception e) {
                    PLog.debug(TAG, "Insert msg fail, exception occurred, " + e.toString());
                }
            }});
    }

    /**
     * markRead时，会把showstate也同时修改
     */
    @JsMethod(value = "markRead")
    public static void markRead(final String msgID) {

        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The read and show flags are set both as fields and through MessageConvert, and
                // both are saved by one update.
                MessageGreen tmp = selectMsg(msgID);
                if (null != tmp) {
                    tmp.setIsRead(1);
                    tmp.setIsShow(1);
                    MessageConvert.setReadState(tmp, 1);
                    MessageConvert.setShowState(tmp, 1);
                    MessageDBManager.getInstance().getMessageGreenDao().update(tmp);
                }
            }});
    }

    /**
     * 标记消息为已展示
     */
    @JsMethod(value = "markShown")
    public static void markShown(final String msgID) {

        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                MessageGreen tmp = selectMsg(msgID);
                if (null != tmp) {
                    tmp.setIsShow(1);
                    MessageConvert.setShowState(tmp, 1);
                    MessageDBManager.getInstance().getMessageGreenDao().update(tmp);
                }
            }});
    }

    /**
     * 查询所有数据，超时的也会查询到（超时的数据继续业务层处理）
     * @return 当前司机的所有消息
     */
    @JsMethod(value = "selectAllMsgs")
    public static List<MessageGreen> queryAll() {
        // Runs on the calling thread; on any exception it returns null rather than an empty list.
        List<MessageGreen> cursor = null;
        try {
            cursor = MessageDBManager.getInstance().getMessageGreenDao().queryBuilder()
                    .where(MessageGreenDao.Properties.Did.eq(getDid()))
                    .list();
        } catch (Exception e) {
            PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
            cursor = null;
        }

        return cursor;
    }

    /**
     * 查询所有数据，超时的也会查询到（超时的数据继续业务层处理）
     */
    @JsMethod(value = "selectAllMsgsAsync")
    public static void selectAllMsgsAsync(final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<MessageGreen> cursor;
                try {
                    cursor = MessageDBManager.getInstance().getMessageGreenDao().queryBuilder()
                            .where(MessageGreenDao.Properties.Did.eq(getDid()))
                            .list();
                } catch (Exception e) {
                    PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
                    cursor = null;
                }

                callBackOnMainThread(jsCallback, cursor);
            }
        });

    }

    /**
     * 查询消息中心待展示的数据（31天内收到且未过期），按接收时间倒序
     */
    @JsMethod(value = "selectCenterMsgs")
    public static List<MessageHummer> selectCenterMsgs() {
        List<MessageGreen> cursor = null;
        try {
            // Keeps rows where toList is 1 or viewType is 0, for the current driver, received
            // within 31 days (2678400000 ms = 31 × 86400000), with a deadline not yet passed,
            // newest first.
            cursor = MessageDBManager.getInstance().getMessageGreenDao()
                    .queryBuilder().whereOr(MessageGreenDao.Properties.ToList.eq(1), MessageGreenDao.Properties.ViewType.eq(0))
                    .where(MessageGreenDao.Properties.Did.eq(DJDriverManager.getInstance().getDid()),
                            MessageGreenDao.Properties.ReceiveTime.ge(System.currentTimeMillis() - 2678400000L),
                            MessageGreenDao.Properties.Deadline.ge(System.currentTimeMillis()))
                    .orderDesc(MessageGreenDao.Properties.ReceiveTime)
                    .list();

        } catch (Exception e) {
            PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
            cursor = null;
        }
        // The cursor may be null here after an exception and is passed to toMessageHummers as is.
        return MessageConvert.toMessageHummers(cursor);
    }

    /**
     * 查询消息中心待展示的数据（31天内收到且未过期），按接收时间倒序
     */
    @JsMethod(value = "selectCenterMsgsAsync")
    public static void selectCenterMsgsAsync(final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<MessageGreen> cursor;
                try {
                    cursor = MessageDBManager.getInstance().getMessageGreenDao()
                            .queryBuilder().whereOr(MessageGreenDao.Properties.ToList.eq(1), MessageGreenDao.Properties.ViewType.eq(0))
                            .where(MessageGreenDao.Properties.Did.eq(DJDriverManager.getInstance().getDid()),
                                    MessageGreenDao.Properties.ReceiveTime.ge(System.currentTimeMillis() - 2678400000L),
                                    MessageGreenDao.Properties.Deadline.ge(System.currentTimeMillis()))
                            .orderDesc(MessageGreenDao.Properties.ReceiveTime)
                            .list();

                } catch (Exception e) {
                    PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
                    cursor = null;
                }
                List<MessageHummer> models = MessageConvert.toMessageHummers(cursor);
                callBackOnMainThread(jsCallback, models);
            }
        });

    }

    /**
     * 查询消息中心待展示未读消息的数量（31天内收到且未过期）
     */
    @JsMethod(value = "selectCenterUnReadCountAsync")
    public static void selectCenterUnReadCountAsync(final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<MessageGreen> cursor;
                try {
                    cursor = MessageDBManager.getInstance().getMessageGreenDao()
                            .queryBuilder().whereOr(MessageGreenDao.Properties.ToList.eq(1), MessageGreenDao.Properties.ViewType.eq(0))
                            .where(MessageGreenDao.Properties.Did.eq(DJDriverManager.getInstance().getDid()),
                                    MessageGreenDao.Properties.IsRead.eq(0),
                                    MessageGreenDao.Properties.ReceiveTime.ge(System.currentTimeMillis() - 2678400000L),
                                    MessageGreenDao.Properties.Deadline.ge(System.currentTimeMillis()))
                            .orderDesc(MessageGreenDao.Properties.ReceiveTime)
                            .list();

                } catch (Exception e) {
                    PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
                    cursor = null;
                }
                List<MessageHummer> models = MessageConvert.toMessageHummers(cursor);
                // Only the number of rows is returned; the query has to match
                // selectCenterUnReadMsgAsync so the count and the list agree.
                callBackOnMainThread(jsCallback, models.size());
            }
        });
    }

    /**
     * 查询消息中心待展示的未读消息（31天内收到且未过期），按接收时间倒序
     */
    @JsMethod(value = "selectCenterUnReadMsgAsync")
    public static void selectCenterUnReadMsgAsync(final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<MessageGreen> cursor;
                try {
                    cursor = MessageDBManager.getInstance().getMessageGreenDao()
                            .queryBuilder().whereOr(MessageGreenDao.Properties.ToList.eq(1), MessageGreenDao.Properties.ViewType.eq(0))
                            .where(MessageGreenDao.Properties.Did.eq(DJDriverManager.getInstance().getDid()),
                                    MessageGreenDao.Properties.IsRead.eq(0),
                                    MessageGreenDao.Properties.ReceiveTime.ge(System.currentTimeMillis() - 2678400000L),
                                    MessageGreenDao.Properties.Deadline.ge(System.currentTimeMillis()))
                            .orderDesc(MessageGreenDao.Properties.ReceiveTime)
                            .list();

                } catch (Exception e) {
                    PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
                    cursor = null;
                }
                List<MessageHummer> models = MessageConvert.toMessageHummers(cursor);
                callBackOnMainThread(jsCallback, models);
            }
        });
    }

    /**
     * 根据msgID查询特定消息
     * @return 存在返回对象
     */
    @JsMethod(value = "selectMsg")
    public static MessageGreen selectMsg(String msgId) {
        // Empty or null ids return null without touching the database.
        if (TextUtils.isEmpty(msgId)) {
            PLog.error(TAG, "selectMsg but msgID is invalid.");
            return null;
        }

        MessageGreen messageDB = null;
        try {
            Query<MessageGreen> query = MessageDBManager.getInstance().getMessageGreenDao().queryBuilder()
                    .where(MessageGreenDao.Properties.MsgId.eq(msgId), MessageGreenDao.Properties.Did.eq(getDid()))
                    .limit(1).build();

            List<MessageGreen> cursor = query.list();
            if (cursor != null && cursor.size() > 0) {
                messageDB = cursor.get(0);
            }
        } catch (IllegalStateException e) {
        }

        return messageDB;
    }


    @JsMethod(value = "selectMsgAsync")
    public static void selectMsgAsync(final String msgID, final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                MessageGreen messageDB = selectMsg(msgID);
                callBackOnMainThread(jsCallback, messageDB);
            }
        });

    }

    @JsMethod(value = "selectUnShownMsgs")
    public static List<MessageHummer> selectUnShownMsgs() {

        List<MessageGreen> cursor = null;
        try {
            cursor = MessageDBManager.getInstance().getMessageGreenDao()
                    .queryBuilder()
                    .where(MessageGreenDao.Properties.Did.eq(getDid()), MessageGreenDao.Properties.IsShow.eq(0))
                    .list();
        } catch (Exception e) {
            PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
            cursor = null;
        }
        List<MessageHummer> messages = MessageConvert.toMessageHummers(cursor);
        return messages;
    }

    @JsMethod(value = "selectUnShownMsgsAsync")
    public static void selectUnShownMsgsAsync(final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {

                List<MessageGreen> cursor;
                try {
                    cursor = MessageDBManager.getInstance().getMessageGreenDao()
                            .queryBuilder()
                            .where(MessageGreenDao.Properties.Did.eq(getDid()), MessageGreenDao.Properties.IsShow.eq(0))
                            .list();
                } catch (Exception e) {
                    PLog.error(TAG, "queryAll failed: Exception occurs while queryAll from db.");
                    cursor = null;
                }
                List<MessageHummer> messages = MessageConvert.toMessageHummers(cursor);
                callBackOnMainThread(jsCallback, messages);
            }
        });
    }
}
