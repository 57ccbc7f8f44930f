/*
 * Runs a server-described list of components one after another, then reports the collected
 * results. startChain resolves each entry to a Component, and the inner listener fetches init data
 * for the queue's head, starts it, and then removes it from the queue as the current component.
 * When the current component finishes, type-2 components first sync their result code to the
 * server, and the next head is initialized before the finished one is destroyed. Once the queue is
 * empty, a finish-scene request is sent and the stored per-component results go to the caller's
 * listener.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.greatwall.frame.http.BaseData;
import com.didi.greatwall.frame.http.ComponentData;
import com.didi.greatwall.frame.http.ComponentInitResponse;
import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.GreatWallResponse;
import com.didi.greatwall.frame.http.StartSceneResponseData;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.protocol.ThemeComponent;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class ComponentChainExecutor {

    /**
     * Used for every RPC and passed to each started component.
     */
    public Context context;

    //入口id
    public String componentId;

    //待执行的组件
    public List<Component> components;

    /**
     * Keyed by implementation class, so two entries that load the same class share whichever
     * ComponentData was put last.
     */
    public Map<Class<? extends Component>, ComponentData> componentDataMap;

    //请求参数
    public Map<String, Object> requestParams;

    /**
     * Maps component id to the JSON result a synced component reported, and is read only when the
     * final result object is built.
     */
    public Map<String, JSONObject> componentResults;

    /**
     * Retry count for the finish-scene request, shared by RETRY responses and I/O failures; the
     * post-increment check lets values 0, 1 and 2 pass, which allows three retries.
     */
    public int initRetryCount;

    /**
     * Retry count for state syncs, counted across every component of the chain rather than per
     * component, which allows at most two retries in total.
     */
    public int rpcRetryCount;

    /**
     * One listener handed to every started component; it also tracks which component is running.
     */
    public HeadComponentListener headListener;

    public GLogger logger = GLogger.createDefault();

    public ComponentChainExecutor() {
        components = new LinkedList<>();
        componentDataMap = new HashMap<>();
        requestParams = new HashMap<>();
        componentResults = new TreeMap<>();
    }

    public void startChain(Context context, Bundle bundle, ComponentListener listener, StartSceneResponseData data) {
        this.context = context;
        componentId = bundle.getString("compId");
        ComponentManagerService.copyBundleToMap(bundle, requestParams);
        Collections.unmodifiableMap(requestParams);
        List<ComponentData> componentList = data.getComponentList();
        // An empty list ends at once with code 0 and no network call.
        if (componentList.isEmpty()) {
            listener.onFinish(0, null);
            return;
        }
        for (ComponentData componentData : componentList) {
            // Entries with no registered Component are skipped, so the queue can be shorter than
            // the list; if none load, the head init below fails with 4.
            Component component = ServiceLoader.load(Component.class, componentData.getId()).get();
            if (null != component) {
                components.add(component);
                componentDataMap.put(component.getClass(), componentData);
                logger.logInfo("add component " + component);
            } else {
                logger.logWarn("not found component,id = " + componentData.getId());
            }
        }
        headListener = new HeadComponentListener(context, bundle, listener);
        // The head stays in the queue during init, and is started there; only then does
        // startAndResume call onStart and onResume on it, and runNextComponent remove it and make
        // it current.
        headListener.initHeadComponent(new InitListener() {
            @Override
            public void onInitSuccess(ComponentInitResponse response) {
                startAndResume();
                runNextComponent(listener, null);
            }

            @Override
            public void onInitFailure(int code, JSONObject data) {
                listener.onFinish(code, data);
            }
        });
    }

    /**
     * Clears the queue so that no later step picks up the remaining components, then reports to
     * the caller.
     */
    public final void finish(ComponentListener listener, int code, JSONObject data) {
        components.clear();
        listener.onFinish(code, data);
    }

    /**
     * With an empty queue the chain is done and the result request follows; otherwise the head,
     * already started by initHeadComponent, leaves the queue and becomes the component whose
     * finish the listener handles.
     */
    public final void runNextComponent(ComponentListener listener, JSONObject data) {
        if (components.isEmpty()) {
            requestComponentResults(listener, data);
        } else {
            Component component = components.remove(0);
            headListener.setCurrentComponent(component);
        }
    }

    public final void requestComponentResults(final ComponentListener listener, final JSONObject data) {
        final Context appContext = context;
        GreatWallHttp.GreatWallRequest rpcService = new RpcServiceFactory(appContext).newRpcService(
                GreatWallHttp.GreatWallRequest.class, GreatWallHttp.BASE_URL);
        // Closes the scene with the request parameters; the collected results are returned only if
        // both the transport code and the body code map to SUCCESS.
        rpcService.finishScene(requestParams, new RpcService.Callback<GreatWallResponse<BaseData>>() {
            @Override
            public void onSuccess(GreatWallResponse<BaseData> baseDataGreatWallResponse) {
                GreatWallHttp.HttpAction action = GreatWallHttp.getHttpAction(baseDataGreatWallResponse.getCode());
                if (action == GreatWallHttp.HttpAction.RETRY) {
                    // Once the count is used up, a RETRY action falls through to the final else
                    // and finishes with 4.
                    if (initRetryCount++ <= 2) {
                        requestComponentResults(listener, data);
                        return;
                    }
                }
                if (action == GreatWallHttp.HttpAction.SUCCESS) {
                    BaseData result = baseDataGreatWallResponse.getData();
                    // A success without data ends with 4; with a null listener the method returns
                    // without reporting.
                    if (result == null) {
                        if (listener != null) {
                            listener.onFinish(4, null);
                            return;
                        }
                    }
                    if (result == null || listener == null) {
                        return;
                    }
                    GreatWallHttp.HttpAction headAction = GreatWallHttp.getCodeAction(result.code);
                    if (headAction == GreatWallHttp.HttpAction.SUCCESS) {
                        try {
                            // Each stored result is put under its component id, e.g. results for
                            // ids a and b give {"a":{...},"b":{...}}; components with no or empty
                            // result are absent.
                            JSONObject jsonObject = new JSONObject();
                            Set<String> set = componentResults.keySet();
                            for (String key : set) {
                                jsonObject.put(key, componentResults.get(key));
                            }
                            listener.onFinish(0, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFinish(4, null);
                        }
                    } else {
                        listener.onFinish(4, null);
                    }
                } else {
                    listener.onFinish(4, null);
                }
            }

            @Override
            public void onFailure(IOException ex) {
                // I/O failures draw on the same counter as RETRY responses, so the two together
                // allow three retries.
                if (initRetryCount++ <= 2) {
                    requestComponentResults(listener, data);
                    return;
                } else {
                    listener.onFinish(4, null);
                }
            }
        });
    }

    /**
     * Called after the head has been started and before it leaves the queue, so get(0) is the
     * component just started; only a ThemeComponent gets onStart and onResume.
     */
    public final void startAndResume() {
        if (components.isEmpty()) {
            return;
        }
        Component component = components.get(0);
        if (component instanceof ThemeComponent) {
            ThemeComponent accountComponent = (ThemeComponent) component;
            logger.logInfo(accountComponent + " component start and resume");
            accountComponent.onStart();
            accountComponent.onResume();
        }
    }

    public final void syncStateToServer(final Context context, final Map<String, Object> data,
                                   final Component component, final RpcService.Callback<BaseData> callback) {
        // The component must have an entry in componentDataMap, which startChain adds for every
        // loaded component.
        ComponentData componentData = componentDataMap.get(component.getClass());
        int componentType = componentData.getType();
        // Type 1 succeeds at once with null data and no request.
        if (componentType == 1) {
            callback.onSuccess(null);
        } else {
            GreatWallHttp.GreatWallRequest rpcService = new RpcServiceFactory(context).newRpcService(
                    GreatWallHttp.GreatWallRequest.class, GreatWallHttp.BASE_URL);
            rpcService.syncComponentState(data, new RpcService.Callback<GreatWallResponse<BaseData>>() {
                @Override
                public void onSuccess(GreatWallResponse<BaseData> baseDataGreatWallResponse) {
                    GreatWallHttp.HttpAction action = GreatWallHttp.getHttpAction(baseDataGreatWallResponse.getCode());
                    // A transport-level RETRY retries while the shared counter is below 2;
                    // otherwise the body code decides, even when the transport code is not a
                    // success.
                    if (action == GreatWallHttp.HttpAction.RETRY && rpcRetryCount++ < 2) {
                        syncStateToServer(context, data, component, callback);
                    } else {
                        try {
                            BaseData result = baseDataGreatWallResponse.getData();
                            // A null body throws here, and the catch turns it into
                            // onFailure(null).
                            GreatWallHttp.HttpAction headAction = GreatWallHttp.getCodeAction(result.code);
                            if (headAction == GreatWallHttp.HttpAction.SUCCESS) {
                                callback.onSuccess(result);
                            } else {
                                // A RETRY body code draws on the same counter as transport retries
                                // and I/O failures.
                                if (headAction == GreatWallHttp.HttpAction.RETRY && rpcRetryCount++ < 2) {
                                    syncStateToServer(context, data, component, callback);
                                } else {
                                    callback.onFailure(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(null);
                        }
                    }
                }

                @Override
                public void onFailure(IOException ex) {
                    // Only the last I/O exception is passed on; earlier ones just trigger a retry.
                    if (rpcRetryCount++ < 2) {
                        syncStateToServer(context, data, component, callback);
                    } else {
                        callback.onFailure(ex);
                    }
                }
            });
        }
    }

    /**
     * Receives the finish of every component the chain starts, and initializes each head.
     * currentComponent is the running one, while components.get(0) is the next one, not yet
     * initialized.
     */
    public class HeadComponentListener implements ComponentListener {
        public Component currentComponent;
        public ComponentListener listener;
        public Bundle bundle;
        public Context context;
        /**
         * Init retry count shared by the init requests of all heads, which allows at most two
         * retries in total.
         */
        public int retryCount;

        public HeadComponentListener(Context context, Bundle bundle, ComponentListener listener) {
            this.context = context;
            this.bundle = bundle;
            this.listener = listener;
        }

        public void setCurrentComponent(Component component) {
            this.currentComponent = component;
        }

        /**
         * Pauses and stops the finished component first. Code 0 or 3 continues the chain; any
         * other code destroys it and ends the chain with that code.
         */
        public final void handleComponentResult(final int code, final JSONObject data) {
            if (currentComponent != null && currentComponent instanceof ThemeComponent) {
                logger.logInfo(currentComponent + " component pause and stop");
                ThemeComponent component = (ThemeComponent) currentComponent;
                component.onPause();
                component.onStop();
            }
            if (code == 0 || code == 3) {
                if (!components.isEmpty()) {
                    // The next head is initialized, started and resumed before the finished
                    // component is destroyed, so both exist for a moment; if init fails, the chain
                    // ends with the init failure's code.
                    initHeadComponent(new InitListener() {
                        @Override
                        public void onInitSuccess(ComponentInitResponse response) {
                            startAndResume();
                            logger.logInfo(currentComponent + " component destroy");
                            currentComponent.onDestroy();
                            runNextComponent(listener, data);
                        }

                        @Override
                        public void onInitFailure(int code, JSONObject data) {
                            logger.logInfo(currentComponent + " component destroy");
                            currentComponent.onDestroy();
                            finish(listener, code, data);
                        }
                    });
                } else {
                    logger.logInfo(currentComponent + " component destroy");
                    currentComponent.onDestroy();
                    // The queue is empty here, so runNextComponent sends the finish-scene request.
                    runNextComponent(listener, data);
                }
            } else {
                logger.logInfo(currentComponent + " component destroy");
                currentComponent.onDestroy();
                finish(listener, code, data);
            }
        }

        @Override
        public void onFinish(final int code, final JSONObject result) {
            // Code 2 and components whose type is not 2 skip the server sync and go straight to
            // result handling.
            final ComponentData componentData = componentDataMap.get(currentComponent.getClass());
            final Map<String, Object> params = new HashMap<>(requestParams);
            if (code == 2 || componentData.getType() != 2) {
                handleComponentResult(code, result);
            } else {
                // The sync payload is a copy of requestParams plus the result code and
                // sub-component id, e.g. code 0 for id x adds result=0 and subCompId=x.
                params.put("result", code);
                params.put("subCompId", componentData.getId());
                logger.logInfo("sync state to server,data = " + params);
                syncStateToServer(context, params, currentComponent, new RpcService.Callback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        logger.logInfo("sync to server success,value = " + baseData);
                        // Only non-empty results are kept for the final JSON, so only synced
                        // components contribute to it.
                        if (result != null && result.keys().hasNext()) {
                            componentResults.put(componentData.getId(), result);
                        }
                        handleComponentResult(code, result);
                    }

                    @Override
                    public void onFailure(IOException ex) {
                        logger.logInfo("sync to server fail,exception = " + ex);
                        // A failed sync skips pause and stop and ends the chain with 4.
                        currentComponent.onDestroy();
                        finish(listener, 4, null);
                    }
                });
            }
        }

        /**
         * Retries while retryCount is below 2 when the transport code or the body code maps to
         * RETRY; I/O failures are not retried and report 4 at once.
         */
        public final void requestInitData(final Context context, final Map<String, Object> data, final InitListener listener) {
            GreatWallHttp.GreatWallRequest rpcService = new RpcServiceFactory(context).newRpcService(
                    GreatWallHttp.GreatWallRequest.class, GreatWallHttp.BASE_URL);
            rpcService.initComponent(data, new RpcService.Callback<GreatWallResponse<ComponentInitResponse>>() {
                @Override
                public void onSuccess(GreatWallResponse<ComponentInitResponse> response) {
                    logger.logInfo("init component data onSuccess,value = " + response);
                    // Because onInitSuccess runs inside this try, an exception thrown anywhere
                    // along the success path, including starting the component and advancing the
                    // chain, is reported as onInitFailure(4, null).
                    try {
                        GreatWallHttp.HttpAction action = GreatWallHttp.getHttpAction(response.getCode());
                        if (action == GreatWallHttp.HttpAction.SUCCESS) {
                            ComponentInitResponse result = response.getData();
                            GreatWallHttp.HttpAction headAction = GreatWallHttp.getCodeAction(result.code);
                            if (headAction == GreatWallHttp.HttpAction.SUCCESS) {
                                listener.onInitSuccess(result);
                            } else if (headAction == GreatWallHttp.HttpAction.RETRY) {
                                if (retryCount++ < 2) {
                                    requestInitData(context, data, listener);
                                    return;
                                }
                                if (listener != null) {
                                    listener.onInitFailure(4, null);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onInitFailure(4, null);
                                }
                            }
                        } else if (action == GreatWallHttp.HttpAction.RETRY) {
                            if (retryCount++ < 2) {
                                requestInitData(context, data, listener);
                                return;
                            }
                            if (listener != null) {
                                listener.onInitFailure(4, null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onInitFailure(4, null);
                            }
                        }
                    } catch (Exception e) {
                        listener.onInitFailure(4, null);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException ex) {
                    logger.logInfo("init component data onFailure,exception = " + ex);
                    if (listener != null) {
                        listener.onInitFailure(4, null);
                    }
                }
            });
        }

        /**
         * Needs a non-empty queue; an empty one fails at once with 4.
         */
        public void initHeadComponent(final InitListener listener) {
            if (components.isEmpty()) {
                listener.onInitFailure(4, null);
                return;
            }
            final Map<String, Object> data = new HashMap<>(requestParams);
            final Component component = components.get(0);
            ComponentData componentData = componentDataMap.get(component.getClass());
            // A component without data gets an empty sub-component id, which is then also used for
            // the adapter lookup and the bundle key.
            final String subCompId = componentData == null ? "" : componentData.getId();
            data.put("subCompId", subCompId);
            data.put("compId", componentId);
            logger.logInfo("init component data,subCompId = " + subCompId + ",compId = " + componentId);
            requestInitData(context, data, new InitListener() {
                // A fresh bundle for each head init collects the server-provided display lists and
                // component parameters.
                Bundle busiBundle = new Bundle();

                @Override
                public void onInitSuccess(ComponentInitResponse response) {
                    logger.logInfo(subCompId + " onHeadCreate,onSuccess response = " + response);
                    Map<String, Object> resultData = response.busiMsg;
                    // Only values that are ArrayLists are copied; other types under these keys are
                    // dropped. A null busiMsg throws, and requestInitData reports it as init
                    // failure 4.
                    if (!resultData.isEmpty()) {
                        Object logo = resultData.get("logo");
                        if (logo != null && logo instanceof ArrayList) {
                            ArrayList<String> logoList = (ArrayList<String>) logo;
                            busiBundle.putStringArrayList("logo", logoList);
                        }
                        Object title = resultData.get("title");
                        if (title != null && title instanceof ArrayList) {
                            ArrayList<String> titleList = (ArrayList<String>) title;
                            busiBundle.putStringArrayList("title", titleList);
                        }

                        Object cont = resultData.get("cont");
                        if (cont != null && cont instanceof ArrayList) {
                            ArrayList<String> contList = (ArrayList<String>) cont;
                            busiBundle.putStringArrayList("cont", contList);
                        }

                        Object button = resultData.get("button");
                        if (button != null && button instanceof ArrayList) {
                            ArrayList<String> buttonList = (ArrayList<String>) button;
                            busiBundle.putStringArrayList("button", buttonList);
                        }
                    }

                    // A null compParams throws the same way and ends as init failure 4.
                    Map<String, Object> paramsData = response.compParams;
                    if (!paramsData.isEmpty()) {
                        Set<String> params = paramsData.keySet();
                        for (String key : params) {
                            Object value = paramsData.get(key);
                            Util.putBundleValue(busiBundle, key, value);
                        }
                    }
                    // The caller's bundle is copied so each component gets its own, with the extra
                    // data under "key" plus the sub-component id, e.g. key9 for id 9.
                    Bundle copyBundle = new Bundle(bundle);
                    String busiKey = "key" + subCompId;
                    copyBundle.putBundle(busiKey, busiBundle);
                    // An adapter registered for this id may replace the bundle before the
                    // component starts.
                    ComponentParamsAdapter paramsAdapter = ServiceLoader.load(ComponentParamsAdapter.class, subCompId).get();
                    if (null != paramsAdapter) {
                        copyBundle = paramsAdapter.buildParams(copyBundle);
                    }
                    logger.logInfo("onCreate params = " + copyBundle);
                    // Starting hands over this listener, whose onFinish later drives the chain;
                    // the caller hears of success only after start returns.
                    component.start(context, copyBundle, HeadComponentListener.this);
                    listener.onInitSuccess(response);
                }

                @Override
                public void onInitFailure(int code, JSONObject data) {
                    logger.logInfo(subCompId + " onHeadCreate,onFail code = " + code + ",data = " + data);
                    listener.onInitFailure(code, data);
                }
            });
        }
    }

    /**
     * Outcome callback for both init requests and head initialization; a failure carries the code
     * that ends the chain.
     */
    public interface InitListener {
        void onInitSuccess(ComponentInitResponse response);

        void onInitFailure(int code, JSONObject data);
    }
}
