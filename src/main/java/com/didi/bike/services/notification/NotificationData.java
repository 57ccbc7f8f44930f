/*
 * Carries every setting for one system notification: text, time, icons, tap and delete intents,
 * channel, id and tag, the ongoing, vibrate and sound switches, a timeout and extra string data.
 * Instances are made through the nested Builder, which collects values with chainable setters and
 * passes them all to the constructor in build. The outer class offers only getters, so no field
 * can be reassigned after build. The Builder starts with the current time and with vibrate and
 * sound on; every other value stays zero, false or null unless it is set.
 */
package com.didi.bike.services.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class NotificationData {
    private String title;
    private String content;
    private String ticket;
    private long time;
    private int smallIcon;
    private Bitmap largeIcon;
    private PendingIntent intent;
    private PendingIntent deleteIntent;
    private String channelId;

    private int notificationId;
    private String tag;
    private boolean ongoing;
    private boolean vibrate;
    private boolean sound;
    private long timeout;

    /**
     * Exposed through getExtraData. The map reference passed in is kept, not copied, so later
     * changes to that map show here.
     */
    private Map<String, String> data;

    /**
     * The parameter order differs from the field order above, so build must pass its values
     * positionally in exactly this sequence.
     */
    public NotificationData(String title, String content, long time, int smallIcon,
                            Bitmap largeIcon, String ticket, long timeout,
                            PendingIntent intent, PendingIntent deleteIntent, String channelId,
                            int notificationId, String tag,
                            boolean ongoing, boolean vibrate, boolean sound, Map<String, String> data) {
        this.title = title;
        this.content = content;
        this.time = time;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.timeout = timeout;
        this.ticket = ticket;
        this.intent = intent;
        this.notificationId = notificationId;
        this.tag = tag;
        this.ongoing = ongoing;
        this.vibrate = vibrate;
        this.sound = sound;
        this.deleteIntent = deleteIntent;
        this.channelId = channelId;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public String getTicket() {
        return ticket;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isSound() {
        return sound;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getTag() {
        return tag;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Returns the stored map itself, or null when the Builder never set one.
     */
    public Map<String, String> getExtraData() {
        return data;
    }

    public static class Builder {
        private String title;
        private String content;
        private long time;
        private int smallIcon;
        private Bitmap largeIcon;
        private String ticket;
        private PendingIntent intent;
        private PendingIntent deleteIntent;

        private int notificationId;
        private String tag;
        private boolean ongoing;
        private boolean vibrate;
        private boolean sound;
        private String channelId;
        private long timeout;

        private Map<String, String> data;

        /**
         * The time is read once here, so a notification built later still carries the builder's
         * creation time unless setTime is called.
         */
        public Builder() {
            time = System.currentTimeMillis();
            vibrate = true;
            sound = true;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder setIntent(PendingIntent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            this.ongoing = ongoing;
            return this;
        }

        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        /**
         * Unlike the other setters, this one has no set prefix; it toggles sound, which defaults
         * to true.
         */
        public Builder sound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDeleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * Takes a HashMap but stores it as a Map; passing null clears any map set earlier.
         */
        public Builder setExtraData(HashMap<String, String> data) {
            this.data = data;
            return this;
        }

        /**
         * The arguments are positional and several share a type, such as time and timeout (both
         * long) or title, content, ticket, channelId and tag (all String). A swapped pair
         * therefore still compiles, so keep this list aligned with the constructor.
         */
        public NotificationData build() {
            return new NotificationData(title, content, time, smallIcon, largeIcon, ticket,
                    timeout, intent, deleteIntent, channelId, notificationId,
                    tag, ongoing, vibrate, sound, data);
        }
    }
}
