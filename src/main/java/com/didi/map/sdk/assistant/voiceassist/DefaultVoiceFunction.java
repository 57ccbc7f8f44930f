/*
 * Implements IVoiceFunctionCallback with every event ignored, and holds the manager and the UI
 * callback that subclasses act on.
 */
package com.didi.map.sdk.assistant.voiceassist;

import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistManager;

public class DefaultVoiceFunction implements IVoiceFunctionCallback {

    /**
     * Both fields are package-private and stored exactly as the constructor receives them, which
     * may include null; DidiVoiceFunction reads them directly, so its code has to tolerate a null
     * value.
     */
    NaviAssistManager manager;
    IUpdateVoiceViewCallback callback;

    public DefaultVoiceFunction(NaviAssistManager manager, IUpdateVoiceViewCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onRecordEnd() {

    }

    @Override
    public void onRecordPartialResult(Object partialResult) {

    }

    @Override
    public void onRecordResultJustText(String text) {

    }

    @Override
    public void onRecordResult(Object result) {

    }

    @Override
    public void onReadyToListen() {

    }

    @Override
    public void onWaveChange(float decibelValue) {

    }

    @Override
    public void onWakeUp() {

    }
}
