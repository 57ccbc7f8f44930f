/*
 * RPC interface declaring two POST calls. Each call's reply is deserialized as JSON and handed as
 * a JSONObject to a callback on the main thread.
 */
package com.didi.raven.net;

import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface RavenApiService extends RpcService {

    /**
     * Form-encoded body built from the map, plus an lid query parameter; connect, read and write
     * timeouts are each 15000 ms.
     */
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Timeout(connectTimeout = 15000, readTimeout = 15000, writeTimeout = 15000)
    void reportTrace(@BodyParameter("") Map<String, Object> body, @QueryParameter("lid") String id,
                     @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Sends the list under the key v as a JSON body serialized with Gson; no timeout is declared
     * here.
     */
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void reportBatch(@BodyParameter("v") List<HashMap<String, Object>> list,
                     @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

}
