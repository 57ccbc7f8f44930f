/*
 * Posts and cancels local notifications requested by scripts, and tracks click listeners for them.
 * push checks a NotifyParams, resolves icons, priority, visibility, sound and vibration from its
 * android block, and builds a notification whose tap opens PushTransformActivity with the notify
 * id. On Android O and later it also creates the channel, then posts the notification under the
 * numeric id. setEventListener records in the static sNotifyMap which event key belongs to each
 * notify id, and remove and removeEventListener drop that entry, so all of these calls must use
 * the same id string as the push.
 */
package com.didi.hummerx.appinfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummerx.utils.ErrorCodeUtils;

import java.util.HashMap;

@Keep
@Component("HMXLocalPush")
public class HMXLocalPush {
    public static final String TAG = "HMXLocalPush";
    /**
     * Maps a notify id string to the event key that setEventListener stored for it. The map is
     * static, so it is shared by every HummerContext in the process and keeps each entry until it
     * is removed.
     */
    public static final HashMap<String, String> sNotifyMap = new HashMap<>();

    /**
     * Prefixes the event with the context namespace so different contexts get different keys. For
     * example, namespace "app" and event "click" give "appnotify_pushclick", and a null event
     * concatenates as "null".
     */
    private static String getEventKey(HummerContext hummerContext, String event) {
        return hummerContext.getNamespace() + "notify_push" + event;
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @JsMethod("push")
    public static void push(Context context, NotifyParams params, JSCallback callback, final JSCallback errorCallback) {
        sendToNotificationCentre(context, params, callback, errorCallback);
    }


    @JsMethod("remove")
    public static void remove(Context context, String notifyId) {
        // A null or empty id is ignored silently, and no error is reported.
        if (TextUtils.isEmpty(notifyId)) return;
        try {
            // The id must parse as an int. Non-numeric text throws NumberFormatException, which
            // the catch only prints, and any sNotifyMap entry for the id stays in place.
            notificationManager(context).cancel(Integer.parseInt(notifyId));
            String eventKey = sNotifyMap.get(notifyId);
            if (!TextUtils.isEmpty(eventKey)) {
                // NotifyCenter.o is called only when setEventListener stored a key for this id.
                NotifyCenter.o(context, eventKey, null);
            }
            sNotifyMap.remove(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JsMethod("setEventListener")
    public static void setEventListener(HummerContext context, String notifyId, String event, JSCallback handler) {
        if (TextUtils.isEmpty(notifyId)) return;
        String eventKey = getEventKey(context, event);
        // Clears any listener for this key and handler before handing them to NotifyCenter.b. Only
        // after that is the id-to-key mapping recorded, which remove relies on.
        NotifyCenter.removeEventListener(context, eventKey, handler);
        NotifyCenter.b(eventKey, handler);
        sNotifyMap.put(notifyId, eventKey);
    }

    @JsMethod("removeEventListener")
    public static void removeEventListener(HummerContext context, String notifyId, String event) {
        if (TextUtils.isEmpty(notifyId)) return;
        // Passes null for the handler, unlike setEventListener, which passes the specific handler.
        NotifyCenter.removeEventListener(context, getEventKey(context, event), null);
        sNotifyMap.remove(notifyId);
    }

    /**
     * Does the work for push. When params, content, the android block, notifyId or channelId is
     * missing, it reports error 1000000 and stops. Otherwise it builds and posts the notification,
     * then calls callback with no arguments. Any exception along the way is reported through
     * errorCallback with code 1000000 and the exception message.
     */
    public static void sendToNotificationCentre(Context context, NotifyParams params, JSCallback callback, final JSCallback errorCallback) {
        if (params == null || params.content == null || params.android == null || TextUtils.isEmpty(params.notifyId) || TextUtils.isEmpty(params.android.channelId)) {
            if (errorCallback != null) {
                errorCallback.call(new ErrorCodeUtils.Common.ErrorResult(1000000, "入参有误"));
            }
            return;
        }

        try {
            String notifyId = params.notifyId;
            if (notifyId == null) return;
            int notifyIcon;
            int largeIcon;
            int priority;
            String content = params.content;
            String channelID;

            // Private is the starting value, and an unrecognized visibility string leaves it
            // unchanged.
            int visibility = NotificationCompat.VISIBILITY_PRIVATE;
            long[] mVibratePattern = null;

            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // A named small icon is looked up as a drawable, then as a mipmap. A null name tries
            // the mipmap ic_notification, and an empty name skips straight to the fallback. For
            // example, smallIcon "" gives 0 here, then the mipmap ic_launcher below, then the
            // system info icon if the app has neither.
            if (params.android.smallIcon != null && !params.android.smallIcon.isEmpty()) {
                notifyIcon = resources.getIdentifier(params.android.smallIcon, "drawable", packageName);
                if (notifyIcon == 0) {
                    notifyIcon = resources.getIdentifier(params.android.smallIcon, "mipmap", packageName);
                }
            } else if (params.android.smallIcon == null) {
                notifyIcon = resources.getIdentifier("ic_notification", "mipmap", packageName);
            } else {
                notifyIcon = 0;
            }
            if (notifyIcon == 0) {
                notifyIcon = resources.getIdentifier("ic_launcher", "mipmap", packageName);
                if (notifyIcon == 0) {
                    //如果还获取不到，则直接使用系统默认icon
                    notifyIcon = android.R.drawable.ic_dialog_info;
                }
            }

            // The large icon uses the same lookup but handles empty input differently. Null
            // defaults to the mipmap ic_launcher, while "" yields 0 and the notification gets no
            // large icon.
            if (params.android.largeIcon != null && !params.android.largeIcon.isEmpty()) {
                largeIcon = resources.getIdentifier(params.android.largeIcon, "drawable", packageName);
                if (largeIcon == 0) {
                    largeIcon = resources.getIdentifier(params.android.largeIcon, "mipmap", packageName);
                }
            } else if (params.android.largeIcon == null) {
                largeIcon = resources.getIdentifier("ic_launcher", "mipmap", packageName);
            } else {
                largeIcon = 0;
            }

            if (params.android.visibility != null) {
                String newVisibility = params.android.visibility.toLowerCase();
                switch (newVisibility) {
                    case "public":
                        visibility = NotificationCompat.VISIBILITY_PUBLIC;
                        break;
                    case "secret":
                        visibility = NotificationCompat.VISIBILITY_SECRET;
                        break;
                    case "private":
                        visibility = NotificationCompat.VISIBILITY_PRIVATE;
                        break;
                }
            }


            if (params.android.priority != null) {
                // Matching ignores case. An unknown string and a null priority both resolve to
                // high.
                String newPriority = params.android.priority.toLowerCase();
                switch (newPriority) {
                    case "max":
                        priority = NotificationCompat.PRIORITY_MAX;
                        break;
                    case "high":
                        priority = NotificationCompat.PRIORITY_HIGH;
                        break;
                    case "low":
                        priority = NotificationCompat.PRIORITY_LOW;
                        break;
                    case "min":
                        priority = NotificationCompat.PRIORITY_MIN;
                        break;
                    case "default":
                        priority = NotificationCompat.PRIORITY_DEFAULT;
                        break;
                    default:
                        priority = NotificationCompat.PRIORITY_HIGH;
                }
            } else {
                priority = NotificationCompat.PRIORITY_HIGH;
            }


            Bitmap bigPictureBitmap = null;
            String title = params.title;
            // A null title falls back to the application label from the package manager. An empty
            // string is used as given.
            if (title == null) {
                ApplicationInfo info = context.getApplicationInfo();
                PackageManager pm = context.getPackageManager();
                CharSequence label = pm.getApplicationLabel(info);
                title = label.toString();
            }

            Uri soundUri = null;
            Notification n;

            channelID = params.android.channelId;
            // The builder is bound to channelId because Android O and later show a notification
            // only through a channel. setChannelId further down sets the same id again.
            NotificationCompat.Builder builder = new NotificationCompat
                    .Builder(context, channelID)
                    .setContentTitle(title)
                    .setTicker(params.android.ticker)
                    .setVisibility(visibility)
                    .setPriority(priority)
                    .setAutoCancel(params.android.autoCancel)
                    .setOnlyAlertOnce(params.android.onlyAlertOnce);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                builder.setShowWhen(params.android.showWhen);
            }

            if (notifyIcon != 0) {
                builder.setSmallIcon(notifyIcon);
            }
            if (largeIcon != 0) {
                // decodeResource returns null for a resource it cannot decode as a bitmap, such as
                // a vector drawable, and then no large icon is set.
                Bitmap bitmap = BitmapFactory.decodeResource(resources, largeIcon);
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
            }

            builder.setContentText(content);
            if (params.android.subText != null) {
                builder.setSubText(params.android.subText);
            }

            if (params.android.bigPictureBitmap != null) {
                bigPictureBitmap = params.android.bigPictureBitmap;
            }

            // With a picture, the expanded view shows it with the title and uses content as the
            // summary text. The bigLargeIcon name is looked up only as a mipmap, and if it is not
            // found, null is passed.
            if (bigPictureBitmap != null) {
                Bitmap bigMipmapIcon = null;
                if (params.android.bigLargeIcon != null && !params.android.bigLargeIcon.isEmpty()) {
                    int icon = resources.getIdentifier(params.android.bigLargeIcon, "mipmap", packageName);
                    if (icon != 0) {
                        bigMipmapIcon = BitmapFactory.decodeResource(resources, icon);
                    }
                }

                builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPictureBitmap)
                        .setBigContentTitle(title)
                        .setSummaryText(content)
                        .bigLargeIcon(bigMipmapIcon));
            } else {
                // Without a picture, the expanded view shows text: content when bigText is null,
                // otherwise bigText rendered from HTML in legacy mode. The field starts as "", so
                // content is used only when bigText is set to null.
                if (params.android.bigText == null) {
                    //设置正文
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
                } else {
                    Spanned spanned = HtmlCompat.fromHtml(params.android.bigText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(spanned));
                }
            }

            // A sound is resolved only when playSound is true.
            if (params.android.playSound) {
                soundUri = getSoundUri(context, params.soundName);
                builder.setSound(soundUri);
            }
            // On Android O and later the channel carries the sound, not the notification, so the
            // builder's sound is always cleared there. Below O it is cleared only when no sound
            // was resolved.
            if (soundUri == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 只显示通知栏，不发送提示音
                builder.setSound(null);
            }
            if (params.android.ongoing) {
                builder.setOngoing(params.android.ongoing);
            }

            builder.setCategory(NotificationCompat.CATEGORY_ALARM);

            if (params.android.color != null) {
                // An unrecognized color string makes parseColor throw IllegalArgumentException,
                // which the catch reports through errorCallback.
                builder.setColor(Color.parseColor(params.android.color));
            }

            // A notifyId like "42" becomes notification id 42. Non-numeric text throws here, and
            // nothing is posted.
            int NOTIFY_ID = Integer.parseInt(notifyId);

            // PendingIntent 点击意图，跳转到PushTransformActivity
            Intent intent = new Intent(context, PushTransformActivity.class);
            // The extra holds the notify id string itself. sNotifyMap is what links that id to an
            // event key.
            intent.putExtra("param_notify_push_callback_event_key", params.notifyId);
            // Using the notify id as the request code gives each id its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras when the same id is pushed again, and
            // FLAG_IMMUTABLE supplies the mutability flag that Android 12 and later require.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            //震动
            if (params.android.vibrate) {
                //设置震动时长
                long vibrateTime = 20;
                // Vibration defaults to 20 ms. A positive vibrateTime such as 300 yields the
                // pattern {0, 300}, which means no delay and then 300 ms of vibration.
                if (params.android.vibrateTime > 0) {
                    vibrateTime = params.android.vibrateTime;
                }
                //第一个参数表示开启震动后延迟多少毫秒开始震动，第二个参数表示震动多少毫秒，
                mVibratePattern = new long[]{0, vibrateTime};
                builder.setVibrate(mVibratePattern);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (params.android.shortcutId != null) {
                    builder.setShortcutId(params.android.shortcutId);
                }

                // A negative timeoutAfter skips this call. The shortcut id and the timeout are
                // applied only on Android O and later.
                if (params.android.timeoutAfter >= 0) {
                    builder.setTimeoutAfter(params.android.timeoutAfter);
                }
            }

            if (params.android.whenShow >= 0) {
                //走这里一定设置的是 whenShow
                builder.setWhen(params.android.whenShow);
            }

            builder.setUsesChronometer(params.android.usesChronometer);

            builder.setChannelId(channelID);
            builder.setContentIntent(pendingIntent);

            n = builder.build();


            NotificationManager manager = notificationManager(context);
            // On O and later, a channel with the given id, name and importance is created before
            // notify, and it gets the same vibration pattern and resolved sound. Android keeps the
            // sound and vibration of a channel that already exists, so later pushes with the same
            // channelId cannot change them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelID, params.android.channelName, params.android.channelImportance);
                if (params.android.vibrate && mVibratePattern != null) {
                    channel.enableVibration(true);
                    channel.setVibrationPattern(mVibratePattern);
                }
                if (soundUri != null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                            .build();
                    // The channel gets the resolved sound, which may be a custom raw sound.
                    channel.setSound(soundUri, audioAttributes);
                } else {
                    // When no sound was resolved, the channel is created silent.
                    channel.setSound(null, null);
                }

                manager.createNotificationChannel(channel);
            }


            // Posting with an id that is already shown replaces that notification.
            manager.notify(NOTIFY_ID, n);

            if (callback != null) {
                callback.call();
            }
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.call(new ErrorCodeUtils.Common.ErrorResult(1000000, e.getMessage()));
            }
        }
    }


    /**
     * A null or "default" name, in any case, gives the system notification sound. Otherwise the
     * name is looked up as a raw resource, then retried without its extension, so "chime.mp3"
     * matches the raw resource chime.
     */
    private static Uri getSoundUri(Context context, String soundFile) {
        if (soundFile == null || "default".equalsIgnoreCase(soundFile)) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            int soundId = 0;
            if (context.getResources().getIdentifier(soundFile, "raw", context.getPackageName()) != 0) {
                soundId = context.getResources().getIdentifier(soundFile, "raw", context.getPackageName());
            } else {
                // A name with no dot that is also not a raw resource makes substring throw, and
                // sendToNotificationCentre's catch reports it through errorCallback.
                String name = soundFile.substring(0, soundFile.lastIndexOf('.'));
                soundId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            }
            // Builds an android.resource URI from the package name and the numeric resource id.
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + soundId);
        }
    }


    /**
     * Payload for push, usually parsed by Gson from the script's JSON. Fields left out of the JSON
     * keep the initializer values shown here.
     */
    public static class NotifyParams {
        /**
         * Must be a decimal int string, because it serves as the notification id, the
         * PendingIntent request code and the sNotifyMap key.
         */
        public String notifyId;
        public String content;
        public String title;
        /**
         * Read only when android.playSound is true.
         */
        public String soundName;
        public long when;

        public HashMap<String, Object> extraInfo;

        public AndroidParams android;

        /**
         * Android-specific options. channelId is required, and the other fields keep the defaults
         * shown or Java's null, false and 0.
         */
        public static class AndroidParams {
            public String channelId;
            public String channelName;
            public String channelDes;
            /**
             * Used only when the channel is created on Android O and later.
             */
            public int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;

            public String color;
            public String smallIcon;
            public String largeIcon;
            public String ticker = "";

            public String priority;
            public String visibility;

            public String subText = "";
            public Bitmap bigPictureBitmap;

            public String bigText = "";
            public String bigLargeIcon;
            public boolean usesChronometer = false;
            public boolean autoCancel = true;
            public boolean playSound = false;
            public boolean onlyAlertOnce = true;
            public boolean showWhen = true;
            public boolean ongoing = false;

            public String shortcutId;
            public long timeoutAfter;

            public long whenShow;

            //震动
            public boolean vibrate;
            /**
             * Vibration length in milliseconds. A value of 0 or less uses 20.
             */
            public long vibrateTime;
        }
    }

}
