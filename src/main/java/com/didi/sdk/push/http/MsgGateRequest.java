package com.didi.sdk.push.http;

import android.content.Context;

/**
 * Requests to the message gate. The host set through MessageCenter.setHost is the base the push
 * states are uploaded to; until one is set, UploadPushId's own URL is used.
 */
public class MsgGateRequest {

    private static String sHost;

    public static void setHost(String host) {
        sHost = host;
    }

    public static void uploadBackToServer(Context context, int state, String messageId) {
        UploadPushId.uploadBackToServer(context, state, messageId, sHost);
    }
}
