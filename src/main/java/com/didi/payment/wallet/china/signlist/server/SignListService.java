/*
 * Describes the wallet sign-list HTTP endpoints as an RpcService interface, which
 * RpcServiceFactory turns into a proxy bound to one host. Every method takes a map of request
 * parameters and a typed callback, and uses Gson both to serialize the request and to parse the
 * response. Each callback is delivered on the main thread, so handlers can update views directly.
 * The methods return Object, and SignListModel ignores that value.
 */
package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * HeaderInterceptor runs on every request of this service, and every request gets a connect
 * timeout of 30000 ms (30 s).
 */
@Interception({HeaderInterceptor.class})
@Timeout(connectTimeout = 30000L)
public interface SignListService extends RpcService {

    /**
     * 查询绑定状态
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdSignInfo")
    Object getWithholdSignInfo(@QueryParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * 设置默认渠道
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/setDefaultChannel")
    Object setDefaultChannel(@QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<SignInfo> callback);

    /**
     * 查询签约列表
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdSign/channel/list")
    Object getChannelList(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<FamilySignStatus> callback);

    // setAutoPay is the only method here annotated @Post; the three query methods carry no HTTP
    // method annotation.
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/external/card/autopay/set")
    Object setAutoPay(@QueryParameter("") Map<String, Object> params,
                      @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);

}
