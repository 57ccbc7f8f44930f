/*
 * Declares an HTTP POST call that reports detected sensitive words. Each argument is sent as a
 * query parameter under the name in its annotation, and Gson turns the reply into an
 * UploadResponse for the callback.
 */
package com.didi.sdk.audiorecorder.speechdetect.net;

import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;

public interface WordsUploadRpcService extends RpcService {

    /**
     * The method returns nothing, so the outcome of the request arrives only through the callback
     * argument.
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    void upload(@QueryParameter("ticket") String ticket,
                @QueryParameter("oids") String oids,
                @QueryParameter("business_id") String bizId,
                @QueryParameter("caller") String caller,
                @QueryParameter("lang") String lang,
                @QueryParameter("sensitive_words") String sensitiveWords,
                @QueryParameter("extra_info") String extraInfo,
                RpcService.Callback<UploadResponse> callback);
}
