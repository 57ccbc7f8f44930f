/*
 * Bridges push messages of one topic to a JavaScript callback. setTopic stores the topic,
 * startListen registers a listener for that topic with PayPushManager, and stopListen unregisters
 * it. The topic must be set before startListen, because registration reads it at that moment and
 * later changes do not re-register. Each message is serialized to JSON with Gson and then handed
 * to the callback on the main thread.
 */
package com.didi.payment.hummer.push;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.push.PayPushManager;
import com.didi.payment.base.push.PushListener;
import com.didi.payment.base.push.PushMessage;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.google.gson.Gson;

@Component("UPPush")
public class UPPush {

    private static final String MODULE = "UPPush";

    private Context context;

    /**
     * Listener currently registered with PayPushManager; null until the first startListen and not
     * cleared by stopListen.
     */
    private PushListener callback;

    @JsProperty("topic")
    public String topic;

    public UPPush(Context context) {
        this.context = context;
    }
    
    public void setTopic(String topic) {
        this.topic = topic;

        PayLogUtils.info("HummerBase", MODULE, "setTopic: " + this.topic);
    }

    @JsMethod(value = "startListen")
    public void startListen(final JSCallback jsCallback) {
        PayLogUtils.info("HummerBase", MODULE, "startListen");

        // Each startListen unregisters the previous listener before replacing it, so only the most
        // recent registration stays active.
        if (callback != null) {
            PayPushManager.getInstance().unregister(callback);
        }
        callback = new PushListener() {
            @Override
            public void onMessage(PushMessage pushMessage) {
                // Messages that arrive with no JS callback, or null messages, are dropped without
                // being serialized.
                if (jsCallback == null || pushMessage == null) {
                    return;
                }

                //callback message
                final String content = new Gson().toJson(pushMessage);

                // Serialization runs on the delivering thread; only the JS call itself is moved to
                // the main thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        jsCallback.call(content);
                    }
                });
            }
        };

        PayPushManager.getInstance().register(context, topic, callback);
    }

    @JsMethod(value = "stopListen")
    public void stopListen() {
        PayLogUtils.info("HummerBase", MODULE, "stopListen");

        PayPushManager.getInstance().unregister(callback);
    }
}
