/*
 * Registers five Android notification channels on demand and hands out their ids. Each
 * get*ChannelId call runs the matching create method. That method first caches the
 * NotificationManager from the given Context. On Android O and later it then builds the channel
 * with its own name string and importance, and sets a static flag so later calls in the same
 * process skip the work. Below O the create methods do nothing and the id is still returned, since
 * channels do not exist there. showNotification and isChannelBlocked use the cached manager, so
 * they do nothing or report false until some create, get or init call has run.
 */
package com.didi.support.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelUtils {

    /**
     * Channel ids passed to the system; changing a value registers a different channel under the
     * new id.
     */
    public static final String foregroundServiceChannelId = "notification_channel_foreground_service";
    public static final String newMessageChannelId = "notification_channel_new_message";
    public static final String businessChannelId = "notification_channel_business";
    public static final String upgradeDownloadChannelId = "notification_channel_upgrade_download";
    public static final String otherChannelId = "notification_channel_other";

    /**
     * Per-process guards, set only after createNotificationChannel returns; they reset when the
     * process restarts, so the channels are registered again then.
     */
    public static boolean foregroundServiceChannelCreated = false;
    public static boolean newMessageChannelCreated = false;
    public static boolean businessChannelCreated = false;
    public static boolean upgradeDownloadChannelCreated = false;
    public static boolean otherChannelCreated = false;

    /**
     * Shared by every method here; filled once by initNotificationManager and never cleared.
     */
    public static NotificationManager notificationManager;

    /**
     * Only the first Context supplied is used; later calls keep the cached manager.
     */
    public static void initNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Drops the notification silently while no manager is cached, so a create, get or init method
     * must run first.
     */
    public static void showNotification(int id, Notification notification) {
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Creating the channel before returning the id means a notification built with this id is
     * posted to an existing channel on O and later.
     */
    public static String getForegroundServiceChannelId(Context context) {
        createForegroundServiceChannel(context);
        return foregroundServiceChannelId;
    }

    public static String getNewMessageChannelId(Context context) {
        createNewMessageChannel(context);
        return newMessageChannelId;
    }

    public static String getBusinessChannelId(Context context) {
        createBusinessChannel(context);
        return businessChannelId;
    }

    public static String getUpgradeDownloadChannelId(Context context) {
        createUpgradeDownloadChannel(context);
        return upgradeDownloadChannelId;
    }

    public static String getOtherChannelId(Context context) {
        createOtherChannel(context);
        return otherChannelId;
    }

    /**
     * Reports whether the user switched this channel off. A missing channel, a device below O or
     * an uncached manager all yield false, because this method does not initialise the manager
     * itself.
     */
    public static boolean isChannelBlocked(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
        }
        return false;
    }

    //前台service通道
    @TargetApi(Build.VERSION_CODES.O)
    public static void createForegroundServiceChannel(Context context) {
        initNotificationManager(context);
        // The SDK check comes first so the O-only channel API below is never reached on older
        // devices; the flag check makes repeat calls cheap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || notificationManager == null
                || foregroundServiceChannelCreated)
            return;

        CharSequence channelName = context.getString(R.string.support_notification_foreground_service);
        // Low importance lets the foreground-service notification show without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(foregroundServiceChannelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        foregroundServiceChannelCreated = true;
    }

    //新消息通道
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNewMessageChannel(Context context) {
        initNotificationManager(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || notificationManager == null
                || newMessageChannelCreated)
            return;

        CharSequence channelName = context.getString(R.string.support_notification_new_message);
        // Default importance: new messages make the normal sound.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(newMessageChannelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        newMessageChannelCreated = true;
    }

    //业务通知通道
    @TargetApi(Build.VERSION_CODES.O)
    public static void createBusinessChannel(Context context) {
        initNotificationManager(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || notificationManager == null
                || businessChannelCreated)
            return;

        CharSequence channelName = context.getString(R.string.support_notification_business);
        // High importance, the only channel here above default, lets business notifications make
        // sound and pop up as heads-up.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(businessChannelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        businessChannelCreated = true;
    }

    //升级下载通道
    @TargetApi(Build.VERSION_CODES.O)
    public static void createUpgradeDownloadChannel(Context context) {
        initNotificationManager(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || notificationManager == null
                || upgradeDownloadChannelCreated)
            return;

        CharSequence channelName = context.getString(R.string.support_notification_upgrade_download);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(upgradeDownloadChannelId, channelName, importance);
        // Keeps default importance yet turns off lights, vibration and sound (null Uri and
        // attributes), so notifications on this channel stay silent while still listed.
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
        upgradeDownloadChannelCreated = true;
    }

    //其他通道
    @TargetApi(Build.VERSION_CODES.O)
    public static void createOtherChannel(Context context) {
        initNotificationManager(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || notificationManager == null
                || otherChannelCreated)
            return;

        CharSequence channelName = context.getString(R.string.support_notification_other);
        // Same low importance as the foreground-service channel, so these show without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(otherChannelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        otherChannelCreated = true;
    }
}
