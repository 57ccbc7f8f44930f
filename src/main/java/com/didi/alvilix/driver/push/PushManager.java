/*
 * Starts push messaging behind a remote toggle. It forwards notification clicks through
 * NotifyCenter as CLICK_EVENT_NAME events and reports notification arrivals as tracking events.
 * initPush must run first: it initializes and starts the message center, subscribes the message
 * handler, then registers the ready listener. onLoginSuccess only notifies the message center once
 * pushInitialized is set. Clicks and readiness share the static hummerReady flag and the
 * pendingMessage slot: a click that comes before the ALREADY_EVENT_NAME callback is parked, and
 * the callback replays it. Only one click can wait, so a second early click replaces the first.
 */
package com.didi.alvilix.driver.push;

import android.content.Context;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.hummer.module.notifycenter.NotifyCallback;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    public static final String TAG = PushManager.class.getSimpleName();
    /**
     * Stays false until the ALREADY_EVENT_NAME callback runs; while it is false, clicks are stored
     * rather than sent.
     */
    public static boolean hummerReady = false;
    /**
     * Holds at most one clicked message that is waiting for readiness; it is cleared once
     * replayed.
     */
    public static ExternalMessage pendingMessage = null;

    public static boolean isHummerReady() {
        return hummerReady;
    }

    public static boolean setHummerReady(boolean ready) {
        return hummerReady = ready;
    }

    public static ExternalMessage getPendingMessage() {
        return pendingMessage;
    }

    public static ExternalMessage setPendingMessage(ExternalMessage message) {
        return pendingMessage = message;
    }

    public static final String CLICK_EVENT_NAME = "didReceiveNotificationClicked";
    public static final String ALREADY_EVENT_NAME = "HummerPushAlready";
    /**
     * Set by initPush right after MessageCenter.init; onLoginSuccess checks it, so a login
     * reported before init sends nothing.
     */
    public static boolean pushInitialized = false;

    public static void registerHummerListener(Context context) {
        // The callback passed with ALREADY_EVENT_NAME sets the ready flag, then sends any parked
        // click as CLICK_EVENT_NAME and clears the slot so the same message is not sent twice.
        NotifyCenter.d(ALREADY_EVENT_NAME, new NotifyCallback(context) {
            @Override
            public void b(Object data) {
                PLog.debug(TAG, "native received HummerPushAlready event");
                setHummerReady(true);
                if (getPendingMessage() != null) {
                    NotifyCenter.triggerEvent(CLICK_EVENT_NAME, getPendingMessage());
                    setPendingMessage(null);
                }
            }
        });
    }

    public static void initPush(final Context context) {
        // If the toggle exists and a() is false, all push setup is skipped and pushInitialized
        // stays false; a null toggle does not block setup.
        IToggle toggle = Apollo.p("dj_apns_config", true);
        if (toggle != null && !toggle.a()) {
            return;
        }
        PLog.info(TAG, "init");
        MessageCenter.init(context);
        pushInitialized = true;
        MessageCenter.startPush();
        // Subscribes to ExternalMessage with the launcher icon passed to the handler; each
        // callback calls super first, then adds its own logging or forwarding.
        MessageCenter.create(BaseApplication.getApplication())
                .subscribe(ExternalMessage.class)
                .handler(new ExternalMessage.Handler(R.drawable.ic_launcher) {
                    @Override
                    public void onMessageClick(ExternalMessage msg) {
                        super.onMessageClick(msg);
                        // 消息点击回调
                        PLog.info(TAG, "onMessageClick: " + msg.body);
                        // Before readiness the click is parked, replacing any earlier parked
                        // message; after readiness it is sent at once.
                        if (!isHummerReady()) {
                            setPendingMessage(msg);
                        } else {
                            NotifyCenter.triggerEvent(CLICK_EVENT_NAME, msg);
                        }
                    }

                    @Override
                    public void onNotifyMessageArrive(ExternalMessage message) {
                        // 通知栏消息到达回调
                        super.onNotifyMessageArrive(message);
                        PLog.info(TAG, "onNotifyMessageArrive: " + message.body);
                        // A message with a null body is logged but not tracked.
                        if (message.body != null) {
                            Gson gson = new Gson();
                            // Gson parses the JSON body; businessId, eventType and pushType become
                            // message_id and the two message type levels.
                            PushMsgBodyModel pushMsgBodyModel = gson.fromJson(message.body, PushMsgBodyModel.class);
                            Map<String, Object> params = new HashMap<>();
                            params.put("message_id", pushMsgBodyModel.businessId);
                            params.put("message_type_lv1", pushMsgBodyModel.eventType);
                            params.put("message_type_lv2", pushMsgBodyModel.pushType);
                            // 0 when the app is in the foreground, 1 when it is in the background.
                            params.put("user_status", ForebackTracker.getInstance().isForeground() ? 0 : 1);
                            OmegaHelper.trackEventWithParams("alvilix_offsite_push_sw", params);
                        }
                    }

                    @Override
                    public void onPassThroughMessageArrive(ExternalMessage message) {
                        // 透传消息到达回调
                        super.onPassThroughMessageArrive(message);
                        PLog.info(TAG, "onPassThroughMessageArrive: " + message.body);
                    }
                });
        // Registered only after the handler, so when the toggle stops setup this method does not
        // register the ready listener.
        registerHummerListener(context);
    }


    public static void onLoginSuccess() {
        // Same toggle gate as initPush, so with push switched off logins are not reported.
        IToggle toggle = Apollo.p("dj_apns_config", true);
        if (toggle != null && !toggle.a()) {
            return;
        }
        // Skipped when initPush returned early or has not run yet, so the message center only
        // hears of logins after init.
        if (pushInitialized) {
            MessageCenter.notifyLoginSuccess(BaseApplication.getApplication());
        }
    }
}
