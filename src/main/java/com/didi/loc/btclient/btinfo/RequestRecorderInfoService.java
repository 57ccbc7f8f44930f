/*
 * Declares an asynchronous JSON POST call that fetches recorder information, for the RPC framework
 * to implement from the annotations. Those annotations set 10-second connect, read and write
 * timeouts, add the URL interceptor and the certificate transporter, and use Gson in both
 * directions. The parsed RecoderInfoResponse, or a failure, arrives through the Callback. The five
 * negative error codes and the two extra-info keys are shared constants that callers use to label
 * failures, from -1 (unknown) through -5 (timeout).
 */
package com.didi.loc.btclient.btinfo;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

/**
 * 获取蓝牙录音笔信息接口
 */
@Timeout(connectTimeout = 10 * 1000, readTimeout = 10 * 1000, writeTimeout = 10 * 1000)
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RequestRecorderInfoService extends RpcService {

    /**
     * 未知的错误
     */
    int errorCodeUnknown = -1;

    /**
     * 网络IO异常
     */
    int errorCodeNetwork = -2;

    /**
     * 服务器返回错误
     */
    int errorCodeServer  = -3;

    /**
     * 解析返回异常
     */
    int errorCodeParse   = -4;

    /**
     * 请求超时
     */
    int errorCodeTimeout = -5;

    /**
     * 错误码 key
     */
    String EXTRA_INFO_RE_CODE = "RequestRecorderInfoService.EXTRA_INFO_RE_CODE";

    /**
     * 错误 异常内容 key
     */
    String EXTRA_INFO_EXCEPT_MSG = "RequestRecorderInfoService.EXTRA_INFO_EXCEPT_MSG";

    /**
     * The empty BodyParameter name sends the whole param map as the JSON body rather than as one
     * named field, and the fixed header goes with every call.
     */
    @Post(contentType = "application/json", headers = "didi-header-rid:0000D001-0000-1000-8000-00805F9B34FB")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    void getRecorderInfo(@BodyParameter("") Map<String, Object> param,
                         Callback<RecoderInfoResponse> callback);
}
