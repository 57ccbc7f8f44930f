/*
 * Supplies per-thread recovery limits and a restart delay, both read lazily from the recovery
 * toggle and then cached for the life of the object, so later toggle changes are not picked up.
 * Each Config keeps the timestamps of recent recoveries. shouldRecoverImmediately prunes the
 * expired ones and compares the count with the limit, and recordRecovery appends a new one.
 * LocRecoveryManager calls the check first and the record afterwards, on the main thread.
 */
package com.didichuxing.bigdata.dp.locsdk.recover;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class RecoveryApollo {

    public static final boolean DEFAULT_ALLOW_RECOVERY = true;
    public static final int DEFAULT_MAX_RETRY_TIMES = 3;
    /**
     * Length of the sliding window in milliseconds, one minute.
     */
    public static final int DEFAULT_MAX_RETRY_DURATION = 60 * 1000;

    public final Map<ThreadDispatcher.DidiThread, Config> configs;
    public boolean allowRecovery;
    /**
     * -1 marks a delay that has not been loaded yet.
     */
    public int restartDelay;


    public final void logRecovery(String text) {
        LogHelper.log(text);
        Utils.logWithLogger("RecoveryApollo " + text);
    }

    public RecoveryApollo() {
        restartDelay = -1;
        configs = new HashMap<>();
    }

    /**
     * Loads the delay once: from key lm_restart_delay_time with fallback 1000 when toggle.a()
     * returns true, otherwise a flat 1000. A negative stored value keeps the not-loaded state, so
     * the toggle is read again on every call.
     */
    public int getRestartDelay() {
        if (restartDelay < 0) {
            IToggle toggle = ApolloProxy.getRecoveryToggle();
            if (toggle.a()) {
                restartDelay = toggle.c().k("lm_restart_delay_time", 1000);
            } else {
                restartDelay = 1000;
            }
        }
        return restartDelay;
    }

    /**
     * On the first request for a thread, builds its Config from the toggle string stored under the
     * thread's mKey. The empty-string fallback keeps the defaults. Later requests return the
     * cached Config.
     */
    @MainThread
    @NonNull
    public Config getConfig(@NonNull ThreadDispatcher.DidiThread didiThread) {
        Config config = configs.get(didiThread);
        if (null == config) {
            IToggle toggle = ApolloProxy.getRecoveryToggle();
            if (toggle.a()) {
                config = new Config(didiThread, toggle.c().g(didiThread.mKey, ""));
            } else {
                config = new Config(didiThread);
            }
            configs.put(didiThread, config);
            logRecovery("ThreadStrategy init: " + didiThread + ", " + config);
        }
        return config;
    }

    public static class Config {

        public final ThreadDispatcher.DidiThread didiThread;
        public boolean allowRecovery;
        public int maxRetryTimes;
        public int maxRetryDuration;
        /**
         * Recovery times in epoch milliseconds, oldest first, because recordRecovery always
         * appends the current time.
         */
        public final LinkedList<Long> recoveryRecords;

        /**
         * Reads a comma-separated "allow,times,duration" string: "1,5,30000" allows recovery with
         * up to 5 records within 30000 ms. Fewer than three fields keep all the defaults. With
         * three or more, each field replaces its default, with 0 given as the fallback to
         * parseIntOrDefault, and only exactly 1 enables recovery. Extra fields are ignored.
         */
        public Config(@NonNull ThreadDispatcher.DidiThread didiThread, @NonNull String config) {
            maxRetryTimes = DEFAULT_MAX_RETRY_TIMES;
            maxRetryDuration = DEFAULT_MAX_RETRY_DURATION;
            allowRecovery = DEFAULT_ALLOW_RECOVERY;
            recoveryRecords = new LinkedList<>();
            this.didiThread = didiThread;
            if (!TextUtils.isEmpty(config)) {
                String[] data = config.split(",");
                if (data.length >= 3) {
                    this.allowRecovery = Utils.parseIntOrDefault(data[0], 0) == 1;
                    this.maxRetryTimes = Utils.parseIntOrDefault(data[1], 0);
                    this.maxRetryDuration = Utils.parseIntOrDefault(data[2], 0);
                }
            }
        }

        public boolean isAllowRecovery() {
            return allowRecovery;
        }

        public final void logConfig(String text) {
            LogHelper.log(text);
            Utils.logWithLogger("RecoveryApollo " + text);
        }

        public Config(@NonNull ThreadDispatcher.DidiThread didiThread) {
            maxRetryTimes = DEFAULT_MAX_RETRY_TIMES;
            maxRetryDuration = DEFAULT_MAX_RETRY_DURATION;
            allowRecovery = DEFAULT_ALLOW_RECOVERY;
            recoveryRecords = new LinkedList<>();
            this.didiThread = didiThread;
        }

        @MainThread
        public void recordRecovery() {
            recoveryRecords.add(System.currentTimeMillis());
            logConfig("ThreadStrategy of " + didiThread + " record, to: " + recoveryRecords);
        }

        /**
         * Returns false at once when recovery is disallowed. Otherwise it drops records older than
         * maxRetryDuration from the front and allows recovery while the remaining count is at most
         * maxRetryTimes. With 3 and 60000, records at now-70000, now-20000 and now-5000 prune to
         * two, so it returns true. A maxRetryTimes of 0 allows recovery only when no record is
         * left.
         */
        @MainThread
        public boolean shouldRecoverImmediately() {
            String msgRecovery = "ThreadStrategy of " + didiThread + " recoveryImmediately" + ", isAllowRecovery: " + allowRecovery
                    + ", mMaxRetryTimes:" + maxRetryTimes;
            boolean bRet = false;
            if (allowRecovery) {
                msgRecovery += ", before: " + recoveryRecords;
                long current = System.currentTimeMillis();
                while (!recoveryRecords.isEmpty()) {
                    long firstRecord = recoveryRecords.getFirst();
                    // Strictly greater, so a record exactly maxRetryDuration old is kept.
                    if ((current - firstRecord) > maxRetryDuration) {
                        recoveryRecords.pop();
                        continue;
                    }
                    break;
                }
                msgRecovery += ", after: " + recoveryRecords;
                bRet = recoveryRecords.size() <= maxRetryTimes;
            }
            msgRecovery += ", ret:" + bRet;
            logConfig(msgRecovery);
            return bRet;
        }

        /**
         * This text is what trackRecoveryResult sends as the config attribute.
         */
        @Override
        public String toString() {
            return "Config{mDidiThread=" + didiThread + ", mAllowRecovery=" + allowRecovery + ", mMaxRetryTimes=" + maxRetryTimes + ", mMaxRetryDuration=" + maxRetryDuration + ", mRecoveryRecordList=" + recoveryRecords + "}";
        }
    }
}
