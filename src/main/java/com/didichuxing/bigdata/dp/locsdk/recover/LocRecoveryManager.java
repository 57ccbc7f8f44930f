/*
 * Decides how to recover a location worker thread after an uncaught exception.
 * handleUncaughtException may run on the crashing thread, so it only logs there and posts the real
 * decision to the main handler. On the main thread the thread kind selects handleWorkThread or
 * handleOtherThread. Both ask the shared RecoveryApollo for that thread's Config, which
 * rate-limits restarts by its recent timestamps. They then restart, degrade or stop the
 * dispatcher, record the attempt, and report the outcome through trackRecoveryResult; the posting
 * keeps this Config bookkeeping on the main thread, as the @MainThread markings require.
 */
package com.didichuxing.bigdata.dp.locsdk.recover;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责Crash后的LocationManager恢复
 */
public class LocRecoveryManager {

    /**
     * Static forwarder used by the runnable posted in handleUncaughtException.
     */
    public static void dispatchOtherThreadCrash(final LocRecoveryManager manager, final Thread thread, final Throwable throwable, final ThreadDispatcher.IThreadDispatcher dispatcher) {
        manager.handleOtherThread(thread, throwable, dispatcher);
    }

    public static void dispatchWorkThreadCrash(final LocRecoveryManager manager, final Thread thread, final Throwable throwable, final ThreadDispatcher.IThreadDispatcher dispatcher) {
        manager.handleWorkThread(thread, throwable, dispatcher);
    }

    /**
     * Returns the instance held by Holder, which the JVM creates when Holder is first initialized.
     */
    public static LocRecoveryManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Cache of per-thread recovery limits and of the restart delay; both handlers read and update
     * the same Config objects through it.
     */
    public final RecoveryApollo apollo = new RecoveryApollo();

    /**
     * The constant's name is what trackRecoveryResult reports as the strategy. NONE arises only
     * when no location manager instance exists, and GIVE_UP only for non-work threads.
     */
    public enum RecoveryStrategy {
        NONE,
        RESTART,
        DEGRADE,
        GIVE_UP
    }

    private LocRecoveryManager() {
    }

    public static class Holder {
        public static final LocRecoveryManager INSTANCE = new LocRecoveryManager();

        public static LocRecoveryManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Prefixes the text and writes it both to LogHelper and to the Utils logger.
     */
    public final void logRecovery(String text) {
        String msg = "LocRecoveryManager " + text;
        LogHelper.log(msg);
        Utils.logWithLogger(msg);
    }

    /**
     * Restarts the crashed non-work thread only while its Config still permits it, and otherwise
     * stops the dispatcher. The restart is recorded after the check, so it counts against later
     * crashes. With the defaults of 3 times in 60000 ms, crashes one to four inside a minute
     * restart and the fifth gives up.
     */
    @MainThread
    public final void handleOtherThread(@NonNull final Thread thread, @NonNull final Throwable throwable, @NonNull final ThreadDispatcher.IThreadDispatcher dispatcher) {
        ThreadDispatcher.DidiThread didiThread = dispatcher.getDidiThread();
        RecoveryApollo.Config config = apollo.getConfig(didiThread);
        String msgLog = "handleOtherThread " + didiThread + ", e:" + throwable;
        RecoveryStrategy recoveryStrategy;
        if (config.shouldRecoverImmediately()) {
            msgLog += ", restart";
            dispatcher.restart();
            config.recordRecovery();
            recoveryStrategy = RecoveryStrategy.RESTART;
        } else {
            // No record is added on give-up, so the list does not grow once recovery is refused.
            dispatcher.stop();
            msgLog += ", give up";
            recoveryStrategy = RecoveryStrategy.GIVE_UP;
        }
        trackRecoveryResult(didiThread.mKey, throwable, config, recoveryStrategy.toString());
        logRecovery(msgLog);
    }

