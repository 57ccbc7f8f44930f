/*
 * Relays recording-duration ticks from this IDurationChangedListener stub to an
 * AudioRecorder.DurationChangedListener on the given Handler's thread.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IDurationChangedListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

final class BinderRecordDurationListener extends IDurationChangedListener.Stub {

    private Handler mMainThreadHandler;

    AudioRecorder.DurationChangedListener innerListener;

    public BinderRecordDurationListener(Handler mainThreadHandler) {
        this.mMainThreadHandler = mainThreadHandler;
    }

    @Override
    public void onTimeTick(final int recordDuration) {
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read once into a local: ticks already queued when the field is cleared are
                    // skipped, and the null check and the call use the same reference.
                    AudioRecorder.DurationChangedListener innerListener = BinderRecordDurationListener.this.innerListener;
                    if (innerListener != null) {
                        innerListener.onTimeTick(recordDuration);
                    }
                }
            });
        }
    }
}
