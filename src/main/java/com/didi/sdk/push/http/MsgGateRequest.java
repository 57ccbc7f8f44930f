package com.didi.sdk.push.http;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * Requests to the message gate. The host set through MessageCenter.setHost is the base the push
 * states are uploaded to and the held messages are pulled from; until one is set, the gate's own
 * URL is used (at the setting msggate.host, this machine unless set).
 */
public class MsgGateRequest {

    static final String PULL_HOST = System.getProperty("msggate.host", "http://localhost:8080") + "/server";

    private static String sHost;

    public static void setHost(String host) {
        sHost = host;
    }

    public static void uploadBackToServer(Context context, int state, String messageId) {
        UploadPushId.uploadBackToServer(context, state, messageId, sHost);
    }

    /** Asks the gate for the messages it holds for the user of the token. */
    public static void pullMessages(Context context, String token, RpcService.Callback<String> callback) {
        PullService service = new RpcServiceFactory(context).newRpcService(PullService.class,
                TextUtils.isEmpty(sHost) ? PULL_HOST : sHost);
        service.pull(token, callback);
    }

    public interface PullService extends RpcService {
        @Get
        @Path("/msgpull")
        @Deserialization(StringDeserializer.class)
        void pull(@QueryParameter("token") String token,
                  @TargetThread(ThreadType.MAIN) Callback<String> callback);
    }
}
