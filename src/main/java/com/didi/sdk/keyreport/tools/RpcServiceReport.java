/*
 * Declares the calls used around submitting a report: the multipart upload itself, a
 * reverse-geocoding lookup, and two history queries. Every method returns Object and delivers its
 * parsed result to a callback on the main thread. ReportUtil creates this service through
 * NetworkParameter with a base URL ending in /trafficevent, then calls reportImplement from a
 * worker thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.ReverseResult;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.io.File;
import java.util.HashMap;

/**
 * Only fetchReverseLocation declares a path. The upload and both history calls have none, so they
 * use whatever base URL the service was created with.
 */
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RpcServiceReport extends RpcService {

    // 上报路径
    @Post(contentType = "multipart/form-data")
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object reportImplement(
            @QueryParameter("") final HashMap<String, Object> params,
            @BodyParameter("") String bodyParameter,
            @BodyParameter("piccontent") File image,
            @BodyParameter("photocontent") File photo,
            @BodyParameter("audiocontent") File audio,
            @BodyParameter("speechcontent") String speechContent,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ReportResult> callback);

    // 获取逆地理信息
    @Path("/reversegeotop")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchReverseLocation(
            @QueryParameter("") HashMap<String, Object> param,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ReverseResult> callback);

    //根据订单id获取历史订单item的信息
    @Get
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getReportHistoryByOrder(
            @QueryParameter("") final HashMap<String, Object> params,
            @BodyParameter("") String bodyParameter,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<HistoryCountResult> callback);

    /**
     * Has the same parameters, serializer and HistoryCountResult reply type as
     * getReportHistoryByOrder. The two differ only in method name.
     */
    @Get
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getReportHistoryCountByOrder(
            @QueryParameter("") final HashMap<String, Object> params,
            @BodyParameter("") String bodyParameter,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<HistoryCountResult> callback);
}
