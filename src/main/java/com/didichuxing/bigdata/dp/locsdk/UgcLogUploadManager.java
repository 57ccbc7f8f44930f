/*
 * Buffers recent log lines in memory and hands them out as a JSON array string, both gated by a
 * remote toggle. addLog and getLogList each call initLogForUploadParam first, which builds param
 * from the map_loc_upload_extendinfo toggle and rebuilds it a limited number of times;
 * forceAllowUpload can override the result. addLog appends under the write lock and drops entries
 * older than param.limitTime, while getLogList reads the same shared list under the read lock. One
 * instance is shared through Holder.
 */
package com.didichuxing.bigdata.dp.locsdk;

import androidx.annotation.Nullable;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;

/**
 * 控制客户端是否可以采集日志
 */
public class UgcLogUploadManager {

    /**
     * Caps how many times initLogForUploadParam builds param, the first build included: with 3,
     * there is one read at the first call and at most two more, each more than REFRESH_INTERVAL_MS
     * (10 000 ms) after the previous one, and param is fixed after that.
     */
    public static final int MAX_APOLLO_READ_TIMES = 3;
    public static final int REFRESH_INTERVAL_MS = 10 * 1000;

    /**
     * When true, every initLogForUploadParam call ends by setting allow to true and limitTime to
     * 10 000 ms, whatever the toggle gave.
     */
    public static boolean forceAllowUpload = false;

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public static SimpleDateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    public static UgcLogUploadManager getInstance() {
        return Holder.getInstance();
    }

    public LogForUploadUGCParam param;
    /**
     * Kept in insertion order, so the head is the oldest entry; guarded by lock.
     */
    public final List<Log> logList = new LinkedList<>();
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public int apolloReadTimes;
    public long lastReadTime;

    @Nullable
    public String getLogList() {
        initLogForUploadParam();
        if (!param.allow) {
            return "";
        }

        final java.util.concurrent.locks.Lock readLock = lock.readLock();
        try {
            readLock.lock();
            JSONArray logArray = new JSONArray();
            // Each entry contributes its prebuilt formattedLog string, so the result looks like
            // ["<time> <thread> <message>", ...]; an empty buffer gives "[]".
            for (Log log : logList) {
                logArray.put(log.formattedLog);
            }
            LogHelper.log("LogForUploadUGC, getLogList:" + logList.size());
            return logArray.toString();
        } catch (Exception e) {
            LogHelper.log("getLogList, e:" + e.getMessage());
            return "";
        } finally {
            readLock.unlock();
        }
    }

    public static class Holder {
        public static final UgcLogUploadManager INSTANCE = new UgcLogUploadManager();

        public static UgcLogUploadManager getInstance() {
            return INSTANCE;
        }
    }

    private UgcLogUploadManager() {
    }

    public static class Log {
        public final String message;
        public final Date time;
        public final String formattedLog;

        public Log(String message, Date time) {
            this.message = message;
            this.time = time;
            StringBuilder sb = new StringBuilder();
            // Time and thread name are fixed once, at construction; in addLog this runs under the
            // write lock, so the shared DATE_FORMAT is not used by two addLog calls at once.
            sb.append(getDateFormat().format(time.getTime())).append(" ")
                    .append(Thread.currentThread().getName()).append(" ")
                    .append(message);
            formattedLog = sb.toString();
        }
    }

    public final synchronized void initLogForUploadParam() {
        // A null param is always rebuilt; otherwise a rebuild needs fewer than 3 reads so far and
        // more than 10 000 ms since the last one, e.g. reads at t=0 and t=12 000, then none at
        // t=15 000 because only 3 000 ms have passed.
        if (param == null || (apolloReadTimes < MAX_APOLLO_READ_TIMES && System.currentTimeMillis() - lastReadTime > REFRESH_INTERVAL_MS)) {
            // A fresh object replaces the old one, so earlier values, forced ones included, are
            // dropped before the toggle is applied.
            param = new LogForUploadUGCParam();
            // 初始化log参数
            IToggle toggle = Apollo.o("map_loc_upload_extendinfo");
            // If toggle.a() is false the fresh param keeps its defaults, allow false and limitTime
            // 0, so addLog drops messages and getLogList returns an empty string.
            if (toggle.a()) {
                param.allow = toggle.c().k("is_location_on", 0) == 1;
                // location_time is scaled by 1000, e.g. 30 becomes 30 000 ms of retained history.
                param.limitTime = toggle.c().k("location_time", 0) * 1000;
            }
            LogHelper.log(param.toString());
            apolloReadTimes++;
            lastReadTime = System.currentTimeMillis();
            LogHelper.log("initLogForUploadUGCParam after init, mReadApolloTimes: "
                    + apolloReadTimes);
        }

        if (forceAllowUpload) {
            param.allow = true;
            param.limitTime = 10 * 1000;
        }
    }

    public void addLog(String message) {
        initLogForUploadParam();

        if (!param.allow) {
            return;
        }

        final java.util.concurrent.locks.Lock writeLock = lock.writeLock();
        try {
            writeLock.lock();
            final Date time = new Date();
            final Log log = new Log(message, time);

            logList.add(log);

            // Trims from the head while its age relative to the new entry exceeds limitTime; e.g.
            // with limitTime 10 000, an entry 12 000 ms older is removed and one 8 000 ms older
            // stops the loop. The new entry has age 0, so with a non-negative limit it always
            // survives.
            while (!logList.isEmpty()) {
                final Log head = logList.get(0);
                final long cachedTime = time.getTime() - head.time.getTime();
                if (cachedTime <= param.limitTime) {
                    break;
                }
                logList.remove(0);
            }
        } finally {
            writeLock.unlock();
        }
    }

    public static class LogForUploadUGCParam {
        // 是否允许上传
        public boolean allow;
        // 日志时长限制
        public int limitTime;

        @Override
        public String toString() {
            return "LogForUploadUGCParam{" +
                    "isAllow=" + allow +
                    ", isLimitTime=" + limitTime +
                    '}';
        }
    }
}
