/*
 * Runs one background worker that drains a shared queue of logging actions and hands them to a
 * LoggerProtocol writer, which it sets up on the first valid action. Output targets, minimum
 * levels and the encryption flag are read once at construction, before the thread starts. Each
 * valid action first passes through a size-and-time rolling policy that may switch the active log
 * file, then goes by type to a byte, formatted, plain or flush write. Producers add to the queue
 * and call notifyRun to wake the worker, and quit ends its loop.
 */
package com.didi.sdk.logging;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.logger2.LoggerProtocol;
import com.didi.sdk.logging.logger2.OnLoggerProtocolStatus;
import com.didi.sdk.logging.logger2.action.LoggerAction;
import com.didi.sdk.logging.logger2.action.WriteBytesAction;
import com.didi.sdk.logging.logger2.action.WriteLogFormatAction;
import com.didi.sdk.logging.util.Debug;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger2ThreadManager {
    /**
     * Grace period after the protocol is set up; until it passes, a rolling trigger reopens the
     * file without rolling it over.
     */
    private static final int TWO_SECONDS_MS = 2000;

    /**
     * Shared with producers, who add to it; only the worker thread polls it.
     */
    private final ConcurrentLinkedQueue<LoggerAction> mCacheLogQueue;
    private boolean mLogcatEnabled; // 是否输出到Logcat
    private boolean mFileEnabled; // 是否输出到本地文件
    /**
     * Stored as 1 or 0 because the protocol's write calls take an int flag.
     */
    private int mEncryptEnabled; // 是否加密
    private int mFileLogLevel; // 写文件时最低的 level
    private int mLogcatLogLevel; // Logcat时最低的Logcat level
    private boolean mIsDebug;
    private LoggerProtocol mLoggerProtocol;
    private String mCachePath; // mmap 文件地址
    private String mDirPath; // 日志最终存放地址
    private AbstractRollingPolicy mPolicy; // 碎片化管理策略
    private File mCurrentlyActiveFile; // 当前正在写入操作的日志文件
    private String mPrecessName; // 当前进程名字
    /**
     * Uptime when the protocol was set up; zero means not yet set up, which keeps the readiness
     * check from firing.
     */
    private long mLastTime = 0;
    /**
     * Becomes true once, after the grace period, and from then on a rolling trigger also rolls the
     * old file over.
     */
    private boolean mIsReady = false;
    /**
     * Guards the worker's processing and its wait, and is the monitor that notifyRun and quit
     * notify.
     */
    private final Object sync = new Object();
    /**
     * Volatile because notifyRun and quit read it from other threads to decide whether a notify is
     * needed.
     */
    private volatile boolean mIsWorking;
    private volatile boolean mIsRun = true;
    /**
     * Set from DXDecryptor.decode, so it is empty if decoding throws; action retries it before
     * passing it to the protocol.
     */
    private String mEncryptIv16 = DXDecryptor.decode("+8at/cgV10ipDyx8W4Chrw==");

    /**
     * Configuration is read before the thread starts, so the worker never sees unset fields.
     */
    public Logger2ThreadManager(ConcurrentLinkedQueue<LoggerAction> queue) {
        mCacheLogQueue = queue;
        initConfig();
        initThread();
    }

    /**
     * Worker loop: polls one action at a time under sync and waits only when the queue is empty.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (mIsRun) {
                synchronized (sync){
                    mIsWorking = true;
                    try {
                        LoggerAction action = null;
                        if( mCacheLogQueue != null){
                            action = mCacheLogQueue.poll();
                        }
                        if(action == null){
                            mIsWorking = false;
                            // This is reached only on an empty queue. mIsWorking is cleared before
                            // waiting so that notifyRun knows a notify is needed. An action queued,
                            // or a quit, while it was still set skipped its notify, so both are
                            // looked at again after clearing it. It is set again on wake-up, before
                            // the next poll.
                            if (mIsRun && (mCacheLogQueue == null || mCacheLogQueue.isEmpty())) {
                                sync.wait();
                            }
                            mIsWorking = true;
                        } else {
                            // Each action is timed, and the time is sent to Debug.
                            long startRun = SystemClock.uptimeMillis();
                            action(action);
                            Debug.i("do action time: " + (SystemClock.uptimeMillis() - startRun));
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        mIsWorking = false;
                    }
                }
            }
        }
    };




    /**
     * Sets up the protocol, policy and active file lazily, checks the rolling policy, then
     * dispatches by action type; unknown types are ignored.
     */
    private void action(LoggerAction action) {
        if (action == null || !action.isValid()) {
            return;
        }
        if(mLoggerProtocol == null){
            mLoggerProtocol = LoggerProtocol.newInstance();
            mLoggerProtocol.setOnProtocolStatus(new OnLoggerProtocolStatus() {
                @Override
                public void protocolStatus(String fileName, int bytes) {
                    Logger2ControlCenter.onListenerLogWriteStatus(fileName, bytes);
                }
            });
            if (TextUtils.isEmpty(mEncryptIv16)){
                mEncryptIv16 = LogbackExecutor.DXDecryptor.decode("+8at/cgV10ipDyx8W4Chrw==");
            }
            mPrecessName = LoggerContext.getDefault().getPrecessName();
            // Falls back to the name "main" when the context gives no process name.
            mPrecessName = TextUtils.isEmpty(mPrecessName)? "main": mPrecessName;
            Debug.i("mPrecessName： " + mPrecessName);
            // The same value goes in as both of the last two arguments.
            mLoggerProtocol.init(mCachePath, mDirPath,mPrecessName, mEncryptIv16,mEncryptIv16);
            mLoggerProtocol.debug(mIsDebug);
            mLastTime = SystemClock.uptimeMillis();
        }
        if(mPolicy == null){
            mPolicy = new SizeAndTimeBasedRollingPolicy(Type.LOGBACK, mPrecessName);
            mPolicy.setDateInCurrentPeriod(System.currentTimeMillis());
        }
        if( mCurrentlyActiveFile == null){
            mCurrentlyActiveFile = new File(mPolicy.getActiveFile());
        }
        // When the policy triggers, the old file is rolled over only if the grace period has
        // passed; either way a fresh active file is opened.
        if (mPolicy.isTriggeringEvent(mCurrentlyActiveFile)){
            if(mIsReady){
                rollover();
            }
            mCurrentlyActiveFile = new File(mPolicy.getActiveFile());
            mLoggerProtocol.open(mCurrentlyActiveFile.getName());
            Debug.i("Open File: " + mCurrentlyActiveFile.getName());
        }
        if(!mIsReady){
            long uptimeMillis = SystemClock.uptimeMillis();
            // Example: set up at uptime 1000, action at 3500 gives 2500, which is more than 2000,
            // so a rollover runs and the manager becomes ready; an action at 2900 gives 1900 and
            // waits.
            if((uptimeMillis - mLastTime) > TWO_SECONDS_MS && mLastTime > 0){
                rollover();
                mIsReady = true;
            }
        }

        if (action.getAction() == LoggerAction.Action.WRITE_FORMAT) {
            doWriteFormat2File(action);
        } else if(action.getAction() == LoggerAction.Action.WRITE_BYTES){
            doWriteByte2File(action);
        } else if (action.getAction() == LoggerAction.Action.WRITE_MAP
                ||  action.getAction() == LoggerAction.Action.WRITE_CONTENT) {
            doWriteLog2File(action);
        } else if (action.getAction() == LoggerAction.Action.FLUSH) {
            doFlushLog2File();
        }
    }

    private void doFlushLog2File() {
        if(mLoggerProtocol != null){
            mLoggerProtocol.flush();
        }
    }

    /**
     * Writes the action's raw buffer and content through the protocol, with no level filter and no
     * Logcat output.
     */
    private void doWriteByte2File(LoggerAction action) {
        if ( action instanceof  WriteBytesAction){
            if(mLoggerProtocol != null){
                mLoggerProtocol.write(((WriteBytesAction) action).buffer,((WriteBytesAction) action).getContent(),mEncryptEnabled);
            }
        }
    }

    private void doWriteFormat2File(LoggerAction action) {
        if(action instanceof WriteLogFormatAction){
            WriteLogFormatAction formatAction = (WriteLogFormatAction) action;
            // Drops actions that have no level or an empty log field before their content is
            // built.
            if((formatAction.getLevel() == null) || TextUtils.isEmpty(formatAction.log) ){
                return;
            }

            int level = formatAction.getLevel().level;
            String content = formatAction.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // File and Logcat are filtered on their own, so one action may reach both, one or
            // neither.
            if (mFileEnabled && level >= mFileLogLevel) {
                if(mLoggerProtocol != null){
                    mLoggerProtocol.writeFormat(formatAction.getBufferId(),
                            formatAction.getTag(),
                            String.valueOf(formatAction.pid),
                            String.valueOf(formatAction.tid),
                            formatAction.tnm,
                            formatAction.time,
                            content,
                            formatAction.getLevel().name,
                            mEncryptEnabled);
                }
            }

            if (mLogcatEnabled && level >= mLogcatLogLevel) {
                logToLogcat(formatAction.getLevel(), formatAction.getTag(), content);
            }
        }
    }

    /**
     * Shared path for map and content actions: content is taken from the action, with the same two
     * filters as the formatted path.
     */
    private void doWriteLog2File(LoggerAction action) {
        if (action.getLevel() == null || !action.isValid()) {
            return;
        }
        int level = action.getLevel().level;
        String content = action.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mFileEnabled && level >= mFileLogLevel) {
            if(mLoggerProtocol != null){
                mLoggerProtocol.write(action.getBufferId(), content,mEncryptEnabled);
            }
        }

        if (mLogcatEnabled && level >= mLogcatLogLevel) {
            logToLogcat(action.getLevel(), action.getTag(), content);
        }

    }

    /**
     * Reads paths and config once; mDirPath stays null if the context has no main log directory.
     */
    private void initConfig() {
        mCachePath = LoggerContext.getDefault().getMmapDirPath();
        File dir = LoggerContext.getDefault().getMainLogPathDir();
        if(dir != null){
            mDirPath = dir.getPath();
        }
        LoggerConfig config = LoggerFactory.getConfig();
        mIsDebug = config.isDebuggable();
        mEncryptEnabled = config.isEncryptEnabled() ? 1:0;
        mFileLogLevel = config.getFileLogLevel().level;
        mLogcatLogLevel= config.getLogcatLogLevel().level;
        Boolean logcatEnabled = config.isLogcatLogEnabled();
        Boolean fileEnabled = config.isFileLogEnabled();
        boolean appDebuggable = LoggerContext.getDefault().isAppDebuggable();
        // 两项都未配置时：默认写文件，仅在 debug 包输出到 Logcat
        mLogcatEnabled = logcatEnabled == null ? (fileEnabled == null && appDebuggable) : logcatEnabled;
        // Example: logcat set to false with file unset gives file false too, because file defaults
        // on only when both are unset; with both unset and a debuggable app, both come out true.
        mFileEnabled = fileEnabled == null ? (logcatEnabled == null) : fileEnabled;
    }


    /**
     * One thread is started per manager, named logger2-thread.
     */
    private void initThread(){
        // 创建异步线程
        Thread processThread = new Thread(mRunnable);
        processThread.setName("logger2-thread");
        processThread.start();
    }


    private void logToLogcat(Level level, String tag, String content) {
        if (level == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
            return;
        }
        int logcatLevel = level.ordinal();
    }

    /**
     * Called only after action has created mPolicy, so it is never null here.
     */
    private void rollover(){
        mPolicy.rollover();
    }

    /**
     * If the worker is busy, no notify is sent; it will poll again before it waits.
     */
    public void notifyRun() {
        if(!mIsWorking) {
            synchronized (sync){
                sync.notify();
            }
        }
    }

    /**
     * The run flag is cleared before the notify, so a waiting worker wakes, sees the flag and
     * leaves its loop after the current pass.
     */
    public void quit() {
        mIsRun = false;
        if(!mIsWorking) {
            synchronized (sync){
                sync.notify();
            }
        }
    }

    public static class DXDecryptor {
        static String algorithm = "ARCFOUR";
        static String passphrase = "DKhV2M1mm8xQLZh5";
        /**
         * Decrypts an embedded Base64 key with the passphrase, then uses that key to decrypt the
         * Base64 argument, both with ARCFOUR; returns an empty string if any step throws.
         */
        public static String decode(String value) {
            String result = "";
            try {
                Cipher cipher = Cipher.getInstance(algorithm);
                SecretKeySpec keySpec = new SecretKeySpec(passphrase.getBytes(), algorithm);
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                String key = "Jvjd0+0C6wPyUUkARsSLEQ==";
                byte[] realKeyBytes = cipher.doFinal(Base64.decode(key, Base64.DEFAULT));

                // The cipher is reinitialized with the derived key bytes before the second
                // decryption.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(realKeyBytes, algorithm));
                byte[] decrypted = cipher.doFinal(Base64.decode(value, Base64.DEFAULT));

                result = new String(decrypted);
            } catch (Exception ignored) { }
            return result;
        }
    }
}
