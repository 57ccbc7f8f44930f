package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Plays the sound whose id a delayed message carries in arg1 (see SoundPoolManager.playDelayed). */
class SoundPoolHandler extends Handler {

    private final SoundPoolManager manager;

    SoundPoolHandler(SoundPoolManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.playSound(msg.arg1);
    }
}
