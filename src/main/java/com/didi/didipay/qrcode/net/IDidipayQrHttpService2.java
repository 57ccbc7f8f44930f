/*
 * Declares the pay-status query bound to DDPAY_API_URL in DidipayQrHttpManager.init. It uses the
 * same header interceptor and main-thread callback as the other service.
 */
package com.didi.didipay.qrcode.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 对接二维码支付服务端（支付状态查询）
 */
public interface IDidipayQrHttpService2 extends RpcService {

    /**
     * Unlike the other service, the map goes out as query parameters with no JSON content type. It
     * always carries qr_no and carries pwd_token only when non-empty; the reply is parsed as
     * DidipayQrQrPayStatusInfo.
     */
    @Interception(DidipayQrHeadersInterceptor.class)
    @Post(headers = "Accept: application/json")
    @Path("qrcode/query_pay_status")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void queryPayStatus(@QueryParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);


}
