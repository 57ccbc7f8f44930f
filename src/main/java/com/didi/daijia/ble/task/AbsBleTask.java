package com.didi.daijia.ble.task;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

/**
 * One step of talking to a BLE device: {@link #onCreate} sets it up (e.g. hears the connection),
 * {@link #start} does the work, and the step ends once with success, failure or a response;
 * {@link #onDestroy} then tears it down and the runner hears how it ended.
 */
public abstract class AbsBleTask {

    /** Hears how a task ended. */
    public interface OnTaskFinishListener {
        void onFinish(AbsBleTask task, BleResponse response);
    }

    private OnTaskFinishListener finishListener;
    private boolean finished;

    public abstract String getName();

    protected abstract void start();

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    /** Runs the task; the listener hears its end once. */
    public final void execute(OnTaskFinishListener listener) {
        finishListener = listener;
        finished = false;
        onCreate();
        if (!finished) {
            start();
        }
    }

    public final boolean isFinished() {
        return finished;
    }

    protected final void finishWithSuccess() {
        finishWithResponse(BleResponse.SUCCESS);
    }

    protected final void finishWithFailure() {
        finishWithResponse(BleResponse.CONNECT_FAILED);
    }

    protected final void finishWithResponse(BleResponse response) {
        if (finished) {
            return;
        }
        finished = true;
        onDestroy();
        if (finishListener != null) {
            finishListener.onFinish(this, response);
        }
    }
}
