/*
 * Base for recording strategies that turn face and no-face actions into a timed recording window
 * reported to an IMediaRecord. Subclasses post messages to a main-looper handler whose callback is
 * this object, so their timers and handleMessage run on the main thread. start and end set the
 * recording flag, record timestamps and notify the record.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public abstract class AbsRecordStrategy implements Handler.Callback {

    public final IMediaRecord record;
    public final Handler handler;
    public final int durationMillis;
    /**
     * Lets a subclass fire its one-time trigger only once.
     */
    public boolean first = true;
    public static final String TAG = "xxxx";

    public AbsRecordStrategy(int durationSeconds, IMediaRecord record) {
        // For example, 10 seconds gives 10000.
        durationMillis = (int) TimeUnit.SECONDS.toMillis(durationSeconds);
        this.record = record;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    public boolean recording;
    /**
     * Starts true, so RecordStrategyManage skips the strategy until setSuspended(false) is called.
     */
    public boolean suspended = true;

    public void end() {
        LogUtils.logDebug(TAG, "end: getAction : " + getAction().name());
        this.recording = false;
        this.endTimeMillis = System.currentTimeMillis();
        record.onRecordEnd(getRecordDuration(), getAction());
    }

    public void start() {
        LogUtils.logDebug(TAG, "start: getAction : " + getAction().name());
        this.recording = true;
        startTimeMillis = System.currentTimeMillis();
        record.onRecordStart(getAction());
    }

    private long startTimeMillis;
    private long endTimeMillis;

    /**
     * Milliseconds between the last start() and end(); the value is meaningful only once end() has
     * run after start().
     */
    public int getRecordDuration() {
        return (int) (endTimeMillis - startTimeMillis);
    }

    public abstract RecordAction getAction();

    public abstract void onAction(RecordAction action);

    public boolean isRecording() {
        return this.recording;
    }

    public void setSuspended(boolean it) {
        this.suspended = it;
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    /**
     * Returning false leaves the message to the Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
