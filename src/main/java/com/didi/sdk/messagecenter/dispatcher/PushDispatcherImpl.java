/*
 * Service-provider entry point for IPushDispatcher. Each of the three callbacks maps a raw push
 * event to an ExternalMessage.Action (arrival, click or pass-through) and sends the message and
 * type into the PushDispatchManager interceptor pipeline. All three share handleMessage, so the
 * action is the only thing that tells them apart downstream.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * @description: 消息分发实现
 * @see IPushDispatcher
 */
@ServiceProvider(
        value = IPushDispatcher.class
)
public class PushDispatcherImpl implements IPushDispatcher {

    private static void handleMessage(Context context, String message, String type, ExternalMessage.Action action) {
        PushDispatchManager.getInstance().dispatchMessage(context, message, type, action);
    }

    @Override
    public void dispatchMessageArrived(Context context, String message, String type) {
        handleMessage(context, message, type, ExternalMessage.Action.NOTIFY_ARRIVE);
    }

    @Override
    public void dispatchMessageClicked(Context context, String message, String type) {
        handleMessage(context, message, type, ExternalMessage.Action.CLICK);
    }

    @Override
    public void dispatchMessagePassThrough(Context context, String message, String type) {
        handleMessage(context, message, type, ExternalMessage.Action.PASS_THROUGH_ARRIVE);
    }
}
