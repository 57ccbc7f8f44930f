package com.didi.didipay.pay.net;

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
 *
 * 支付密码web请求相关
 */
public interface IDidipayVerifyHttpService extends RpcService {

    //获取密码控制信息
    @Path("merchant/api/pay/password/ctrl")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post(headers = "Accept: application/json", contentType = "application/json; charset=utf8")
    void getPasswordCtrl(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //获取密钥
    @Path("merchant/api/pay/password/get_enc_key")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post(headers = "Accept: application/json", contentType = "application/json; charset=utf8")
    void getEncKey(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //密码验证
    @Path("merchant/api/pay/password/verify")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post(headers = "Accept: application/json", contentType = "application/json; charset=utf8")
    void verifyPassword(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //使用已绑定的指定支付通道进行验签接口
    @Path("/user/api/agreement/sign_with_assigned_pay_channel")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post(headers = "Accept: application/json", contentType = "application/json; charset=utf8")
    void signWithAssignedPayChannel(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //人脸验证
    @Path("/user/api/user/authenticate/apply")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post(headers = "Accept: application/json", contentType = "application/json; charset=utf8")
    void applyAuthenticate(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //人脸识别回调
    @Path("/user/api/user/auth/result/notify")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post(headers = "Accept: application/json", contentType = "application/json; charset=utf8")
    void notifyAuthResult(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

}
