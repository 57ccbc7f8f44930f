/*
 * Reports marketing-strategy counts to an HTTP counter service when the parameter map carries
 * isStrategy set to true. trackEvent8 checks for a Context and the flag, then picks one of two
 * endpoints. A map with a showlist entry becomes a batch body through buildBatchJson, and any
 * other map becomes a single-event body through buildEventJson. Both builders derive the event
 * type from the event id suffix and return null on malformed JSON, which makes trackEvent8 skip
 * the request. Otherwise the body is posted as JSON through an HTTP RPC client built from the
 * Context, and the outcome is only logged.
 */
package com.garmetro.finance.ray.event;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.garmetro.finance.ray.utils.FinLogger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>策略中心激励事件打点</p>
 */
public class StrategyEvent implements IEventType {
    /**
     * Required to create the RPC client; with a null context every call only logs and returns.
     */
    public final Context context;

    /**
     * Map key whose Boolean true value opts an event into this channel; absent or false means
     * nothing is sent.
     */
    public static final String IS_STRATEGY_KEY = "isStrategy";

    public StrategyEvent(Context context) {
        this.context = context;
    }

    @Override
    public void trackEvent8(String productId, String eventId, Map<String, Object> map) {
        //非常规埋点，必须存在context,否者没法用Rpc接口传递消息
        if (context == null) {
            FinLogger.debugFormatted("FinRaySDK ", "context is null");
            return;
        }
        FinLogger.debugFormatted("FinRaySDK ", "Ray_Strategy start trackEvent " + eventId);
        // A present key with a null value fails unboxing with NullPointerException, and a
        // non-Boolean value throws ClassCastException.
        if (!(map.containsKey(IS_STRATEGY_KEY) && (Boolean) map.get(IS_STRATEGY_KEY))) {
            FinLogger.debugFormatted("FinRaySDK: ", "Ray_Strategy containsKey " + map.containsKey(IS_STRATEGY_KEY) + " isStrategy " + map.get(IS_STRATEGY_KEY));
            return;
        }

        JSONObject uploadParams = null;
        String url = "";

        // Only the key's presence picks the batch path; buildBatchJson then casts its value to
        // String and parses it as a JSON array.
        if (map.containsKey("showlist")) {//批量数据
            //批量
            uploadParams = buildBatchJson(eventId, map);
            url = "https://marketing-gateway.example/marketing-web-gateway/counter/counter/batchIncrease";
        } else {
            url = "https://marketing-gateway.example/marketing-web-gateway/counter/counter/increase";
            uploadParams = buildEventJson(eventId, map);
        }

        // A new factory and client are created on every call; nothing is kept between events.
        HttpRpcClient client = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");

        FinLogger.debugFormatted("FinRaySDK", "Ray_Strategy url = " + url);
        if (uploadParams != null) {
            // The request is enqueued with a callback, so success or failure reaches only the log,
            // never the caller.
            client.newRpc(new HttpRpcRequest.Builder()
                    .post(url, HttpBody.newInstance("application/json", (uploadParams.toString()))).setRpcClient(client).build())
                    .enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                        @Override
                        public void onSuccess(HttpRpcResponse httpRpcResponse) {
                            FinLogger.infoFormatted("FinRaySDK ", "Ray_Strategy trackEvent Success");
                        }

                        @Override
                        public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                            FinLogger.errorFormatted("FinRaySDK ", "Ray_Strategy trackEvent Failure " + " exception: " + e);
                        }
                    });
        } else {
            FinLogger.errorFormatted("FinRaySDK: ", "Ray_Strategy upload params is null");
        }
    }


    /**
     * Builds the single-event body from flat map entries; uid, duid, r38uid, sceneId, resourceCode
     * and extra are cast directly, so each must be a String or absent.
     */
    public final JSONObject buildEventJson(String eventId, Map<String, Object> map) {
        String uid = (String) map.get("uid");
        String duid = (String) map.get("duid");
        String r38_uid = (String) map.get("r38uid");
        // Only ids ending in "ck" give "ck"; every other id, such as "ck_banner", gives "sw".
        String rayEvent = eventId.endsWith("ck") ? "ck" : "sw";
        double activityId = 0;
        // The id may arrive as an Integer, Long, Float, Double or numeric String and is widened to
        // double. Absence or any other type leaves 0, and a non-numeric String throws
        // NumberFormatException, which is not caught here.
        Object activityIdObj = map.get("pub_mht_ray_id");
        if (activityIdObj != null) {
            if (activityIdObj instanceof Integer) {
                activityId = (double) ((int) activityIdObj);
            } else if (activityIdObj instanceof Long) {
                activityId = (double) ((long) activityIdObj);
            } else if (activityIdObj instanceof Float) {
                activityId = (double) ((float) activityIdObj);
            } else if (activityIdObj instanceof Double) {
                activityId = (double) activityIdObj;
            } else if (activityIdObj instanceof String) {
                activityId = Double.parseDouble(activityIdObj.toString());
            }
        }

        // %f keeps six decimals in the default locale, so id 12 at millis 1000 gives
        // "12.000000_1000". The same id in the same millisecond repeats the requestId.
        String requestId = String.format("%f_%d", activityId, System.currentTimeMillis());
        String activitySceneId = (String) map.get("pub_mht_ray_sceneId");
        String activityResourceCode = (String) map.get("pub_mht_ray_resourceCode");

        JSONObject uploadParams = new JSONObject();
        try {
            // Must be a JSON object string: empty or missing omits the extra key, and malformed
            // text lands in the catch below.
            String extraObjectStr = (String) map.get("pub_mht_ray_extra");
            JSONObject extra = null;
            if (!TextUtils.isEmpty(extraObjectStr)) {
                extra = new JSONObject(extraObjectStr);
            }
            uploadParams.put("uid", uid);
            uploadParams.put("duid", duid);
            uploadParams.put("r38uid", r38_uid);
            uploadParams.put("event", rayEvent);
            uploadParams.put("requestId", requestId);
            uploadParams.put("sceneId", activitySceneId);
            uploadParams.put("id", activityId);
            uploadParams.put("resourceCode", activityResourceCode);
            if (extra != null) {
                uploadParams.put("extra", extra);
            }
        } catch (JSONException e) {
            uploadParams = null;
            FinLogger.errorFormatted("FinRaySDK: ", "Ray_Strategy innerTrackEvent to JSON error exception: " + e);
            e.printStackTrace();
        }
        return uploadParams;
    }

    /**
     * Formats epoch millis as local time; a new SimpleDateFormat per call means that
     * non-thread-safe class is never shared between threads.
     */
    public final String formatTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(time));
    }

    /**
     * 构建批量数据
     */
    public final JSONObject buildBatchJson(String eventId, Map<String, Object> map) {
        // showlist must be a String holding a JSON array of objects. Each element becomes one
        // counter request with the same event type, and an empty array yields an empty list.
        String showList = (String) map.get("showlist");
        String rayEvent = eventId.endsWith("ck") ? "ck" : "sw";
        JSONArray countIncreaseRequestList = new JSONArray();
        JSONObject batchJson = null;
        try {
            JSONArray list = new JSONArray(showList);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                String uid = item.optString("uid");
                String duid = item.optString("duid");
                // optInt yields 0 for a missing or non-numeric id, and the id stays an integer, so
                // requestId looks like "12_1000" rather than the decimal form buildEventJson
                // produces.
                int activityId = item.optInt("pub_mht_ray_id");
                String requestId = String.format("%d_%d", activityId, System.currentTimeMillis());
                String activitySceneId = item.optString("pub_mht_ray_sceneId");
                String activityResourceCode = item.optString("pub_mht_ray_resourceCode");
                String extraObjectStr = item.optString("pub_mht_ray_extra");
                JSONObject extra = null;
                if (!TextUtils.isEmpty(extraObjectStr)) {
                    extra = new JSONObject(extraObjectStr);
                }
                // Each item is stamped separately, so items in one batch can differ by a second.
                String nowTime = formatTime(System.currentTimeMillis());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", uid);
                jsonObject.put("duid", duid);
                jsonObject.put("event", rayEvent);
                jsonObject.put("requestId", requestId);
                jsonObject.put("sceneId", activitySceneId);
                jsonObject.put("id", activityId);
                jsonObject.put("resourceCode", activityResourceCode);
                if (extra != null) {
                    jsonObject.put("extra", extra);
                }
                jsonObject.put("nowTime", nowTime);
                countIncreaseRequestList.put(i, jsonObject);
            }

            // Reached only when every item parsed, so a JSONException in any item leaves batchJson
            // null and drops the whole batch.
            batchJson = new JSONObject();
            batchJson.put("countIncreaseRequestList", countIncreaseRequestList);

        } catch (JSONException e) {
            FinLogger.errorFormatted("FinRaySDK: ", "Ray_Strategy trackMultipleEvent to JSON error exception: " + e);
            e.printStackTrace();
        }

        return batchJson;

    }
}
