/*
 * Sends an initScene request built from Bundle extras. It reads the envelope code and then the
 * business code of the response, and either reports to the ComponentListener, repeats the request,
 * or hands the response to a new ComponentStack through doBrick. Every attempt records
 * requestParams through TraceEventHandler. requestParams gathers trace fields across calls.
 * retryCount is shared by every call on one instance and is never reset, so the retry budget
 * belongs to the service object rather than to a single request.
 */
package com.didi.greatwall.frame.manager;

import android.app.Activity;
import android.os.Bundle;

import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.GreatWallHttp.GreatWallRequest;
import com.didi.greatwall.frame.http.GreatWallHttp.HttpAction;
import com.didi.greatwall.frame.http.GreatWallResponse;
import com.didi.greatwall.frame.http.StartSceneResponseData;
import com.didi.greatwall.frame.http.TraceEventHandler;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentManagerService {

    public GLogger logger = GLogger.create("ComponentManagerService");

    /**
     * Used to build the RPC service, checked for isFinishing in doBrick, and passed as the Context
     * to ComponentStack.
     */
    public Activity activity;

    /**
     * Post-incremented only when a RETRY action is seen; it is never reset, so later
     * requestComponent calls on the same instance inherit the count.
     */
    public int retryCount;

    /**
     * Never cleared, so keys from an earlier call stay in later traces unless the same key is
     * written again.
     */
    public Map<String, Object> requestParams = new HashMap<>();

    /**
     * SystemUtil is initialised with the application context rather than the Activity, once for
     * each service instance.
     */
    public ComponentManagerService(Activity activity) {
        this.activity = activity;
        SystemUtil.init(activity.getApplicationContext());
    }

    /**
     * The HTTP-level code (value.getCode) is checked first through getHttpAction, then the
     * business code in data through getCodeAction. Business code 100000 finishes with 0. Codes
     * 100001 and 100003 go to doBrick. A RETRY action calls this method again while retryCount
     * allows it. Any other result finishes with 4.
     */
    public void requestComponent(final Bundle params, final ComponentListener componentListener) {
        GreatWallRequest greatWallRequest = new RpcServiceFactory(activity).newRpcService(
                GreatWallRequest.class, GreatWallHttp.BASE_URL);

        // stringObjectMap is the request body and holds only the bundle extras; cmd and the JSON
        // form of params go only into requestParams for tracing.
        Map<String, Object> stringObjectMap = new HashMap<>();
        copyBundleToMap(params, stringObjectMap);

        requestParams.putAll(stringObjectMap);
        requestParams.put("cmd", "REQCOMP");
        requestParams.put("params", bundleToJson(params));

        greatWallRequest.initScene(stringObjectMap,
                new RpcService.Callback<GreatWallResponse<StartSceneResponseData>>() {
                    @Override
                    public void onSuccess(GreatWallResponse<StartSceneResponseData> value) {
                        logger.logInfo(
                                "init scene success,retryCount = " + retryCount + ",value = "
                                        + value);
                        // A null response reports 4 with no payload and still records a trace.
                        if (null == value) {
                            componentListener.onFinish(4, null);
                            TraceEventHandler.addTraceWithTime(requestParams);
                            return;
                        }
                        // requestState is the envelope code; the business code read later from
                        // result is classified separately.
                        int requestState = value.getCode();
                        StartSceneResponseData result = value.getData();
                        if (null == result) {
                            if (null != componentListener) {
                                componentListener.onFinish(4, null);
                            }
                            TraceEventHandler.addTraceWithTime(requestParams);
                            return;
                        }
                        // A null result is reported as a failure above. The null test at 84
                        // therefore only matters if getData returns different values on successive
                        // calls.
                        requestParams.put("code", result.getCode());
                        // Builds the failure payload {"result":{"code":...,"msg":...}}; a
                        // JSONException is only printed, so the payload can be left partial or
                        // empty.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            JSONObject result2 = new JSONObject();
                            result2.put("code", result.getCode());
                            result2.put("msg", result.getMsg());
                            jsonObject.put("result", result2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpAction httpResult = GreatWallHttp.getHttpAction(requestState);
                        if (httpResult == HttpAction.SUCCESS) {
                            HttpAction action = GreatWallHttp.getCodeAction(result.getCode());
                            // Codes 100001 and 100003 continue to doBrick even when getCodeAction
                            // does not classify them as SUCCESS.
                            if (action == HttpAction.SUCCESS || result.getCode() == 100003
                                    || result.getCode() == 100001) {
                                StartSceneResponseData componentResponseBody = value.getData();
                                if (null != componentListener) {
                                    if (null == componentResponseBody) {
                                        componentListener.onFinish(4, jsonObject);
                                    } else {
                                        // Only 100000 finishes here with 0 and no stack; 100001
                                        // and 100003 reach doBrick.
                                        if (componentResponseBody.getCode() == 100000) {
                                            componentListener.onFinish(0,
                                                    null);
                                        } else {
                                            doBrick(params, componentListener,
                                                    componentResponseBody);
                                        }
                                    }
                                }
                            } else if (action == HttpAction.RETRY && retryCount++ < 2) {
                                // The post-increment compares before adding, so on a fresh
                                // instance counts 0 and 1 pass and at most two retries happen; a
                                // third RETRY with count 2 falls to the failure branch. Because &&
                                // short-circuits, the counter grows only on a RETRY action.
                                requestComponent(params, componentListener);
                            } else {
                                if (null != componentListener) {
                                    componentListener.onFinish(4, jsonObject);
                                }
                            }
                        } else if (httpResult == HttpAction.RETRY && retryCount++ < 2) {
                            // 尝试重试
                            requestComponent(params, componentListener);
                        } else {
                            if (null != componentListener) {
                                componentListener.onFinish(4, jsonObject);
                            }
                        }

                        // Runs after the retry branch too, so each attempt, including one that
                        // just issued a retry, records its own trace.
                        TraceEventHandler.addTraceWithTime(requestParams);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        logger.logWarnWithCause("init scene onFailure", e);
                        if (null != componentListener) {
                            componentListener.onFinish(4, null);
                        }

                        // -1 marks a transport failure in the trace, apart from any code returned
                        // by the server.
                        requestParams.put("code", -1);
                        TraceEventHandler.addTraceWithTime(requestParams);
                    }
                });
    }

    /**
     * Returns without any listener callback once the activity is finishing. 100000 finishes with
     * 0. 100001 and 100003 each start a fresh ComponentStack with the full response. Any other
     * code returns without calling the listener.
     */
    public final void doBrick(Bundle params, ComponentListener componentListener,
                         StartSceneResponseData componentResponseBody) {
        // 检查activity是否已经结束，如果已经结束，就停止回调
        boolean isFinish = activity.isFinishing();
        logger.logDebug("begin doBrick....... activity finish = " + isFinish);
        if (isFinish) {
            return;
        }
        final int start_status = componentResponseBody.getCode();
        // 后端返回nostart(不路由零件)
        if (start_status == 100000) {
            if (null != componentListener) {
                componentListener.onFinish(0, null);
            }
        } else if (start_status == 100003) {
            ComponentStack componentStack = new ComponentStack();
            componentStack.start(activity, params, componentListener, componentResponseBody);
        } else if (start_status == 100001) {
            // 继续路由零件
            ComponentStack componentStack = new ComponentStack();
            componentStack.start(activity, params, componentListener, componentResponseBody);
        }
    }

    /**
     * Puts each bundle value into the JSONObject as it is; a value that put rejects is printed and
     * skipped, so the other keys still convert. A null bundle gives an empty object.
     */
    public static JSONObject bundleToJson(Bundle params) {
        JSONObject jsonObject = new JSONObject();
        if (null != params) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                params.get(key);
                try {
                    jsonObject.put(key, params.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Shallow copy of every extra, overwriting keys already in the map; a null bundle or null map
     * leaves the map untouched.
     */
    public static void copyBundleToMap(Bundle bundle, Map<String, Object> stringObjectMap) {
        if (null != bundle && null != stringObjectMap) {
            if (!bundle.isEmpty()) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    stringObjectMap.put(key, bundle.get(key));
                }
            }
        }
    }

}
