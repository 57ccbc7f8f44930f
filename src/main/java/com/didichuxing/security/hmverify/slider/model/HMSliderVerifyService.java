/*
 * Declares one JSON POST call whose body and query parameters both come from maps.
 */
package com.didichuxing.security.hmverify.slider.model;

import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface HMSliderVerifyService extends RpcService {

  /**
   * The body map is serialized with Gson and the reply is passed unparsed, as a String, to the
   * callback on the main thread.
   */
  @Post(contentType = "application/json")
  @Deserialization(StringDeserializer.class)
  @Serialization(GsonSerializer.class)
  Object submitVerify(
      @BodyParameter("") Map<String, Object> bodyParam,
      @QueryParameter("") Map<String, Object> queryParam,
      @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
