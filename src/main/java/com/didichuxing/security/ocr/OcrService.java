/*
 * Declares four JSON POST calls to risk-gateway paths, each serialized with
 * AccessSecurityGsonSerializer and delivering its result to the callback on the main thread. Two
 * calls return the raw reply string; the other two have Gson parse it into a DoorGodResponse that
 * holds a rule-check or VIN analysis result.
 */
package com.didichuxing.security.ocr;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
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
import com.didichuxing.security.ocr.doorgod.model.DoorGodResponse;
import com.didichuxing.security.ocr.doorgod.model.VinAnalysisRespResult;
import com.didichuxing.security.ocr.doorgod.model.X1RuleCheckRespResult;

import java.util.Map;

/**
 * Declared on the interface, so BizAccessInterceptor applies to every call below.
 */
@Interception({BizAccessInterceptor.class})
public interface OcrService extends RpcService {
    // Body map entries form the JSON body and query map entries the URL query; the reply reaches
    // the callback as an unparsed string.
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_get_ocr_sdk_encrypt")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    Object getOcrEncrypt(@BodyParameter("") Map<String, Object> bodyParam, @QueryParameter("") Map<String, Object> queryParam, @TargetThread(ThreadType.MAIN) Callback<String> callback);

    // Gson parses the reply into a DoorGodResponse typed by X1RuleCheckRespResult, so the JSON
    // shape must match those classes.
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_x1_rule_check_sdk")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object checkX1Rule(@BodyParameter("") Map<String, Object> bodyParam, @QueryParameter("") Map<String, Object> queryParam, @TargetThread(ThreadType.MAIN) Callback<DoorGodResponse<X1RuleCheckRespResult>> callback);

    // Same map-based request as the rule check, but the parsed payload type is
    // VinAnalysisRespResult.
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_vin_analysis_sdk")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object analyzeVin(@BodyParameter("") Map<String, Object> bodyParam, @QueryParameter("") Map<String, Object> queryParam, @TargetThread(ThreadType.MAIN) Callback<DoorGodResponse<VinAnalysisRespResult>> callback);

    // Unlike the map-based calls, the body is built from four named fields, oneId, bizCode, token
    // and dataJson, with dataJson sent as a string value.
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_get_ocr_sdk")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    Object getOcrSdk(@BodyParameter("oneId") String oneId, @BodyParameter("bizCode") int bizCode, @BodyParameter("token") String token, @BodyParameter("dataJson") String dataJson, @QueryParameter("") Map<String, Object> queryParam, @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
