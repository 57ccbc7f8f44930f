/*
 * Drops pass-through pushes whose message id has been seen before. Other actions, and messages
 * with no id, move straight on. For the rest, a pool thread checks the id against the push-history
 * table and then records it. Only a first sighting resumes the chain, posted back to the main
 * thread; a repeat ends the chain here.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.db.MessageCenterDB;
import com.didi.sdk.messagecenter.db.PushHistory;
import com.didi.sdk.messagecenter.db.PushHistoryDao;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.messagecenter.util.TrackUtil;

/**
 * @description: 去重拦截器
 */
class DistinctInterceptor implements Interceptor {

    @Override
    public void intercept(final Chain chain) {
        final PushData pushData = chain.pushData();
        // Only pass-through arrivals are deduplicated; notify arrivals and clicks continue at once
        // on the calling thread.
        if (ExternalMessage.Action.PASS_THROUGH_ARRIVE != pushData.action) {
            chain.proceed(pushData);
            return;
        }
        final String msgId = TrackUtil.getPID(pushData.message);
        // With no id there is nothing to look up, so the message continues without deduplication.
        if (TextUtils.isEmpty(msgId)) {
            chain.proceed(pushData);
            MLog.w("DistinctInterceptor find message with empty message id. message: " + pushData.message);
            return;
        }

        workerThreadRun(new Runnable() {
            @Override
            public void run() {
                boolean isDistinct = false;
                try {
                    PushHistory history = new PushHistory(msgId, "", "", pushData.type);
                    PushHistoryDao dao = MessageCenterDB.get(chain.context()).pushHistoryDao();
                    // 已经存在，去重
                    if (dao.msgCount(msgId) > 0) {
                        // A count above zero means this id was stored by an earlier arrival, so
                        // the message counts as a repeat.
                        isDistinct = true;
                    }
                    // The insert runs for repeats too, so every arrival with an id writes to the
                    // history table.
                    dao.insert(history);
                } catch (Exception e) {
                    // If the failure comes before a positive count is seen, isDistinct stays
                    // false, so the message is passed on rather than dropped.
                    MLog.w("DistinctInterceptor on Exception: " + e.getMessage());
                }

                if (isDistinct) {
                    MLog.i("Intercepted by DistinctInterceptor: " + pushData.message);
                } else {
                    // The database work runs on a pool thread, and the rest of the chain is put
                    // back on the main thread; a repeat returns without proceeding, so listeners
                    // never see it.
                    mainThreadRun(new Runnable() {
                        @Override
                        public void run() {
                            chain.proceed(pushData);
                        }
                    });
                }
            }
        });
    }

    private void mainThreadRun(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    private void workerThreadRun(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }


}
