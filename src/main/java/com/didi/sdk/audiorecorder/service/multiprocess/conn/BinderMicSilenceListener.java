/*
 * Passes microphone-silence state changes from this IMicSilenceListener stub to an
 * AudioRecorder.OnMicSilenceListener, delivering each change on the given Handler's thread.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IMicSilenceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

final class BinderMicSilenceListener extends IMicSilenceListener.Stub {

    private Handler mMainThreadHandler;

    AudioRecorder.OnMicSilenceListener innerListener;

    public BinderMicSilenceListener(Handler mainThreadHandler) {
        this.mMainThreadHandler = mainThreadHandler;
    }

    @Override
    public void onSilenceChanged(final boolean isSilence) {
        // With no listener set, the change is dropped rather than queued, so a listener attached
        // later does not learn the silence state from earlier calls.
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    AudioRecorder.OnMicSilenceListener innerListener = BinderMicSilenceListener.this.innerListener;
                    if (innerListener != null) {
                        innerListener.onSilenceChanged(isSilence);
                    }
                }
            });
        }
    }
}
