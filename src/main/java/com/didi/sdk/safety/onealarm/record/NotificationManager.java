/*
 * Posts, and later removes, a single status-bar notification under one fixed ID, so a new post
 * replaces the one before it. All send overloads lead to sendNotificatioN. On Android O and later
 * it first makes sure the low-importance channel exists, then builds the notification in
 * getNotification. A tap on the notification opens SafetyOneAlarmActivity in a new task, through
 * the PendingIntent made in getIntent.
 */
package com.didi.sdk.safety.onealarm.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.didi.sdk.safety.onealarm.SafetyOneAlarmActivity;

import org.json.JSONObject;

import sdk.didi.com.safety.R;

public class NotificationManager {

    /**
     * This ID must match the literal "1" used by the builder in getNotification.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "1";
    public static final String NOTIFICATION_CHANNEL_NAME = "Foreground Service";
    /**
     * Uses the identity hash of the Class object. It stays the same within one process, so send
     * and cancel address the same notification.
     */
    public static final int NOTIFICATION_ID = NotificationManager.class.hashCode();

    public NotificationManager() {
    }

    public static void sendNotification(Context context, String title, String ticker, Class<?> targetActivityClass) {
        // Passes null extras, so notifications sent through this overload come without sound or
        // vibration.
        sendNotification(context, title, ticker, null, targetActivityClass, false);
    }

    public static void sendNotification(Context context, String title,
                                        String ticker, JSONObject extras, Class<?> targetActivityClass, boolean stayInPermanent) {
        sendNotificatioN(context, title, ticker, extras, targetActivityClass, stayInPermanent);
    }

    public static void sendNotificatioN(Context context, String title,
                                        String ticker, JSONObject extras, Class<?> targetActivityClass, boolean stayInPermanent) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values has no effect, so this
            // is safe to run on every send.
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, android.app.NotificationManager.IMPORTANCE_LOW));
        }
        // Removes any earlier notification with this ID before posting, so only the latest one is
        // shown.
        manager.cancel(NOTIFICATION_ID);
        manager.notify(NOTIFICATION_ID, getNotification(context, targetActivityClass, title, ticker, extras, stayInPermanent));
    }

    public static void cancelNotification(Context context) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    @SuppressWarnings("deprecation")
    private static Notification getNotification(
            Context context, Class targetActivityClass, String title, String ticker, JSONObject extras, boolean stayInPermanent) {
        final NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, "1");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }

        PendingIntent contentIntent = getIntent(context, targetActivityClass, title, ticker, extras, stayInPermanent);

        int noticationIcon = getNoticationIcon();
        notificationBuilder
                .setAutoCancel(true)
                .setSmallIcon(noticationIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(ticker)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.build();
        // Non-null extras switch on the default sound and vibration. Null extras leave the
        // notification silent.
        if (extras != null) {
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        return notification;
    }

    public static int getNoticationIcon() {
        // On Lollipop and later the smallicon drawable is used, and on older versions
        // ic_notification.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification_smallicon : R.drawable.ic_notification;
    }

    private static PendingIntent getIntent(Context context, Class targetActivityClass, String title, String ticker, JSONObject extras, boolean stayInPermanent) {
        Intent intent = new Intent(context, SafetyOneAlarmActivity.class);
        // NEW_TASK lets the activity start from a non-Activity context. setPackage keeps the
        // intent within this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its extras on each send.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
