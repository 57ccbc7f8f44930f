/*
 * Runs a server-chosen list of components one after another and reports the outcome to the
 * caller's ComponentListener. start resolves each ComponentData id to a Component through
 * ServiceLoader, skips ids with no implementation, and initialises the first component. Each
 * component gets a CreateCallback that waits for both init success and the component's own
 * onFinish before committing its result. After that it moves to the next component or, after the
 * last, commits the group and returns the collected results. params, componentDataMap and
 * componentResults are shared by every callback, and clearData empties the last two when a run
 * ends.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.greatwall.frame.http.BaseData;
import com.didi.greatwall.frame.http.ComponentData;
import com.didi.greatwall.frame.http.ComponentInitResponse;
import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.StartSceneResponseData;
import com.didi.greatwall.frame.http.TraceEventHandler;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.protocol.ThemeComponent;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ComponentStack {

    public GLogger logger = GLogger.createDefault();

    public Context context;

    /**
     * Bundle extras copied once in start; every init request, trace and commit map is built from a
     * fresh copy of this map.
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * Run order follows the server list; startNextComponent finds the current position with
     * indexOf.
     */
    public List<Component> components = new LinkedList<>();
    /**
     * Keyed by component class, so when two list entries resolve to the same class only the later
     * ComponentData is kept.
     */
    public Map<Class<? extends Component>, ComponentData> componentDataMap = new HashMap<>();
    /**
     * Insertion order is kept for the final JSON; only non-empty results from commits answered
     * with 100000 are stored here.
     */
    public Map<String, JSONObject> componentResults = new LinkedHashMap<>();

    public String compId;

    /**
     * The original bundle; each component is started with a copy of it, never with this instance.
     */
    public Bundle bundle;

    /**
     * Needs a non-null params Bundle and a non-null component list. An empty list, or a list with
     * no loadable ids, finishes with 4 and the no-component JSON. Only the first component is
     * initialised here; the others are started from CreateCallback.startNextComponent.
     */
    public void start(Context context, Bundle params, final ComponentListener listener,
                      StartSceneResponseData componentResponseBody) {
        this.context = context;
        this.compId = params.getString("compId");
        this.bundle = params;
        ComponentManagerService.copyBundleToMap(params, this.params);
        Collections.unmodifiableMap(this.params);
        List<ComponentData> list = componentResponseBody.getComponentList();
        if (list.isEmpty()) {
            listener.onFinish(4, ResultJson.buildNoComponentJson(context));
            return;
        } else {
            for (ComponentData data : list) {
                // A null get() means no implementation is registered for that id; the entry is
                // skipped with a warning and does not count toward the run.
                Component component = ServiceLoader.load(Component.class, data.getId()).get();
                if (null != component) {
                    components.add(component);
                    componentDataMap.put(component.getClass(), data);
                    logger.logInfo("add component " + component);
                } else {
                    logger.logWarn("not found component,id = " + data.getId());
                }

            }
        }

        if (components.isEmpty()) {
            // 不存在任何可执行的组件
            listener.onFinish(4, ResultJson.buildNoComponentJson(context));
        } else {
            Component component = components.get(0);
            // The same CreateCallback acts as InitListener and ComponentListener, so it sees both
            // init success and the component's finish.
            CreateCallback callback = new CreateCallback(component, listener);
            initComponent(component, callback, callback);
        }
    }

    /**
     * The init request is built from params, then adapter extras, then subCompId and compId, so
     * later puts win; for example, an adapter extra named compId is replaced by this.compId. On
     * success the method builds the start bundle, traces COMPINIT with 100000, starts the
     * component, and only then calls initListener.onSuccess4. On failure it traces and calls
     * initListener.onFail.
     */
    public final void initComponent(final Component component,
                               final InitListener initListener,
                               final ComponentListener componentListener) {
        Map<String, Object> jsonObject = new HashMap<>(this.params);
        ComponentData cData = componentDataMap.get(component.getClass());
        // With no ComponentData for the class, subCompId is the empty string, used both as the
        // adapter lookup key and in the request.
        final String subCompId = cData == null ? "" : cData.getId();
        final ComponentParamsAdapter componentParamsAdapter =
                ServiceLoader.load(ComponentParamsAdapter.class, subCompId).get();
        if (null != componentParamsAdapter) {
            Map<String, Object> buildExtras = componentParamsAdapter.buildExtras(bundle);
            if (null != buildExtras) {
                jsonObject.putAll(buildExtras);
            }
        }
        jsonObject.put("subCompId", subCompId);
        jsonObject.put("compId", compId);
        logger.logInfo("init component data,data = " + jsonObject);
        // The trace map is kept apart from the request map, so adapter extras never appear in
        // COMPINIT traces.
        final Map<String, Object> traceData = new HashMap<>();
        traceData.putAll(this.params);
        traceData.put("compId", this.compId);
        traceData.put("subCompId", subCompId);
        traceData.put("cmd", "COMPINIT");
        GreatWallHttp greatWallHttp = new GreatWallHttp();
        greatWallHttp.initComponent(context, jsonObject,
                new InitListener() {
                    // One uiBundle for each initComponent call, filled only when init succeeds.
                    Bundle uiBundle = new Bundle();

                    @Override
                    public void onSuccess4(ComponentInitResponse response) {
                        logger.logInfo(
                                subCompId + " onCreate,onSuccess response = " + response);
                                // Of busiMsg only logo, title, cont and button are copied, and
                                // only when the value is an ArrayList; values of any other type
                                // are ignored.
                                Map<String, Object> busiMsg = response.busiMsg;
                                if (!busiMsg.isEmpty()) {
                                    Object object = busiMsg.get("logo");
                                    if (null != object && object instanceof ArrayList) {
                                        ArrayList<String> logoArray = (ArrayList<String>) object;
                                        uiBundle.putStringArrayList("logo", logoArray);
                                    }
                            object = busiMsg.get("title");
                            if (null != object && object instanceof ArrayList) {
                                ArrayList<String> title = (ArrayList<String>) object;
                                uiBundle.putStringArrayList("title", title);
                            }

                            object = busiMsg.get("cont");
                            if (null != object && object instanceof ArrayList) {
                                ArrayList<String> cont = (ArrayList<String>) object;
                                uiBundle.putStringArrayList("cont", cont);
                            }

                            object = busiMsg.get("button");
                            if (null != object && object instanceof ArrayList) {
                                ArrayList<String> button = (ArrayList<String>) object;
                                uiBundle.putStringArrayList("button", button);
                            }
                        }

                        // Every compParams entry goes into the same uiBundle, so a compParams key
                        // named like a busiMsg field overwrites it.
                        Map<String, Object> resultMap = response.compParams;
                        if (!resultMap.isEmpty()) {
                            for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                Util.putBundleValue(uiBundle, key, value);
                            }
                        }

                        // Copies the original extras and nests uiBundle under "key" + subCompId;
                        // for a subCompId of "face" the nested key is "keyface".
                        Bundle newBundle = new Bundle(bundle);
                        newBundle.putBundle("key" + subCompId, uiBundle);

                        Bundle buildParams = newBundle;

                        // 处理各组件填充ui解析参数逻辑
                        if (null != componentParamsAdapter) {
                            // The adapter may return a different bundle, which then replaces
                            // newBundle as the start argument.
                            buildParams = componentParamsAdapter.buildParams(newBundle);
                        }

                        traceData.put("code", 100000);
                        TraceEventHandler.addTraceWithTime(traceData);

                        logger.logInfo("onCreate params = " + buildParams);

                        // start runs before initListener.onSuccess4, so a component that calls
                        // onFinish during start reaches CreateCallback while success is still
                        // false; CreateCallback then holds that code and result until onSuccess4
                        // arrives.
                        component.start(context, buildParams, componentListener);

                        initListener.onSuccess4(response);
                    }

                    @Override
                    public void onFail(int code, JSONObject data) {
                        logger.logInfo(
                                subCompId + " onCreate,onFail code = " + code + ",data = " + data);

                        // The trace takes its code from data rather than from the code argument,
                        // so data must be non-null here.
                        traceData.put("code", data.opt("code"));
                        TraceEventHandler.addTraceWithTime(traceData);

                        initListener.onFail(code, data);
                    }
                });
    }

    /**
     * Joins two events for one component: init success through onSuccess4 and the component's own
     * onFinish. Whichever arrives second calls syncState, always with the code and result given to
     * onFinish. The methods are synchronized on the callback, so the flags and pending values are
     * read and written consistently even if the two events come on different threads.
     */
    public class CreateCallback implements InitListener, ComponentListener {

        public final Component component;

        public final ComponentListener listener;

        /**
         * Looked up once at construction, before clearData can empty componentDataMap.
         */
        public final ComponentData componentData;

        public boolean success;

        public boolean finished;

        /**
         * pendingCode and pendingResult hold onFinish's values when it arrives before onSuccess4.
         */
        public int pendingCode;

        public JSONObject pendingResult;

        public CreateCallback(Component component, ComponentListener listener) {
            this.component = component;
            this.listener = listener;
            componentData = componentDataMap.get(component.getClass());
        }

        @Override
        public synchronized void onSuccess4(ComponentInitResponse response) {
            success = true;
            logger.logInfo(component + " onSuccess,success = " + success + ",finish = " + finished);
            // A ThemeComponent gets onStart and then onResume only after its init has succeeded.
            if (component instanceof ThemeComponent) {
                ThemeComponent themeComponent = (ThemeComponent) component;
                logger.logInfo(themeComponent + " component start and resume");
                themeComponent.onStart();
                themeComponent.onResume();
            }
            // success is always true at this point, so syncState runs only if onFinish came first.
            if (success && finished) {
                syncState(pendingCode, pendingResult);
            }
        }

        @Override
        public synchronized void onFail(int code, JSONObject data) {
            logger.logInfo(component + " onCreate,onFail code = " + code + ",data = " + data);
            listener.onFinish(code, data);
        }

        @Override
        public synchronized void onFinish(int code, JSONObject result) {
            finished = true;
            logger.logInfo(component + " onFinish,success = " + success + ",finish = " + finished);
            if (success && finished) {
                syncState(code, result);
            } else {
                pendingCode = code;
                pendingResult = result;
            }
        }

        /**
         * Traces COMPRET first. Code 2 stops the whole run with status 2. Components of type 1
         * move on without a server commit. Other types commit to the server and continue only when
         * it answers 100000; an answer of 100003 ends with 1, and any other answer or a transport
         * error ends with 4.
         */
        public final void syncState(final int code, final JSONObject result) {
            final Map<String, Object> traceData = new HashMap<>();
            traceData.putAll(params);
            traceData.put("code", code);
            traceData.put("cmd", "COMPRET");
            traceData.put("subCompId", componentData.getId());
            traceData.put("compId", compId);
            TraceEventHandler.addTraceWithTime(traceData);

            if (code == 2) {
                JSONObject resultObject = new JSONObject();
                try {
                    resultObject.put("msg", "component " + componentData.getId() + " stop");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish(2, resultObject);
            } else {
                boolean isManual = componentData.getType() == 1;
                if (!isManual) {
                    // The commit body is params plus the component's code under "result" and its
                    // subCompId.
                    final Map<String, Object> data = new HashMap<>(params);
                    data.put("result", code);
                    data.put("subCompId", componentData.getId());
                    logger.logInfo("sync state to server,data = " + data);
                    final Map<String, Object> commitTraceData = new HashMap<>(params);
                    commitTraceData.put("cmd", "CITCOMP");
                    commitTraceData.put("compId", compId);
                    commitTraceData.put("subCompId", componentData.getId());
                    // 同步状态至服务端
                    GreatWallHttp httpService = new GreatWallHttp();
                    httpService.commitComponent(
                            context, data, component, new RpcService.Callback<BaseData>() {
                                @Override
                                public void onSuccess(BaseData value) {
                                    logger.logInfo("sync to server success,value = " + value);
                                    commitTraceData.put("code", value.code);
                                    if (value.code == 100000) {
                                        // Only a non-null result with at least one key is kept; an
                                        // empty JSONObject is dropped.
                                        if (null != result && result.keys().hasNext()) {
                                            componentResults.put(componentData.getId(), result);
                                        }
                                        startNextComponent();
                                    } else {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("code", value.code);
                                            jsonObject.put("msg", value.msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (value.code == 100003) {
                                            finish(1, jsonObject);
                                        } else {
                                            finish(4, jsonObject);
                                        }
                                    }
                                    // The commit trace is recorded after the next step or the
                                    // finish has already been started.
                                    TraceEventHandler.addTraceWithTime(commitTraceData);
                                }

                                @Override
                                public void onFailure(IOException e) {
                                    commitTraceData.put("code", -1);
                                    logger.logInfo("sync to server fail,exception = " + e);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // For a component id of "ocr" and an exception message
                                        // "timeout", msg becomes "[init component: ocr]  timeout";
                                        // a null exception leaves an empty tail.
                                        String msg = "[init component: "
                                                + componentData.getId() + "]  "
                                                + (e == null ? "" : e.getMessage());
                                        jsonObject.put("msg", msg);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    finish(4, jsonObject);
                                    TraceEventHandler.addTraceWithTime(commitTraceData);
                                }
                            });
                } else {
                    startNextComponent();
                }
            }
        }

        /**
         * When another component follows, the order is: pause the current one, init the next, then
         * stop and destroy the current one, so the next init request is sent before teardown.
         * After the last component it tears that one down and commits the group with params. On
         * code 0 it returns an object that maps each sub-component id to its stored result.
         */
        public final void startNextComponent() {
            int index = components.indexOf(component) + 1;
            if (components.size() > index) {
                if (component instanceof ThemeComponent) {
                    ((ThemeComponent) component).onPause();
                }
                // This local shadows the field; this.component below still means the component
                // that just finished.
                Component component = components.get(index);
                CreateCallback callback = new CreateCallback(component, listener);
                initComponent(component, callback, callback);
                if (this.component instanceof ThemeComponent) {
                    ((ThemeComponent) this.component).onStop();
                }

                this.component.onDestroy();
            } else {
                // 所有组件展示完毕，走回传结果逻辑
                if (component instanceof ThemeComponent) {
                    ThemeComponent themeComponent = (ThemeComponent) this.component;
                    themeComponent.onPause();
                    themeComponent.onStop();
                }

                this.component.onDestroy();

                GreatWallHttp greatWallHttp = new GreatWallHttp();
                greatWallHttp.commitGroup(context, new ComponentListener() {
                    @Override
                    public void onFinish(int code, JSONObject data) {
                        // data is dereferenced here, so commitGroup has to pass a non-null object
                        // even on success.
                        Map<String, Object> traceData = new HashMap<>(params);
                        traceData.put("cmd", "CITGRP");
                        traceData.put("code", data.opt("code"));
                        traceData.put("compId", compId);
                        TraceEventHandler.addTraceWithTime(traceData);

                        if (code == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // Results stored for ids "a" and then "b" give
                                // {"a":{...},"b":{...}} in that order.
                                for (String key : componentResults.keySet()) {
                                    jsonObject.put(key, componentResults.get(key));
                                }
                                listener.onFinish(0, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFinish(4,
                                        ResultJson.buildOtherErrorJson(context));
                            }
                        } else {
                            listener.onFinish(code, data);
                        }

                        // Shared state is cleared only after the caller has been told the outcome.
                        ComponentStack.this.clearData();
                    }
                }, params);
            }
        }

        /**
         * Tears down the current component and clears shared state before reporting status and
         * data, so the listener sees an already emptied stack.
         */
        public final void finish(int status, JSONObject data) {
            if (this.component instanceof ThemeComponent) {
                ThemeComponent themeComponent = (ThemeComponent) this.component;
                themeComponent.onPause();
                themeComponent.onStop();
            }

            this.component.onDestroy();
            ComponentStack.this.clearData();
            listener.onFinish(status, data);
        }
    }

    /**
     * Only the component list, data map and results are emptied; params, compId, bundle and
     * context keep their values.
     */
    public final void clearData() {
        logger.logInfo("clear data......");

        components.clear();
        componentDataMap.clear();
        componentResults.clear();
    }
}
