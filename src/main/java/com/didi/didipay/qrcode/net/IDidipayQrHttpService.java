/*
 * Declares the POST endpoints bound to USER_CENTER_URL in DidipayQrHttpManager.init, with each
 * method's path appended to that base. Each endpoint sends the parameter map as a JSON body, runs
 * DidipayQrHeadersInterceptor first, returns the raw JSON reply and delivers its callback on the
 * main thread.
 */
package com.didi.didipay.qrcode.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 对接二维码支付服务端
 */
public interface IDidipayQrHttpService extends RpcService {

    /**
     * Receives scene_id; the manager parses the reply as DidipayQrPayCheckInfo.
     */
    @Interception(DidipayQrHeadersInterceptor.class)
    @Post(contentType = "application/json;charset=UTF-8", headers = "Accept: application/json")
    @Path("qrcode/check_need_create_qr_pay")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void checkNeedCreateQrPay(@BodyParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Receives usage_scene as a number and biz_type as text; the reply is parsed as
     * DidipayQrCardQueryInfo.
     */
    @Interception(DidipayQrHeadersInterceptor.class)
    @Post(contentType = "application/json;charset=UTF-8", headers = "Accept: application/json")
    @Path("card/query")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void queryCards(@BodyParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Receives scene_id plus the rc_ext object holding the IMEI and an optional phone; the reply
     * is parsed as DidipayQrCodeInfo.
     */
    @Interception(DidipayQrHeadersInterceptor.class)
    @Post(contentType = "application/json;charset=UTF-8", headers = "Accept: application/json")
    @Path("qrcode/showcode")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void showCode(@BodyParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Receives card_id; the reply is parsed as DidipayQrBaseResponse1 and goes to onResult only
     * when isSuccess holds.
     */
    @Interception(DidipayQrHeadersInterceptor.class)
    @Post(contentType = "application/json;charset=UTF-8", headers = "Accept: application/json")
    @Path("qrcode/change_default_bankcard")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void changeDefaultBankcard(@BodyParameter("") HashMap<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);


}
