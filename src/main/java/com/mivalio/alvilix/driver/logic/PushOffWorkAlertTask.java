package com.mivalio.alvilix.driver.logic;

import android.content.Intent;
import android.text.TextUtils;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushOffWorkAlertEvent;
import com.mivalio.alvilix.driver.ui.support.AlertDialogActivity;

/**
 * The warning before the driver is taken off line, shown over the app; its button comes back
 * to the service tagged PUSH_OFF_EVENT_TAG.
 */
class PushOffWorkAlertTask implements Runnable {

    private final ValetService service;
    private final PushOffWorkAlertEvent event;

    PushOffWorkAlertTask(ValetService service, PushOffWorkAlertEvent event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(event.content)) {
            return;
        }
        Intent intent = new Intent(service, AlertDialogActivity.class);
        intent.putExtra(AlertDialogActivity.ARG_ALERT_MSG, event.content);
        intent.putExtra(AlertDialogActivity.ARG_ALERT_TAG, "PUSH_OFF_EVENT_TAG");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
