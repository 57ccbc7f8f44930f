/*
 * Lazily creates one shared instance through a synchronized getter; the private handler returns at
 * once on a null message.
 */
package com.didi.beatles.im.push;

/**
 * 推送消息管理类
 */
public class IMNotifyManager {

    private static IMNotifyManager sInstance;

    public static synchronized IMNotifyManager getInstance() {
        if (sInstance == null) {
            sInstance = new IMNotifyManager();
        }
        return sInstance;
    }

    private void onReceivePushMessage(IMNotificationMsg msg) {
        if (msg == null) {
            return;
        }


    }


}
