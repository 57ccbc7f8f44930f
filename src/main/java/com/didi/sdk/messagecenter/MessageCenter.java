package com.didi.sdk.messagecenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.legacy.LegacyExternalPushInterceptor;
import com.didi.sdk.messagecenter.manager.MsgGatePushManager;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.pull.MessagePuller;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.util.SystemUtil;
import com.squareup.wire.Message;

/**
 * This tool facilitates interaction between the application and push messages from server.
 */
public class MessageCenter {

    /**
     * Holds the application context, not the caller's, so a stored Activity is never kept alive by
     * this static field.
     */
    private static Context sContext;
    private static boolean sLegacy = false;

    /**
     * to subscribe
     * @param target   Subscriber
     * @return
     */
    public static ISubscribe.ISubscribeWrapper create(Object target) {
        return SubscribeCenter.getInstance().bind(target);
    }

    /**
     * to subscribe
     * @param target
     * @return
     */
    @Deprecated
    public static ISubscribe.ISubscribeWrapper bind(Object target) {
        return SubscribeCenter.getInstance().bind(target);
    }

    /**
     * to subscribe
     * @param lifecycle
     * @return
     */
    @Deprecated
    public static ISubscribe.ISubscribeWrapper autoBind(LifecycleOwner lifecycle) {
        return SubscribeCenter.getInstance().autoBind(lifecycle);
    }

    /**
     * to subscribe
     * @param lifecycle
     * @return
     */
    public static ISubscribe.ISubscribeWrapper with(LifecycleOwner lifecycle) {
        return SubscribeCenter.getInstance().autoBind(lifecycle);
    }

    /**
     * Releases all the subscriptions which are bound to the object
     * @param target Subscriber
     */
    public static void release(Object target){
        SubscribeCenter.getInstance().release(target);
    }

    /**
     * Releases the subscriptions of a particular message which are bound to the object
     * @param target Subscriber
     * @param messageClass Message Class
     */
    public static void release(Object target, Class<? extends PushMessage> messageClass){
        SubscribeCenter.getInstance().release(target, messageClass);
    }

    /**
     * to send message in the C-> S way
     * @param message
     */
    public static void send(Message message) {
        MessageSender.getInstance().send(message);
    }

    /**
     * to send message in the C-> S way
     * @param unifyID
     * @param message
     */
    public static void send(int unifyID, Message message){
        MessageSender.getInstance().send(unifyID, message);
    }

    /**
     * to send message in the C-> S way
     * @param message
     * @param callback Result
     */
    public static void send(Message message, PushCallback callback){
        MessageSender.getInstance().send(message, callback);
    }

    /**
     * to send message in the C-> S way
     * @param unifyID
     * @param message
     * @param callback Result
     */
    public static void send(int unifyID, Message message, PushCallback callback) {
        MessageSender.getInstance().send(unifyID, message, callback);
    }

    /**
     * to initialization
     * @param context
     */
    public static void init(Context context) {
        // The context must be stored first, because the steps below, and getOS in the data
        // generator, read it back through context().
        sContext = context.getApplicationContext();
        // SystemUtil is set up before the push managers, since the device getters they may call
        // depend on it.
        SystemUtil.init(context);
        // The push config is loaded before initPush so that the push starts with that config.
        DPushManager.getInstance().initPushConfig(context);
        DPushManager.getInstance().initPush(context);
        MsgGatePushManager.getInstance().init();
        MessagePuller.getInstance().init(context);
    }

    /**
     * to set the message gate request host
     * @param host
     */
    public static void setHost(String host) {
        MsgGateRequest.setHost(host);
    }

    /**
     * to check Push connection status
     * @return
     */
    public static boolean isConnected() {
        return DPushManager.getInstance().isConnected();
    }

    /**
     * to notify login success: connects the account and pulls messages
     * @param context
     */
    public static void notifyLoginSuccess(Context context) {
        // The account is connected before the pull, so the messages are pulled for the logged-in
        // user.
        DPushManager.getInstance().connectAccount(context);
        MessagePuller.getInstance().pull();
    }

    /**
     * to start  Push
     */
    public static void startPush() {
        DPushManager.getInstance().startPush();
    }

    /**
     * to stop Push
     */
    public static void stopPush() {
        DPushManager.getInstance().stopPush();
    }

    /**
     * get the saved sContext
     * @return
     */
    public static Context context() {
        return sContext;
    }

    /**
     * the older mechanism to support external Push
     * @param enabled
     */
    public static void setLegacy(boolean enabled) {
        // Legacy mode can only be switched on; passing false never removes the interceptor once it
        // is added.
        if (enabled == false) return;
        // The guard keeps repeated calls from adding a second LegacyExternalPushInterceptor and so
        // dispatching each push twice.
        if (sLegacy) return;

        sLegacy = true;
        PushDispatchManager.getInstance().addInterceptor(new LegacyExternalPushInterceptor());
    }
}
