/*
 * Builds and posts system notifications for push messages. The public showNotification overloads
 * take an ExternalMessage or a raw body, pick an id from a rolling counter when none is given, and
 * pass everything to a private overload. That overload parses the body as JSON to fill a missing
 * title or content. Only when both are non-empty does it post a notification whose tap opens
 * DispatchMsgActivity with the body, push type, title and content as extras. It then reports a
 * show event to TrackUtil if notifications are enabled. cancelNotification removes a notification
 * by the id these methods return.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.support.notification.NotificationChannelUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 消息展示系统通知,push消息系统弹窗统一模块
 */

public class MessageNotificationManager {

    private static final int NOTIFICATION_ID = MessageNotificationManager.class.hashCode();
    /**
     * Base of the id range used by generateID.
     */
    private static final int ID_START = -587145984;

    /**
     * Count of generated ids; it is shared by all callers in the process and is never reset.
     */
    private static int sCount = 0;

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }


    private static int generateID() {
        // Ids cycle through 100 values starting at ID_START, e.g. count 0 gives ID_START, 99 gives
        // ID_START+99 and 100 gives ID_START again.
        return sCount++ % 100 + ID_START;
    }

    private static PendingIntent getIntent(Context context,
                                    String title,
                                    String content,
                                    JSONObject message,
                                    String pushType,
                                    int id) {
        Intent intent = new Intent(context, DispatchMsgActivity.class);
        // NEW_TASK lets the activity start from a notification tap, which has no calling activity
        // to share a task with.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit package keeps the intent within the package that WsgSecInfo reports.
        intent.setPackage(WsgSecInfo.packageName(context));
        // 传递推送参数
        Bundle bundle = new Bundle();
        // A body that did not parse as JSON is left out, so the activity then gets only push_type,
        // title and content.
        if (message != null) {
            bundle.putString("message", message.toString());
        }
        bundle.putString("push_type", pushType);
        bundle.putString("title", title);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        // The notification id as request code gives each notification its own PendingIntent, so its
        // extras are not overwritten by a later notification.
        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification getNotification(Context context,
                                         String pushType,
                                         String title,
                                         String content,
                                         JSONObject message,
                                         int iconResId,
                                         int id) {
        Notification notification;
        NotificationCompat.Builder builder;
        // From Android O a notification needs a channel, so the builder takes the channel id from
        // NotificationChannelUtils; older versions use the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context,
                    NotificationChannelUtils.getForegroundServiceChannelId(context));
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true)
                .setSmallIcon(iconResId)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(getIntent(context, title, content, message, pushType, id));
        notification = builder.build();

        // Set on the built object, so sound and vibration defaults apply to every notification
        // this class posts.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        return notification;
    }

    /**
     * 根据push类型展示通知
     * @param context
     * @param message
     * @param iconResId 图标资源Id
     * @return 通知id
     */
    public static int showNotification(Context context, ExternalMessage message, int iconResId) {
        // The returned id can be passed to cancelNotification later.
        int id = generateID();
        return showNotification(context, message, iconResId, id);
    }

    private static void track(Context context, String message) {
        NotificationManagerCompat compat  = NotificationManagerCompat.from(context);
        // A show is reported only when the user has not disabled notifications for the app, since
        // otherwise nothing appeared.
        boolean isEnabled = compat.areNotificationsEnabled();

        if (isEnabled) {
            TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
            TrackUtil.TrackInfoPayLoad payLoad = TrackUtil.getPayLoad(message);
            trackInfo.msgId = payLoad.pid;
            trackInfo.trackInfoPayLoad = payLoad;
            trackInfo.content = message;
            trackInfo.remindType = 1;
            TrackUtil.trackShow(trackInfo);
        }
    }

    /**
     * 根据传入title和content展示通知
     * @param context
     * @param iconResId 图标资源Id
     * @param message push消息
     * @return 通知id
     */
    public static int showNotification(Context context, String title, String content, ExternalMessage message, int iconResId) {
        // Passed title and content take priority; the body only fills whichever of them is empty.
        int id = generateID();
        showNotification(context, title, content, message.body, message.type, iconResId, id);
        return id;
    }

    /**
     * 根据指定ID展示通知
     * @param context
     * @param message
     * @param iconResId 图标资源Id
     * @param id
     * @return 通知id
     */
    public static int showNotification(Context context, ExternalMessage message, int iconResId, int id) {
        // The caller picks the id, so reusing an id replaces the notification already posted under
        // it.
        showNotification(context, message.body, message.type, iconResId, id);
        return id;
    }

    /**
     * 根据Push消息内容和ID展示通知
     * @param context
     * @param content 格式：
     * {
     *      "title":"通知标题",
     *      "content":"通知内容"
     * }
     * @param pushType 推送类型
     * @param id
     */
    public static void showNotification(Context context, String content, String pushType, int icon, int id) {
        // Null title and content make the private overload take both from the body JSON.
        showNotification(context, null, null, content, pushType, icon, id);
    }

    /**
     * 根据包含标题的Push和ID展示通知
     * @param content
     * @param id
     */
    private static void showNotification(Context context,
                                  String notificationTitle,
                                  String notificationContent,
                                  String content,
                                  String pushType,
                                  int iconResId,
                                  int id) {
        // contentJson stays null when parsing fails, and the notification then carries no message
        // extra.
        JSONObject contentJson = null;
        String title = notificationTitle;
        String contentTxt = notificationContent;
        try {
            contentJson = new JSONObject(content);
            // 如果没传递单独的title 和content字段则从push的jsonObject获取
            if (TextUtils.isEmpty(title)) {
                title = contentJson.optString("title");
            }
            if (TextUtils.isEmpty(contentTxt)) {
                contentTxt = contentJson.optString("content");
            }
        } catch (JSONException | NullPointerException e) {
            // 非JSON内容时只使用传入的title和content
        }
        // Example: body {"title":"A"} with no passed content gives an empty content from
        // optString, so nothing is posted or tracked.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(contentTxt)) {
            showNotification(context, title, contentTxt, contentJson, pushType, iconResId, id);

            // Tracking gets the raw body string, not the parsed object, and runs only after
            // posting.
            track(context, content);
        }
    }

    private static void showNotification(Context context,
                                  String title,
                                  String content,
                                  JSONObject message,
                                  String pushType,
                                  int iconResId,
                                  int id) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(context, pushType, title, content, message, iconResId, id);
        // Posting under an id already in use replaces that notification, which happens once the
        // counter has wrapped past 100 showings.
        manager.notify(id, notification);

    }
}