    /**
     * Restarts the work thread whenever a location manager instance exists. The Config check only
     * chooses between a plain restart and a degraded one, which is handed to impl.recover together
     * with the configured restart delay.
     */
    @MainThread
    public final void handleWorkThread(@NonNull final Thread thread, @NonNull final Throwable throwable, @NonNull final ThreadDispatcher.IThreadDispatcher dispatcher) {
        String msgLog = "handleWorkThread e:" + throwable;
        ThreadDispatcher.DidiThread didiThread = dispatcher.getDidiThread();
        DIDILocationManagerImpl impl = DIDILocationManagerImpl.getInstance(DIDILocationManagerImpl.getContext());
        RecoveryApollo.Config config = null;
        RecoveryStrategy recoveryStrategy;
        // Without an instance nothing is restarted and config stays null, so the tracked event
        // carries config "null" and no allow attribute.
        if (impl == null) {
            msgLog += ", but context is null, we do nothing";
            recoveryStrategy = RecoveryStrategy.NONE;
        } else {
            config = apollo.getConfig(didiThread);
            if (config.shouldRecoverImmediately()) {
                msgLog += ", do restart";
                recoveryStrategy = RecoveryStrategy.RESTART;
            } else {
                msgLog += ", do restart and degradation";
                recoveryStrategy = RecoveryStrategy.DEGRADE;
            }
            dispatcher.restart();
            impl.recover(recoveryStrategy, "WorkThread-Crash", apollo.getRestartDelay());
            // Degraded recoveries are recorded too, so the window keeps counting and later crashes
            // keep degrading until old records expire.
            config.recordRecovery();
        }
        trackRecoveryResult(didiThread.mKey, throwable, config, recoveryStrategy.toString());
        logRecovery(msgLog);
    }

    /**
     * Entry point for a crash; only the log line runs on the calling thread. Thread kinds not
     * named in the switch are logged here and otherwise ignored.
     */
    public void handleUncaughtException(@NonNull final Thread thread, @NonNull final Throwable throwable, @NonNull final ThreadDispatcher.IThreadDispatcher dispatcher) {
        logRecovery("handlerUncaughtException: " + dispatcher.getDidiThread());
        ThreadDispatcher.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (dispatcher.getDidiThread()) {
                    case WORK_THREAD:
                        dispatchWorkThreadCrash(LocRecoveryManager.this, thread, throwable, dispatcher);
                        break;
                    case NET_THREAD:
                    case FLP_REQUEST_DIDI_NLP_THREAD:
                    case EXTRA_WORK_THREAD:
                        dispatchOtherThreadCrash(LocRecoveryManager.this, thread, throwable, dispatcher);
                        break;
                }
            }
        });
    }

    /**
     * Reports one recovery attempt through trackEvent and then logs the same attributes. The stack
     * trace keeps at most the first five frames, each followed by a comma, so two frames give
     * "f0,f1,". If reading the frames throws, that exception's message is appended instead.
     */
    public final void trackRecoveryResult(String threadName, @NonNull Throwable throwable, @Nullable RecoveryApollo.Config config, String resoveryText) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("time", String.valueOf(System.currentTimeMillis()));
        attrs.put("t_name", threadName);
        // getMessage may return null, and HashMap stores the null value as it is.
        attrs.put("e_msg", throwable.getMessage());
        if (null != config) {
            attrs.put("config", config.toString());
            attrs.put("allow", config.isAllowRecovery());
        } else {
            attrs.put("config", "null");
        }
        attrs.put("strategy", resoveryText);
        String stackTrace = "";
        try {
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            for (int i = 0; i < stackTraceElements.length && i < 5; i++) {
                stackTrace = stackTrace + stackTraceElements[i] + ",";
            }
        } catch (Exception e) {
            stackTrace = stackTrace + e.getMessage();
        }
        attrs.put("stacktrace", stackTrace);
        Omega.trackEvent("pub_map_locsdk_recovery_result_bt", attrs);
        logRecovery("pub_map_locsdk_recovery_result_bt attrs:" + attrs);
    }
}
