/*
 * Declares the trace upload endpoint for RpcServiceFactory to turn into a proxy. The proxy sends
 * the byte array as the multipart part "navitrace" through MultipartSerializer over
 * RootCATransporter, parses the reply into UploadResult with Gson, and runs the callback on the
 * main thread. The base URL is passed in when the proxy is created.
 */
package com.didi.nav.sdk.driver.collect.uploader.upload;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

@Transportation(RootCATransporter.class)
public interface UploadService extends RpcService {

    @Deserialization(GsonDeserializer.class)
    @Serialization(MultipartSerializer.class)
    @Post(contentType = "multipart/form-data")
    void uploadTrace(@BodyParameter("navitrace") byte[] poi, @TargetThread(ThreadType.MAIN) RpcService.Callback<UploadResult> callback);
}
