/*
 * Forwards audio-file creation and slicing notifications from this IFileSliceListener stub to an
 * AudioRecorder.FileSliceListener on the given Handler's thread. Both callbacks follow one
 * pattern: check the listener, post a Runnable carrying the path, and check the listener again
 * when the Runnable runs. Events raised while no listener is attached are dropped.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IFileSliceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

final class BinderFileSliceListener extends IFileSliceListener.Stub {
    private Handler mMainThreadHandler;
    /**
     * Shared target for both callbacks; setting it to null stops delivery, including for Runnables
     * already posted.
     */
    AudioRecorder.FileSliceListener innerListener;

    public BinderFileSliceListener(Handler mainThreadHandler) {
        this.mMainThreadHandler = mainThreadHandler;
    }

    @Override
    public void onAudioFileCreated(final String path) {
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Copied to a local so the null check and the call use the same reference even
                    // if the field is changed or cleared after posting.
                    AudioRecorder.FileSliceListener innerListener = BinderFileSliceListener.this.innerListener;
                    if (innerListener != null) {
                        innerListener.onAudioFileCreated(path);
                    }
                }
            });
        }
    }

    @Override
    public void onAudioFileSliced(final String path) {
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    AudioRecorder.FileSliceListener innerListener = BinderFileSliceListener.this.innerListener;
                    if (innerListener != null) {
                        innerListener.onAudioFileSliced(path);
                    }
                }
            });
        }
    }
}
