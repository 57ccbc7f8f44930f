/*
 * Reports the delivery state of every dispatched push, then passes it on unchanged. For arrival,
 * pass-through and click actions it uploads a status code keyed by the payload's pid to the
 * message gateway. It also records arrive, show or click events through TrackUtil and sends a
 * matching Omega event built from the body's JSON fields. The two tracking stages are each wrapped
 * in a catch, so a failure in one does not stop the other or the chain.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didichuxing.omega.sdk.Omega;

import org.json.JSONObject;

/**
 * @description: 统计拦截器
 */
class MonitorInterceptor implements Interceptor {

    /**
     * 消息状态
     */
    public interface MessageStatus {
        /**
         * Status codes sent by uploadBackToServer; handle never sends MSG_SHOW.
         */
        int MSG_SHOW = 1; // 展示
        int MSG_ARRIVED = 2; // 到达
        int MSG_ARRIVED_PASS = 3; // 透传到达
        int MSG_CLICK = 4; // 点击
    }

    /**
     * 埋点常量
     */
    public interface OmegaConstant {
        /**
         * Omega event names picked in handle by action; handle never sends COMMON_PUSH_SHOW.
         */
        String COMMON_PUSH_PASS_THROUGH = "tone_p_x_push_message_through"; // 透传
        String COMMON_PUSH_ARRIVE = "tone_p_x_push_message_to"; // 到达
        String COMMON_PUSH_SHOW = "tone_p_x_push_message_sw"; // 展示
        String COMMON_PUSH_CLICK = "tone_p_x_push_message_ck"; // 点击

    }

    private void handle(Context context, String msgBody, String type, ExternalMessage.Action action) {
        TrackUtil.TrackInfoPayLoad payLoad = TrackUtil.getPayLoad(msgBody);
        String messageId = payLoad.pid;
        // The server upload is skipped without a pid, but the local tracking below still runs with
        // that empty or null id.
        if (!TextUtils.isEmpty(messageId)) {
            // Stays 0 for any action outside the three cases.
            int status = 0;
            switch (action) {
                case PASS_THROUGH_ARRIVE:
                    status = MessageStatus.MSG_ARRIVED_PASS;
                    break;
                case NOTIFY_ARRIVE:
                    status = MessageStatus.MSG_ARRIVED;
                    break;
                case CLICK:
                    status = MessageStatus.MSG_CLICK;
                    break;
                default:
                    break;
            }

            MsgGateRequest.uploadBackToServer(context, status, messageId);
        }

        try {
            TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
            trackInfo.msgId = messageId;
            trackInfo.content = msgBody;
            trackInfo.trackInfoPayLoad = payLoad;
            // Notify arrivals count as both arrived and shown, the latter only when app
            // notifications are enabled; pass-through arrivals count only as arrived.
            switch (action) {
                // 到达上报
                case PASS_THROUGH_ARRIVE:
                    TrackUtil.trackArrive(trackInfo);
                    break;
                case NOTIFY_ARRIVE:
                    TrackUtil.trackArrive(trackInfo);

                    NotificationManagerCompat compat  = NotificationManagerCompat.from(context);
                    boolean isEnabled = compat.areNotificationsEnabled();

                    if (isEnabled) {
                        trackInfo.remindType = 1;
                        TrackUtil.trackShow(trackInfo);
                    }

                    break;
                case CLICK:
                    trackInfo.remindType = 1;
                    TrackUtil.trackClick(trackInfo);
                    break;
                default:
                    break;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }


        // The Omega event is sent separately from TrackUtil, so a failure in one stage does not
        // suppress the other.
        try {
            String tonePushEvent = "";
            switch (action) {
                case PASS_THROUGH_ARRIVE:
                    tonePushEvent = OmegaConstant.COMMON_PUSH_PASS_THROUGH;
                    break;
                case NOTIFY_ARRIVE:
                    tonePushEvent = OmegaConstant.COMMON_PUSH_ARRIVE;
                    break;
                case CLICK:
                    tonePushEvent = OmegaConstant.COMMON_PUSH_CLICK;
                    break;
                default:
                    break;
            }

            // A body that is not JSON throws here, so no Omega event is sent for it.
            JSONObject jsonObject = new JSONObject(msgBody);
            Omega.trackEvent(tonePushEvent, "", TrackUtil.getMapFromJson(jsonObject));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void intercept(Chain chain) {
        Context context = chain.context();
        PushData pushData = chain.pushData();
        handle(context, pushData.message, pushData.type, pushData.action);
        // Proceeds after reporting, so every message is counted, including those
        // DistinctInterceptor later drops as repeats.
        chain.proceed(pushData);
    }
}
