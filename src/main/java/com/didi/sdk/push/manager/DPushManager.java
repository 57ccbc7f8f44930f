package com.didi.sdk.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.messagecenter.dispatcher.MessageNotificationManager;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's push channels in one place. The channels are the {@link IPushComponent} providers;
 * a listener is registered with every channel and kept here, so that a push any channel hands back
 * reaches the listeners of its channel and topic. The channels connect once a user is logged in.
 */
public class DPushManager {
    private static final Logger logger = LoggerFactory.getLogger("DPushManager");
    private static final DPushManager INSTANCE = new DPushManager();

    private final List<DPushLisenter> listeners = new CopyOnWriteArrayList<>();
    private volatile List<IPushComponent> components;
    private volatile DiDiPushListener diDiPushListener;

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    private List<IPushComponent> components() {
        List<IPushComponent> list = components;
        if (list == null) {
            list = new ArrayList<>();
            for (IPushComponent component : ServiceLoader.load(IPushComponent.class)) {
                list.add(component);
            }
            components = list;
        }
        return list;
    }

    public void initPushConfig(Context context) {
        for (IPushComponent component : components()) {
            component.initPushConfig(context);
        }
    }

    /** Starts the channels when a user is logged in; otherwise {@link #connectAccount} does. */
    public void initPush(Context context) {
        UserDataGenerator user = DataLoadUtil.loadGenerator(UserDataGenerator.class);
        if (user != null && user.isLogin()) {
            startPush();
        }
    }

    /** Connects the channels again, with the account that just logged in. */
    public void connectAccount(Context context) {
        stopPush();
        startPush();
    }

    public void startPush() {
        for (IPushComponent component : components()) {
            component.startPush();
        }
    }

    public void stopPush() {
        for (IPushComponent component : components()) {
            component.stopPush();
        }
    }

    public boolean isConnected() {
        for (IPushComponent component : components()) {
            if (component.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public void setDiDiPushListener(DiDiPushListener listener) {
        this.diDiPushListener = listener;
    }

    /**
     * Sends a message over the long connection; without one, the callback is told at once
     * (ret code -1).
     */
    public void sendPushMessage(int type, byte[] data, byte[] seqIdOut, PushCallback callback) {
        DiDiPushListener channel = diDiPushListener;
        if (channel != null) {
            channel.sendPushMessage(type, data, seqIdOut, callback);
        } else if (callback != null) {
            callback.onRequest(new PushCallback.CallbackInfo(-1, type, seqIdOut));
        }
    }

    public void registerPush(DPushLisenter listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        for (IPushComponent component : components()) {
            component.registerPush(listener);
        }
    }

    public void unregisterPush(DPushLisenter listener) {
        if (listener == null || !listeners.remove(listener)) {
            return;
        }
        for (IPushComponent component : components()) {
            component.unregisterPush(listener);
        }
    }

    public void registerReconnectionListener(ConnectionListener listener) {
        for (IPushComponent component : components()) {
            component.registerReconnectionListener(listener);
        }
    }

    /** Hands a push that a channel received for one listener to that listener. */
    public void dispatcherPush(String pushType, DPushBody body, DPushLisenter listener) {
        if (listener != null && listeners.contains(listener)) {
            deliver(listener, body);
        }
    }

    /** Hands a push to the listeners of the channel and topic. */
    public void dispatcherPush(String pushType, DPushBody body, String topic) {
        for (DPushLisenter listener : listeners) {
            if (isOfType(listener, pushType) && TextUtils.equals(topic, listener.topic())) {
                deliver(listener, body);
            }
        }
    }

    /** Hands a push to every listener of the channel. */
    public void dispatcherPush(String pushType, DPushBody body) {
        for (DPushLisenter listener : listeners) {
            if (isOfType(listener, pushType)) {
                deliver(listener, body);
            }
        }
    }

    /**
     * Shows a push's body ({"title":..., "content":...}) as a notification with the app's icon;
     * a tap on it comes back as a click of the Getui channel.
     */
    public void onNotice(byte[] data, Context context) {
        if (data == null || context == null) {
            return;
        }
        MessageNotificationManager.showNotification(context, new String(data), DPushType.GEITUI_PUSH.getName(),
                context.getApplicationInfo().icon, (int) System.currentTimeMillis());
    }

    private static boolean isOfType(DPushLisenter listener, String pushType) {
        DPushType type = listener.pushType();
        return type != null && TextUtils.equals(type.getName(), pushType);
    }

    private static void deliver(DPushLisenter listener, DPushBody body) {
        try {
            listener.pushBody(body);
        } catch (RuntimeException e) {
            logger.error("push listener of topic " + listener.topic() + " failed", e);
        }
    }
}
