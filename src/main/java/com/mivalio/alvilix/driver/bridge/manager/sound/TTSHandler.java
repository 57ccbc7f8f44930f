package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Speaks the delayed messages of TTSManager.speakDelayed once their time has come: the text and
 * the priority travel in the message's data.
 */
class TTSHandler extends Handler {

    private final TTSManager manager;

    TTSHandler(TTSManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        String content = msg.getData().getString("ARG_TTS_CONTENT");
        TTSPriority priority = (TTSPriority) msg.getData().getSerializable("ARG_TTS_PRIORITY");
        manager.speak(content, priority);
    }
}
