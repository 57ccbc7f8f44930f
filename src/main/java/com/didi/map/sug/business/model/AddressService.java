/*
 * Declares the address endpoints as an RPC service interface that BaseModel.getService turns into
 * a callable proxy; each call sends the given parameter map and reports the parsed result through
 * the callback. Class-level annotations attach an interceptor, a transporter and the /mapapi path
 * to every method. Keyword and reverse lookups are GET requests with Gson on both sides, while the
 * recommend request is a POST using form serialization.
 */
package com.didi.map.sug.business.model;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.QueryAddressRec;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;
import java.util.Map;

@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
@Path("/mapapi")
public interface AddressService extends RpcService {

    /**
     * Empty marker interface; BaseModel implements it and ISearchAddressModel extends it.
     */
    interface IModel {

    }

    /**
     * poi搜索查询
     */
    @Get
    @Path("/textsearch")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getQueryAddress(@QueryParameter("") HashMap<String, Object> params,
                         @TargetThread(ThreadType.MAIN) final Callback<QueryAddress> callback);

    /**
     * Reverse geocoding of the coordinates held in params, parsed into ReverseAddress, with the
     * callback annotated for the main thread.
     */
    @Get
    @Path("/reversegeo")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getReverseAddress(@QueryParameter("") HashMap<String, Object> params,
                           @TargetThread(ThreadType.MAIN) final Callback<ReverseAddress> callback);

    /**
     * Takes any Map rather than only a HashMap, and is the only POST here, serialized with
     * FormSerializer.
     */
    @Post
    @Path("/recommend")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getRecommendAddress(@QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) final Callback<QueryAddressRec> callback);
}
