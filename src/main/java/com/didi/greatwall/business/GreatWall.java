/*
 * Runs a car-face verification flow through a process-wide singleton. init sets up utilities, HTTP
 * and a hybrid module, then finds GreatWallLifecycle implementations with ServiceLoader. It calls
 * onStart on each one and keeps it as a weak reference, so that destroy can later call onStop and
 * clear them. requestParams stores the params in Constants, fetches verification parameters from
 * the server, and then starts collection with startCarFaceVerify, which maps the collection result
 * code onto GreatWallCallback codes. startComponents instead hands the params to ComponentManage
 * and forwards its finish callback. Exceptions raised while starting either flow are caught and
 * reported as CODE_EXCEPTION.
 */
package com.didi.greatwall.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.greatwall.frame.GreatWallLifecycle;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.HttpRequester;
import com.didi.greatwall.frame.http.TraceEventHandler;
import com.didi.greatwall.frame.http.data.ParamResult;
import com.didi.greatwall.frame.manager.ComponentManage;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didi.onehybrid.FusionEngine;
import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GreatWall {

    /**
     * 单例
     */
    public static GreatWall instance = new GreatWall();

    /**
     * 生命周期管理器
     */
    public List<WeakReference<GreatWallLifecycle>> lifecycles = new ArrayList<>();

    /**
     * Guards init. It is set to true before the lifecycle callbacks run, and only destroy resets
     * it.
     */
    public boolean initialized;

    /**
     * Application context stored by init, and null until then. requestParams uses the params' own
     * context while it is null.
     */
    public Context context;

    public String serviceUrl;

    /**
     * log输出
     */
    public GLogger logger = GLogger.createDefault();

    /**
     * 对外暴露单例
     *
     * @return 返回GreatWall单例
     */
    public static GreatWall getInstance() {
        return instance;
    }

    /**
     * 初始化GreatWall，会调用所有GreatWallLifecycle实现类的生命周期方法，已初始化时直接返回
     *
     * @param context 上下文
     */
    public synchronized void init(Context context) {
        // Further calls are ignored until destroy resets the flag. The method is synchronized, so
        // two threads cannot both run the setup.
        if (initialized) {
            return;
        }
        SystemUtil.init(context);
        TraceEventHandler.initCommonParams(context);

        TraceEventHandler.uploadTraceFile(context);
        // The flag is set before the remaining setup. If a later step throws, the next init call
        // returns early instead of running that step again.
        initialized = true;

        GreatWallHttp.init(context);

        FusionEngine.registerModule("GreatWallModule", GreatWallModule.class);
        // Keeps the application context rather than the one passed in, so the stored reference and
        // the lifecycle callbacks do not hold on to a caller's Activity.
        this.context = context.getApplicationContext();

        // Each discovered lifecycle is held weakly and started. An exception from one onStart is
        // logged and does not stop the others.
        for (GreatWallLifecycle lifecycle : ServiceLoader.load(GreatWallLifecycle.class)) {
            lifecycles.add(new WeakReference<>(lifecycle));
            try {
                lifecycle.onStart(this.context);
            } catch (Exception e) {
                logger.logErrorWithCause("init " + lifecycle + "  exception,", e);
            }
        }
    }


    /**
     * 销毁，恢复到初始状态，并通知所有{@link GreatWallLifecycle}
     */
    public synchronized void destroy() {
        // Clears the flag first, so init can run again afterwards.
        initialized = false;
        // Each lifecycle that is still reachable gets onStop with the stored context, and one
        // already collected is only logged. Each reference is then cleared, but the list keeps its
        // entries.
        for (WeakReference<GreatWallLifecycle> weakReference : lifecycles) {
            GreatWallLifecycle lifecycle = weakReference.get();
            if (lifecycle != null) {
                try {
                    lifecycle.onStop(context);
                } catch (Exception e) {
                    logger.logErrorWithCause("destroy " + lifecycle + "  exception,", e);
                }
            } else {
                logger.logWarn(lifecycle + "  is null,maybe gc by jvm...");
            }
            weakReference.clear();
        }
    }

    public void startComponents(@NonNull GreatWallParams params, @NonNull GreatWallCallback listener) {
        // Despite the NonNull annotations, a null params is handled by reporting CODE_EXCEPTION to
        // the listener when one is given.
        if (params == null) {
            if (listener == null) {
                return;
            }
            try {
                listener.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
            } catch (Exception e) {
                logger.logError("GreatWall brick 2 => " + e.getMessage());
                listener.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
            }
            return;
        }
        try {
            logger.logInfo("GreatWall brick "+params.toString());
            // Initializes with the caller's context, which does nothing if init has already run.
            init(params.getContext());
            ComponentManage.initWithParams(params, new ComponentListener() {
                @Override
                public void onFinish(int errorCode, JSONObject result) {
                    GreatWallCallback callback = listener;
                    //如果activity的context不能执行
                    if (callback != null && (!(callback instanceof Activity) || !((Activity) callback).isFinishing())) {
                        logger.logInfo("brick finish,,callback = " + callback + ",code = " + errorCode + ",result = " + result);
                        callback.onFinish(errorCode, result);
                    } else {
                        logger.logWarn("callback = " + callback + ",if is activity,may be finish by caller,not execute onFinish");
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from init or from ComponentManage setup end the flow with CODE_EXCEPTION.
            logger.logError("GreatWall brick 2 => " + e.getMessage());
            if (listener != null) {
                listener.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
            }
        }

    }

    public void requestParams(@NonNull GreatWallParams params,
                              @NonNull GreatWallCallback callback) {
        if (params == null) {
            if (callback == null) {
                return;
            }
            try {
                callback.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
            } catch (Exception e) {
                logger.logError("GreatWall brick 2 => " + e.getMessage());
                callback.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
            }
            return;
        }

        try {
            // Stores the params in a shared static field. startCarFaceVerify later reads the
            // greatId from that field, so this assignment must come before collection starts.
            Constants.params = params;
            // LogReport is initialized here, before reportCode uses it in either server outcome.
            LogReport.getInstance().init(params.getContext(), params);
            // Uses the stored application context when init has run, otherwise the params'
            // context. The server response drives the rest of the flow.
            HttpRequester.getInstance(context == null ? params.getContext().getApplicationContext() : context).getRequester().getParams(params.getGreatId(), new LinkedList<>(), 1, params.getStep(),
                    new AbsRpcCallback<NewBaseResult<ParamResult>, ParamResult>() {

                        @Override
                        public void onSuccess(ParamResult paramResult, int errno, String errmsg) {
                            // Both server outcomes report the errno before continuing.
                            reportCode(errno);
                            // carBizCode arrives as a string and is parsed to an int here, so "12"
                            // becomes 12. When the params give no host, a fixed default host is
                            // used as the base URL.
                            startCarFaceVerify(Integer.parseInt(paramResult.carBizCode), params.getToken(), TextUtils.isEmpty(params.getHostOrDefault()) ? "https://security.example" : params.getHostOrDefault(), paramResult.oneId, callback);
                        }

                        @Override
                        public void onFailure(int errno, String errmsg) {
                            reportCode(errno);
                            // A failed request ends the flow with CODE_EXCEPTION and does not
                            // start collection.
                            if (callback != null) {
                                callback.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
                            }
                        }
                    });
        } catch (Exception e) {
            logger.logError("GreatWall brick 2 => " + e.getMessage());
            if (callback != null) {
                callback.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
            }
        }

    }

    public final void startCarFaceVerify(int bizCode, String token, String baseUrl,
                                         String oneId, GreatWallCallback callback) {
        // Builds the collection parameters for the car-face type with flag false. The token comes
        // from the caller, and oneId comes from the server response.
        OneSdkParam oneSdkParam = new OneSdkParam.ParamBuilder().setBizCode(bizCode).setOneId(oneId)
                .setToken(token).setBizType(BIZ_TYPE.TYPE_CAR_FACE)
                .setFlag(false).setBaseUrl(baseUrl).build();
        AccessSecurity.startCollect(oneSdkParam, new OneSdkCallback() {
            @Override
            public void onResult(@NonNull CollectResult collectResult) {
                // The JSON result carries the code, the message and the greatId. A failure while
                // filling it is only printed, so the callback still runs with whatever was already
                // put.
                JSONObject result = new JSONObject();
                try {
                    result.put("code", collectResult.code);
                    result.put("msg", collectResult.message);
                    result.put("greatId", Constants.params.getGreatId());
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
                int code = -1;

                // Only the four listed codes have their own mapping. Any other collection code,
                // such as 700002, becomes CODE_FAILED, so the initial -1 is never delivered.
                switch (collectResult.code) {
                    case 100000:
                        code = GreatWallCallback.CODE_SUCCESS;
                        break;
                    case 700001:
                        code = GreatWallCallback.CODE_INTERRUPTED;
                        break;
                    case 700004:
                    case 700005:
                        code = GreatWallCallback.CODE_ABORTED;
                        break;
                    default:
                        code = GreatWallCallback.CODE_FAILED;
                }
                callback.onFinish(code, result);
            }
        });
    }

    /**
     * Sends the code under the key "code" with report type "20" through LogReport, which
     * requestParams initializes first.
     */
    public final void reportCode(int code) {
        Map<String, Object> extMap = new HashMap<>();
        extMap.put("code", code);
        LogReport.getInstance().report("20", extMap);
    }

    /**
     * Splits on commas, trims each piece and drops empty ones, so " a, ,b," gives [a, b]. A null
     * or empty input gives an empty list.
     */
    public final List<String> splitCommaList(String lists) {
        if (lists == null) {
            return new LinkedList<>();
        }
        String[] split = lists.split(",");
        if (split != null && split.length > 0) {
            List<String> readyComponent = new LinkedList<>();
            for (String component : split) {
                String trim = component.trim();
                if (!TextUtils.isEmpty(trim)) {
                    readyComponent.add(trim);
                }
            }
            if (split.length == 0) {
                readyComponent.add(lists);
            }
            return readyComponent;
        }
        return new LinkedList<>();
    }

    public static GLogger getLogger(GreatWall gw) {
        return gw.logger;
    }

    public static void startCarFaceFor(GreatWall gw, int bizCode, String token, String baseUrl, String oneId, GreatWallCallback callback) {
        gw.startCarFaceVerify(bizCode, token, baseUrl, oneId, callback);
    }

    public static void reportCodeFor(GreatWall gw, int code) {
        gw.reportCode(code);
    }

    public void setBaseUrl(String baseUrl) {
        // Writes a shared static value in Constants, so it affects every reader of that field, not
        // only this instance.
        Constants.baseUrl = baseUrl;
    }

    public interface DegradeCallback {
        void onDegrade();
    }

    @Deprecated
    public void startFromBundle(Activity currentActivity, Bundle bundle, GreatWallCallback callback) {
        // A null bundle does nothing, and the callback is not called in that case.
        if (bundle != null) {
            try {
                JSONObject object = new JSONObject();
                // Each bundle entry is copied into JSON. An entry that JSONObject rejects is
                // skipped, and the remaining entries are still copied.
                for (String key : bundle.keySet()) {
                    try {
                        object.put(key, bundle.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Passes the activity as context and the bundle JSON as params, so the
                // server-parameter flow runs as usual.
                requestParams(new GreatWallParams.Builder(currentActivity).setParams(object).build(), callback);
            } catch (Exception e) {
                logger.logError("GreatWall brick 1 => " + e.getMessage());
                if (callback != null) {
                    callback.onFinish(GreatWallCallback.CODE_EXCEPTION, null);
                }
            }
        }

    }
}
