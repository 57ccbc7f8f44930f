package com.didi.support.notification;

public final class R {
    public static final class string {
        public static final int support_notification_business=2131889029;
        public static final int support_notification_foreground_service=2131889030;
        public static final int support_notification_new_message=2131889031;
        public static final int support_notification_other=2131889032;
        public static final int support_notification_upgrade_download=2131889033;
    }
}
