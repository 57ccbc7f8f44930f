package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The trace SDK's switch as the location SDK drives it (DIDILocationStrategy.startTrace): the
 * trace mode, whether traces upload at once, the log sink, and whether the trace runs. Written from
 * those callers; the collectors and the store behind it (DBHandler, the monitors, UploadManager)
 * are not in the build, so a started trace records its state and logs it, and collects nothing yet.
 */
public class TraceManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile TraceManager instance;

    private final Context context;
    private IBamaiLogInterface logger;
    private int traceMode;
    private boolean uploadImmediately = true;
    private boolean started;

    private TraceManager(Context context) {
        this.context = context;
    }

    public static TraceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceManager.class) {
                if (instance == null) {
                    instance = new TraceManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void setLogger(IBamaiLogInterface logger) {
        this.logger = logger;
    }

    public synchronized void setTraceMode(int traceMode) {
        this.traceMode = traceMode;
    }

    public synchronized void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (started || context == null) {
            return;
        }
        started = true;
        log("trace start, mode " + traceMode + ", upload " + (uploadImmediately ? "at once" : "batched"));
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        log("trace stop");
    }

    private void log(String line) {
        LogHelper.writeLog(line);
        if (logger != null) {
            logger.log(line);
        }
    }
}
