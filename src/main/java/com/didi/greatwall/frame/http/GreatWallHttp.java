package com.didi.greatwall.frame.http;

import android.content.Context;

import com.didi.greatwall.frame.manager.InitListener;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flow's own requests to the verification gateway: where they go ({@link #BASE_URL} for the
 * scene's requests, {@link #TRACE_URL} for the traces), the requests themselves, how an answer's
 * codes are read, and the component chain's calls (init a component, commit its state, commit the
 * scene).
 */
public class GreatWallHttp {

    /** The gateway the scene's requests go to; set again by {@link #init}. */
    public static String BASE_URL = HttpUtils.getGatewayUrl();

    /** Where the traces go: the SDK's report address on the gateway; set again by {@link #init}. */
    public static String TRACE_URL = HttpUtils.getReportUrl();

    /** The business code of a request that was done. */
    public static final int CODE_SUCCESS = 100000;

    public GLogger logger = GLogger.create("GreatWallHttp");

    /** Takes the addresses from the host and params set by now (see {@link HttpUtils}). */
    public static void init(Context context) {
        BASE_URL = HttpUtils.getGatewayUrl();
        TRACE_URL = HttpUtils.getReportUrl();
    }

    /** What to do with an answer: go on, ask again, or give up. */
    public enum HttpAction {
        SUCCESS, RETRY, FAIL
    }

    /** The gateway's own code: 200 got through; a 5xx one (the gateway was busy) is asked again. */
    public static HttpAction getHttpAction(int apiCode) {
        if (apiCode == 200) {
            return HttpAction.SUCCESS;
        }
        return apiCode >= 500 && apiCode < 600 ? HttpAction.RETRY : HttpAction.FAIL;
    }

    /** A business code: {@link #CODE_SUCCESS} is done, any other failed. */
    public static HttpAction getCodeAction(int code) {
        return code == CODE_SUCCESS ? HttpAction.SUCCESS : HttpAction.FAIL;
    }

    public interface GreatWallRequest extends RpcService {

        /** Sends the traces (a JSON list); the answer is the gateway's JSON, read as text. */
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        void uploadTrace(@BodyParameter("trace") String trace, RpcService.Callback<String> callback);

        @Path("/dd_greatwall_init_scene")
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void initScene(@BodyParameter("") Map<String, Object> params,
                       RpcService.Callback<GreatWallResponse<StartSceneResponseData>> callback);

        @Path("/dd_greatwall_init_component")
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void initComponent(@BodyParameter("") Map<String, Object> params,
                           RpcService.Callback<GreatWallResponse<ComponentInitResponse>> callback);

        @Path("/dd_greatwall_sync_component")
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void syncComponentState(@BodyParameter("") Map<String, Object> params,
                                RpcService.Callback<GreatWallResponse<BaseData>> callback);

        @Path("/dd_greatwall_finish_scene")
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void finishScene(@BodyParameter("") Map<String, Object> params,
                         RpcService.Callback<GreatWallResponse<BaseData>> callback);
    }

    public final GreatWallRequest request(Context context) {
        return new RpcServiceFactory(context).newRpcService(GreatWallRequest.class, BASE_URL);
    }

    /**
     * Asks the gateway for a component's texts and params; a failed answer reaches the listener
     * with 4 and its code and message (-1 when the request did not get through).
     */
    public void initComponent(Context context, Map<String, Object> data, final InitListener listener) {
        request(context).initComponent(data, new RpcService.Callback<GreatWallResponse<ComponentInitResponse>>() {
            @Override
            public void onSuccess(GreatWallResponse<ComponentInitResponse> response) {
                ComponentInitResponse result = response == null ? null : response.getData();
                if (getHttpAction(response == null ? -1 : response.getCode()) == HttpAction.SUCCESS
                        && result != null && getCodeAction(result.code) == HttpAction.SUCCESS) {
                    listener.onSuccess4(result);
                } else {
                    listener.onFail(4, codeJson(result == null ? (response == null ? -1 : response.getCode()) : result.code,
                            response == null ? null : response.apiMsg));
                }
            }

            @Override
            public void onFailure(IOException e) {
                logger.logWarnWithCause("init component failed", e);
                listener.onFail(4, codeJson(-1, e == null ? null : e.getMessage()));
            }
        });
    }

    /** Commits a component's result; the business answer goes to the callback as it is. */
    public void commitComponent(Context context, Map<String, Object> data, Component component,
                                final RpcService.Callback<BaseData> callback) {
        logger.logInfo("commit component " + component + ",data = " + data);
        request(context).syncComponentState(data, new RpcService.Callback<GreatWallResponse<BaseData>>() {
            @Override
            public void onSuccess(GreatWallResponse<BaseData> response) {
                if (response != null && getHttpAction(response.getCode()) == HttpAction.SUCCESS
                        && response.getData() != null) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(new IOException("commit component answered " + response));
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Commits the whole scene once every component is done: the listener gets 0 when the gateway
     * confirms it, else 4; the data always holds the code and message.
     */
    public void commitGroup(Context context, final ComponentListener listener, Map<String, Object> params) {
        request(context).finishScene(params, new RpcService.Callback<GreatWallResponse<BaseData>>() {
            @Override
            public void onSuccess(GreatWallResponse<BaseData> response) {
                BaseData result = response == null ? null : response.getData();
                if (response != null && getHttpAction(response.getCode()) == HttpAction.SUCCESS && result != null) {
                    listener.onFinish(getCodeAction(result.code) == HttpAction.SUCCESS ? 0 : 4,
                            codeJson(result.code, result.msg));
                } else {
                    listener.onFinish(4, codeJson(response == null ? -1 : response.getCode(),
                            response == null ? null : response.apiMsg));
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFinish(4, codeJson(-1, e == null ? null : e.getMessage()));
            }
        });
    }

    static JSONObject codeJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
