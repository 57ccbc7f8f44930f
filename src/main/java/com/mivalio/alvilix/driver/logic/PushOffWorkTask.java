package com.mivalio.alvilix.driver.logic;

import android.content.Intent;
import android.text.TextUtils;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushOffWorkEvent;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSManager;
import com.mivalio.alvilix.driver.ui.support.AlertDialogActivity;

/** The server took the driver off line: its reason is read out and shown over the app. */
class PushOffWorkTask implements Runnable {

    private final ValetService service;
    private final PushOffWorkEvent event;

    PushOffWorkTask(ValetService service, PushOffWorkEvent event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(event.content)) {
            return;
        }
        TTSManager.getInstance().speakNow(event.content);
        Intent intent = new Intent(service, AlertDialogActivity.class);
        intent.putExtra(AlertDialogActivity.ARG_ALERT_MSG, event.content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
