/*
 * Declares the alarm backend's three calls for the RPC layer: raising an alarm, uploading its
 * audio recording and cancelling it. Each path is relative to the base URL the service is created
 * with. Scalar arguments are sent as query parameters. The JSON reply is parsed into AlarmResponse
 * and handed to the callback passed as the last argument. Only the upload is a POST, with a
 * multipart body that carries the audio File; the other two are GETs.
 */
package com.didi.sdk.onealarm.net;

import com.didi.sdk.io.FormSerializer;
import com.didi.sdk.io.JsonDeserializer;
import com.didi.sdk.io.MultipartFormSerializer;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcService;
import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParameter;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.http.annotation.Get;
import com.didi.sdk.net.rpc.http.annotation.Post;

import java.io.File;

public interface AlarmService extends RpcService {

    // 一键报警
    @Get
    @Path("/passenger/alarm")
    @Serialization(FormSerializer.class)
    @Deserialization(JsonDeserializer.class)
    void alarm(@QueryParameter("product") int product,
               @QueryParameter("oid") String oid,
               @QueryParameter("token") String token,
               @QueryParameter("alvilixToken") String alvilixToken,
               @QueryParameter("alvilixPid") String alvilixPid,
               @QueryParameter("sign") String sign,
               RpcCallback<AlarmResponse> callback);

    // 报警录音上传
    @Post
    @Path("/passenger/alarmupload")
    @Serialization(MultipartFormSerializer.class)
    @Deserialization(JsonDeserializer.class)
    void alarmupload(@QueryParameter("oid") String oid,
                     @QueryParameter("token") String token,
                     @QueryParameter("imei") String imei,
                     @QueryParameter("timestamp") long timestamp,
                     @QueryParameter("sign") String sign,
                     @QueryParameter("lng") float lng,
                     @QueryParameter("lat") float lat,
                     @BodyParameter("alarmaudio") File alarmaudio,
                     RpcCallback<AlarmResponse> callback);

    // 取消报警
    @Get
    @Path("/passenger/cancelalarm")
    @Serialization(FormSerializer.class)
    @Deserialization(JsonDeserializer.class)
    void cancelAlarm(@QueryParameter("oid") String oid,
                     @QueryParameter("token") String token,
                     @QueryParameter("sign") String sign,
                     RpcCallback<AlarmResponse> callback);
}
