/*
 * Service that builds, shows and cancels system notifications, reports whether they are enabled
 * and handles incoming intents.
 */
package com.didi.bike.services.notification;

import android.app.Notification;
import android.content.Intent;

import com.didi.bike.services.Service;

public interface NotificationService extends Service {
    String EXTRA_DATA = "bhExtraData";
    String url = "url";

    int FLAG_HIGH_PRIORITY = 0x01000000;
    /**
     * Every bit of FLAG_HIGH_PRIORITY is also set in FLAG_MAX_PRIORITY, so a bitwise test for the
     * high flag matches both values.
     */
    int FLAG_MAX_PRIORITY =  0x03000000;

    Notification buildNotification(NotificationData data);
    /**
     * Show system notification
     */
    void show(NotificationData data);

    void cancelById(int notificationId);

    void cancelAll();

    boolean isNotificationEnabled();

    void handleIntent(Intent intent);

    void cancelWithTag(int notificationId, String tag);
}
