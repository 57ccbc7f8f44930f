/*
 * Native module that passes JavaScript calls to an RNUniBridge instance and turns the bridge's
 * results into settled promises. callFusion and most callNative calls move to the UI thread before
 * reaching the bridge, while callNative's localEvent case goes to LocalEventModule on the calling
 * thread. Bridge and loadAllMethods results pass through handleResult, which converts JSON values
 * to React types or rejects with an errCode/errMsg/success map. postDRNMessage reports the
 * after-render lifecycle event to the page's container and answers success unless something throws
 * first.
 */
package com.didi.drn.turbo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.api.DRNFunctionCallback;
import com.didi.drn.api.core.DRNContainer;
import com.didi.drn.localevent.LocalEventModule;
import com.didi.drn.util.Logger;
import com.didi.drn.util.TrackerPerformance;
import com.didi.drn.util.UtilsKtKt;
import com.didichuxing.unifybridge.adapter.rn.IRNUniBridge;
import com.didichuxing.unifybridge.adapter.rn.RNUniBridge;
import com.facebook.fbreact.specs.NativeDRNUnifyBridgeSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSONArguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation name, NAME and getName all use RTNUnifyBridge, and DRNTurboReactPackage registers
 * and builds this module under NAME, so these must stay equal.
 */
@ReactModule(name = "RTNUnifyBridge")
public class  UnifyBridgeModule extends NativeDRNUnifyBridgeSpec {
    public static String NAME = "RTNUnifyBridge";

    private final IRNUniBridge uniBridge = new RNUniBridge();

    public UnifyBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        uniBridge.setContext(reactContext);
        // Kept for postDRNMessage, which needs a ReactApplicationContext to find a page's
        // container from its root tag.
        this.mReactApplicationContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    public IRNUniBridge getUniBridge() {
        return uniBridge;
    }

    /**
     * Replaces the context the bridge was given in the constructor with any Context the caller
     * supplies.
     */
    public void setUniBridgeContext(Context context) {
        if (uniBridge != null) {
            uniBridge.setContext(context);
        }
    }

    private static final String ERROR_INVALID_UNIFY_BRIDGE_MODULE = "ERROR_INVALID_UNIFY_BRIDGE_MODULE";

    private ReactApplicationContext mReactApplicationContext;

