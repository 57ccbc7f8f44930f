package com.didi.greatwall.frame.http;

import android.content.Context;

import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Serialization;

/**
 * The flow's own requests to the verification gateway: where they go ({@link #BASE_URL} for the
 * scene's requests, {@link #TRACE_URL} for the traces) and the requests themselves.
 */
public class GreatWallHttp {

    /** The gateway the scene's requests go to; set again by {@link #init}. */
    public static String BASE_URL = HttpUtils.getGatewayUrl();

    /** Where the traces go: the SDK's report address on the gateway; set again by {@link #init}. */
    public static String TRACE_URL = HttpUtils.getReportUrl();

    /** Takes the addresses from the host and params set by now (see {@link HttpUtils}). */
    public static void init(Context context) {
        BASE_URL = HttpUtils.getGatewayUrl();
        TRACE_URL = HttpUtils.getReportUrl();
    }

    public interface GreatWallRequest extends RpcService {

        /** Sends the traces (a JSON list); the answer is the gateway's JSON, read as text. */
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        void uploadTrace(@BodyParameter("trace") String trace, RpcService.Callback<String> callback);
    }
}
