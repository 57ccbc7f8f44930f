/*
 * Lazily created singleton that relays preview state and frames to one static PreviewDataCallback.
 * dispatchState reports start and stop, setStatus chooses whether frames pass, and dispatchFrame
 * delivers them in Runnables posted to DiSafetyThreadManager.d().
 */
package com.didi.safety.onesdk;

import com.didi.safety.onesdk.callback.PreviewDataCallback;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;

public class FrameCallbackHelper {
    public static volatile FrameCallbackHelper instance;
    public static PreviewDataCallback callback;
    public PreviewCallbackStatus status = PreviewCallbackStatus.CALLBACK_NO;
    public boolean started = false;

    public static FrameCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (FrameCallbackHelper.class) {
                if (instance == null) {
                    instance = new FrameCallbackHelper();
                }
            }
        }
        return instance;
    }

    /**
     * started makes reporting edge-triggered: repeated nonzero codes report start once, and code 0
     * reports stop only after a start. The first nonzero code also turns CALLBACK_NO into
     * CALLBACK_YES.
     */
    public void dispatchState(final int code) {
        if (callback == null) {
            return;
        }
        if (code != 0 && status == PreviewCallbackStatus.CALLBACK_NO) {
            status = PreviewCallbackStatus.CALLBACK_YES;
        }
        if (code == 0 && started) {
            started = false;
            callback.onPreviewState(false, code);
        }
        if (code != 0 && !started) {
            started = true;
            callback.onPreviewState(true, code);
        }
    }

    public void dispatchFrame(final byte[] frame) {
        if (callback == null) {
            return;
        }
        DiSafetyThreadManager.d().post(new Runnable() {
            @Override
            public void run() {
                // The callback is read again inside the task because it may be cleared between
                // posting and running. Under CALLBACK_NO the frame is dropped.
                final PreviewDataCallback cb = callback;
                if (cb == null) {
                    return;
                }
                if (status == PreviewCallbackStatus.CALLBACK_YES) {
                    cb.onPreviewFrame(frame, false);
                } else if (status == PreviewCallbackStatus.CALLBACK_LAST) {
                    // Resetting first makes later tasks see CALLBACK_NO and drop their frames
                    // until the status is set again.
                    status = PreviewCallbackStatus.CALLBACK_NO;
                    cb.onPreviewFrame(frame, true);
                }
            }
        });
    }

    public void setStatus(PreviewCallbackStatus status) {
        if (status == PreviewCallbackStatus.CALLBACK_LAST) {
            // Clearing started lets the next nonzero dispatchState report a fresh start.
            started = false;
        }
        this.status = status;
    }

    public void setCallback(PreviewDataCallback callback) {
        FrameCallbackHelper.callback = callback;
    }
}