    @Override
    @ReactMethod
    public void callFusion(String func, ReadableMap param, Promise promise) {
        // param.toString() runs here on the calling thread, so a null param throws before the hop
        // to the UI thread and the promise is never settled. The bridge also receives this text
        // form, not the map.
        Logger.INSTANCE.logWithTag("UnifyBridgeModule", "callFusion: func is: " + func
                + ",param is: " + param.toString());
        // The bridge call runs on the UI thread, and its callback result goes to handleResult,
        // which resolves or rejects the promise.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (getBridge(UnifyBridgeModule.this) != null) {
                    getBridge(UnifyBridgeModule.this).callFusion(func, param.toString(), result
                            -> resolveResult(UnifyBridgeModule.this, promise, result));
                } else {
                    WritableMap error = createErrorMap(-1, "uniBridge is null");
                    promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, error);
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void callNative(String func, ReadableMap param, Promise promise) {
        Logger.INSTANCE.logWithTag("UnifyBridgeModule", "callNative: func is: " + func
                + ",param is: " + param.toString());
        try {
            // localEvent skips the unify bridge: param's JSON text goes to LocalEventModule, and
            // its JSONObject result is converted to a map for the promise.
            if ("localEvent".equals(func)) {
                //此处没有转发ui线程，需在发布事件处实现线程的切换
                LocalEventModule.INSTANCE
                        .invokeLocalEvent2(param.toString(), new DRNFunctionCallback() {
                    @Override
                    public void onResult(@NonNull JSONObject result) {
                        try {
                            promise.resolve(JSONArguments.fromJSONObject(result));
                        } catch (JSONException e) {
                            // A result that cannot be converted rejects with code -1 instead of
                            // resolving.
                            WritableMap error = createErrorMap(-1, "rootViewTag or localEvent is illegal");
                            promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, error);
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // Every other func follows the same UI-thread path as callFusion, but through the
                // bridge's callNative.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (getBridge(UnifyBridgeModule.this) != null) {
                            getBridge(UnifyBridgeModule.this)
                                    .callNative(func, param.toString(), result
                                            -> resolveResult(UnifyBridgeModule.this, promise, result));
                        } else {
                            WritableMap error = createErrorMap(-1, "uniBridge is null");
                            promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // This catch only covers work done on the calling thread. Exceptions inside the
            // UI-thread Runnable or in later callbacks never reach it.
            e.printStackTrace();
            promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, getWritableMap(-1, "invoke is failed"));
        }
    }

    @Override
    @ReactMethod
    public void loadAllMethods(Promise promise) {
        Logger.INSTANCE.logWithTag("UnifyBridgeModule", "loadAllMethods start");
        if (uniBridge != null) {
            // Unlike the call methods, this stays on the calling thread, and the loaded value is
            // settled through handleResult.
            uniBridge.loadAllMethods(value -> {
                handleResult(promise, value);
            });
        } else {
            promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, getWritableMap(-1, "uniBridge is null"));
        }
    }

    /**
     * Every rejection payload has this shape. For example, getWritableMap(-2, "return data is
     * null") gives errCode -2, errMsg set to that text and success false. This class uses -1 for
     * failed calls and -2 for a null result.
     */
    @NonNull private static WritableMap getWritableMap(int errCode, String errMesg) {
        WritableMap error = Arguments.createMap();
        error.putInt("errCode", errCode);
        error.putString("errMsg", errMesg);
        error.putBoolean("success", false);
        return error;
    }

    /**
     * Turns a bridge result into one promise outcome. Null rejects with -2, a JSONObject or
     * JSONArray resolves as a React map or array, and anything else resolves as the JSON string
     * Gson makes from it. A String result ok therefore reaches JavaScript as the quoted text "ok",
     * not as a map.
     */
    private void handleResult(Promise promise, Object result) {
        if (result == null) {
            final WritableMap error =
                    getWritableMap(-2, "return data is null");
            promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, error);
            return;
        }
        try {
            if (result instanceof JSONObject) {
                promise.resolve(JSONArguments.fromJSONObject(((JSONObject) result)));
            } else if (result instanceof JSONArray) {
                promise.resolve(JSONArguments.fromJSONArray((JSONArray) result));
            } else {
                Logger.INSTANCE.logWithTag("UnifyBridgeModule", "result is "
                        + "object,auto covert to json");
                promise.resolve(new Gson().toJson(result));
            }
        } catch (Exception e) {
            // A failed conversion rejects with -1, so every path through this method settles the
            // promise.
            e.printStackTrace();
            promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, getWritableMap(-1, "invoke is failed"));
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Acts only on a DRN_LIFECYCLE message whose eventName is DRN_LIFECYCLE_AFTER_RENDER and whose
     * rootTag resolves to a container. Any other type or event still resolves with success true.
     */
    @Override
    public void postDRNMessage(String type, ReadableMap data, Promise promise) throws JSONException {
        Logger.INSTANCE.logWithTag("UnifyBridgeModule", "postDRNMessage: func is: " + type
                + ",param is: " + data.toString());
        if (mReactApplicationContext != null) {
            if (DRN_LIFECYCLE.equals(type)) {
                // Reading eventName and rootTag and resolving the container all happen before the
                // resolve below, so an exception here leaves the promise unsettled.
                String eventName = data.getString("eventName");
                int rootTag = data.getInt("rootTag");
                DRNContainer drnContainer =  (DRNContainer) UtilsKtKt.resolveContainer(mReactApplicationContext, rootTag);
                if (DRN_LIFECYCLE_AFTER_RENDER.equals(eventName) && drnContainer != null) {
                    // Records the render finish on the container and as two tracker events, a
                    // stage and a metric, before reporting render success for this root tag.
                    drnContainer.onPerformanceItem("renderFinish", System.currentTimeMillis());
                    TrackerPerformance.recordEvent(
                            drnContainer.getFTraceId(), "PageRenderEnd",
                            System.currentTimeMillis(), "NA", "stage",
                            ""
                    );
                    TrackerPerformance.recordEvent(
                            drnContainer.getFTraceId(), "PageRender",
                            System.currentTimeMillis(), "NA", "metric",
                            ""
                    );
                    drnContainer.onRenderSuccess(rootTag);
                }
            }
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("success", true);
        promise.resolve(writableMap);
    }

    /**
     * postDRNMessage matches DRN_LIFECYCLE against the message type and DRN_LIFECYCLE_AFTER_RENDER
     * against its eventName.
     */
    public static final String DRN_LIFECYCLE = "DRN_LIFECYCLE";

    public static final String DRN_LIFECYCLE_BEFORE_CREATE = "DRN_LIFECYCLE_BEFORE_CREATE";

    public static final String DRN_LIFECYCLE_AFTER_RENDER = "DRN_LIFECYCLE_AFTER_RENDER";



    /**
     * Static helpers used by the Runnable and lambda bodies above to build errors, settle promises
     * and fetch the bridge through an explicit module reference.
     */
    public static WritableMap createErrorMap(int errCode, String errMesg) {
        return getWritableMap(errCode, errMesg);
    }

    public static void resolveResult(UnifyBridgeModule module, Promise promise, Object result) {
        module.handleResult(promise, result);
    }

    public static IRNUniBridge getBridge(UnifyBridgeModule module) {
        return module.uniBridge;
    }
}
