/*
 * Interceptor that feeds incoming push payloads into the older DPushManager dispatch path, then
 * passes them on down the chain. intercept takes the message, channel type and action from the
 * chain's PushData. handle sends pass-through arrivals from three channels to the JSON-based path
 * and clicks from four channels to a plain dispatch. chain.proceed then continues with the same
 * PushData.
 */
package com.didi.sdk.messagecenter.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.dispatcher.Interceptor;
import com.didi.sdk.messagecenter.dispatcher.PushData;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于兼容原有的注册消息的处理拦截器
 *
 */
public class LegacyExternalPushInterceptor implements Interceptor {

    /**
     * 按推送通道和动作将消息转交给原有的处理逻辑
     *
     * @param msg
     * @param type
     * @param action
     */
    private void handle(Context context, String msg, String type, ExternalMessage.Action action) {

        MLog.d("LegacyExternalPushInterceptor#handle: " + type + "|" + action);
        // A null payload skips the legacy handling, but intercept still calls proceed afterward.
        if (msg == null) { // 如果为空，不继续进行解析
            return;
        }

        // Any other action, or a channel not listed in a branch, is ignored here.
        if (action == ExternalMessage.Action.PASS_THROUGH_ARRIVE) {
            // 透传消息
            if (TextUtils.equals(type, DPushType.GEITUI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.HUAWEI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.MSGGATE_PUSH.getName())) {
                // 个推、华为、消息网关透传消息
                handleGeTuiMessage(context, msg, type, action);
            }
        } else if (action == ExternalMessage.Action.CLICK) {
            if (TextUtils.equals(type, DPushType.XIAOMI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.HUAWEI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.VIVO_PUSH.getName())
                    || TextUtils.equals(type, DPushType.OPPO_PUSH.getName())) {
                // 小米、华为、VIVO、OPPO通知消息点击
                handleMiPushMessage(context, msg, type, action);
            }
        }
    }

    private void handleGeTuiMessage(Context context, String msg, String type, ExternalMessage.Action action) {
        try {
            // An empty payload is skipped. If the text is not valid JSON, the JSONException is
            // only printed and nothing is dispatched.
            if (!TextUtils.isEmpty(msg)) {
                DPushBody dPushBody = new DPushBody();
                dPushBody.setData(msg.getBytes());
                JSONObject jsonObject = new JSONObject(msg);
                // With lt present, e.g. {"lt":5}, the body is dispatched once with key "5" under
                // the GeTui type name, even when it arrived via Huawei or the message gate.
                if (jsonObject.has("lt")) { // 存在lt时以其值作为分发类型
                    int order_id = jsonObject.getInt("lt");
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), dPushBody, order_id + "");
                } else {
                    // Without lt, businessid picks the key, and a missing value gives "-1". The
                    // same body is then also sent under "try_driver" and passed to onNotice.
                    int ppid = jsonObject.optInt("businessid", -1);
                    // 按businessid分发
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), dPushBody, ppid + "");
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), dPushBody, "try_driver");
                    DPushManager.getInstance().onNotice(dPushBody.getData(), context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleMiPushMessage(Context context, String msg, String type, ExternalMessage.Action action) {
        DPushBody pushBody = new DPushBody();
        pushBody.setData(msg.getBytes());
        // Clicks from all four vendors are dispatched under the Xiaomi type name, not under their
        // own channel.
        DPushManager.getInstance().dispatcherPush(DPushType.XIAOMI_PUSH.getName(), pushBody);
    }

    @Override
    public void intercept(Chain chain) {
        Context context = chain.context();
        PushData pushData = chain.pushData();
        handle(context, pushData.message, pushData.type, pushData.action);
        chain.proceed(pushData);
    }
}
