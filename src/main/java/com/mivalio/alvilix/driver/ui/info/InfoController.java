package com.mivalio.alvilix.driver.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.ButtonInfo;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.ui.support.JumpUriHandler;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shows push messages one at a time. A message opens its page with a bridge; while the page is
 * up the controller is locked and later messages wait, in order of arrival, until the page closes
 * and unlocks it.
 */
public class InfoController {

    private static final String TAG = "InfoController";

    private static final InfoController INSTANCE = new InfoController();

    private final Queue<Info> waiting = new ArrayDeque<>();
    private InfoActivityBridge current;

    private InfoController() {
    }

    public static InfoController getInstance() {
        return INSTANCE;
    }

    /** Shows the message from the app's context (a service or the bus). */
    public void showInfo(Info info) {
        show(null, info);
    }

    /** Shows the message over the given page. */
    public void showInfo(Activity activity, Info info) {
        show(activity, info);
    }

    private synchronized void show(Activity from, Info info) {
        if (info == null) {
            return;
        }
        if (current != null && current.isAlive()) {
            PLog.i(TAG, "Info " + info.id + " waits for the one showing.");
            waiting.add(info);
            return;
        }
        current = new InfoActivityBridge();
        Context context = from != null ? from : App.getContext();
        Intent intent = new Intent(context, FullScreenInfoActivity.class);
        intent.putExtra(FullScreenInfoActivity.EXTRA_INFO_ENTITY, info);
        intent.putExtra(FullScreenInfoActivity.EXTRA_UI_BRIDGE, current);
        if (from == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The page of the message has closed: the next waiting message shows. */
    public synchronized void unlock() {
        current = null;
        Info next = waiting.poll();
        if (next != null) {
            show(null, next);
        }
    }

    /**
     * A button of the message was tapped: its event is tracked, and a button that jumps (jumpType
     * other than 0) opens its address.
     */
    public void performButtonClick(Activity activity, Info info, ButtonInfo button) {
        if (!TextUtils.isEmpty(button.eventId)) {
            EventTracker.trackInfo(button.eventId, info.id);
        }
        if (button.jumpType == 0 || TextUtils.isEmpty(button.jumpTo)) {
            return;
        }
        JumpUriHandler.handle(activity, Uri.parse(button.jumpTo));
    }

    /** Shows a message that calls for the driver's attention (the full-screen message page). */
    public void showInfoDialog(Context context, Info info) {
        show(context instanceof Activity ? (Activity) context : null, info);
    }
}
