package com.mivalio.alvilix.driver.bridge.manager.sound;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.component.tts.TTSCallback;

/**
 * What the engine reports about a message of the TTSManager: logged, and passed on to the
 * speaker's callback when one was given.
 */
class TTSCallbackAdapter implements TTSCallback {

    private static final String TAG = "TTSManager";

    private final TTSCallback callback;

    TTSCallbackAdapter(TTSManager manager, TTSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onStop() {
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void onError(int code) {
        PLog.w(TAG, "speech failed, code = " + code);
        if (callback != null) {
            callback.onError(code);
        }
    }
}
