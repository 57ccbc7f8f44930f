/*
 * Declares the RPC contract for one form-encoded POST. The foundation RPC library builds the
 * implementation from these annotations: the class-level /mapapi path combines with the method
 * path, and URL interception and a certificate transport apply to every call.
 */
package com.didi.nav.sdk.driver.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.nav.sdk.driver.data.illegalStopData.IllegalStopResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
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

import java.util.Map;

@Path(("/mapapi"))
@Interception(value = {UrlRpcInterceptorV2.class})
@Transportation(RootCATransporter.class)
public interface DriverService extends RpcService {
    // The header map goes out as query parameters and the body map as form fields. Gson parses the
    // reply into IllegalStopResponse, and the callback is delivered on the main thread, so it may
    // update UI but must not block.
    @Post
    @Path("/endparkline")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void endParkLine(@QueryParameter("") Map<String, Object> header, @BodyParameter("") Map<String, Object> body,
                            @TargetThread(ThreadType.MAIN) final Callback<IllegalStopResponse> callback);
}
