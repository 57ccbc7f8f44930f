/*
 * Declares one RPC call that posts contact settings and trip-share settings together in a single
 * form body, with a token query parameter. The reply is Gson-decoded into ContacterReponse and
 * handed to the callback on the main thread.
 */
package com.didi.sdk.safety.share;

import com.didi.sdk.safety.alarm.ContacterReponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

public interface SyncTripShareService extends RpcService {

    /**
     * Base host for the call; TEST_URL below is a second base host.
     */
    String URL = "https://api.example";
    String TEST_URL = "http://10.10.8.144:8080";

    /**
     * Connect timeout is 5000 ms; contacterparams and tripshareparams travel as separate body
     * fields, each a ready-made string.
     */
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post
    @Path("/safe/syncContacterTripshare")
    @Timeout(connectTimeout = 5000)
    Object syncTripShare(@QueryParameter("token") String token,
                         @BodyParameter("contacterparams") String contacterParams,
                         @BodyParameter("tripshareparams") String tripShareParams,
                         @TargetThread(ThreadType.MAIN) Callback<ContacterReponse> callback);
}
