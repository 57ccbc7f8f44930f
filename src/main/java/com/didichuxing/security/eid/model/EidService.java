/*
 * Declares the risk-gateway RPC calls for the eid flow, all passed through BizAccessInterceptor.
 * Each call POSTs a Gson-serialized JSON body and sends the given map as query parameters. Each
 * result is delivered on the main thread. The three paths share a common prefix and differ only in
 * their last segment.
 */
package com.didichuxing.security.eid.model;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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
import com.didi.security.diface.appeal.activity.EidOneIdResponse;
import com.didichuxing.security.eid.bean.RecordParam;
import com.didichuxing.security.packeid.EidGuideParam;
import com.didichuxing.security.packeid.EidGuideResult;

import java.util.Map;

//所有业务Rpc都需要的拦截器放在这里设置
@Interception(BizAccessInterceptor.class)
public interface EidService extends RpcService {

  /**
   * Fetches guide data; Gson parses the response into EidGuideResult.
   */
  @Post(contentType = "application/json")
  @Deserialization(GsonDeserializer.class)
  @Path("/sec/risk-gateway/common/dd_eid_guide")
  @Serialization(GsonSerializer.class)
  Object getGuide(@BodyParameter("") EidGuideParam body, @QueryParameter("") Map<String, Object> headers,
      @TargetThread(ThreadType.MAIN) Callback<EidGuideResult> callback);

  /**
   * Uploads a record; the response body is handed back as a raw string, not parsed.
   */
  @Post(contentType = "application/json")
  @Deserialization(StringDeserializer.class)
  @Path("/sec/risk-gateway/common/dd_eid_record")
  @Serialization(GsonSerializer.class)
  Object uploadRecord(@BodyParameter("") RecordParam body, @QueryParameter("") Map<String, Object> headers,
      @TargetThread(ThreadType.MAIN) Callback<String> callback);

  /**
   * Requests a session id with the same body type as getGuide; the reply is parsed into
   * EidOneIdResponse.
   */
  @Post(contentType = "application/json")
  @Deserialization(GsonDeserializer.class)
  @Path("/sec/risk-gateway/common/dd_eid_apply_sessionid")
  @Serialization(GsonSerializer.class)
  Object applySessionId(@BodyParameter("") EidGuideParam body, @QueryParameter("") Map<String, Object> headers,
      @TargetThread(ThreadType.MAIN) Callback<EidOneIdResponse> callback);
}
