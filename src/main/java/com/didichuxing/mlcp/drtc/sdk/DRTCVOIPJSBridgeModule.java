/*
 * Exposes a VoIP call to web pages through a hybrid JS bridge. callout creates a DrtcSDK and
 * initializes it with voip and SIP models parsed from the page's JSON, and the SDK's init callback
 * then joins the RTC session. The outcome of callout goes back once through the saved
 * call_out_callback, while later call events are pushed to the page by calling named handlers on
 * the web view's bridge invoker. hangup, enableSpeaker, mute and dtmfCmd act only while drtc_SDK
 * is set. Most error paths call leaveRTCSession and run releaseResources only when it returns 0.
 */
package com.didichuxing.mlcp.drtc.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.mlcp.drtc.interfaces.CallingService;
import com.didichuxing.mlcp.drtc.interfaces.CallingServiceListener;
import com.didichuxing.mlcp.drtc.interfaces.DrtcSDKInitializeListener;
import com.didichuxing.mlcp.drtc.interfaces.InCallingService;
import com.didichuxing.mlcp.drtc.models.DRTCSIPModel;
import com.didichuxing.mlcp.drtc.models.DRTCVOIPModel;
import com.didichuxing.mlcp.drtc.utils.OmegaHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigInteger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DRTCVOIPJSBridgeModule extends BaseHybridModule implements Serializable, DrtcSDKInitializeListener,
        CallingServiceListener {
    private final Activity parent_activity;
    /**
     * Trace id returned by initializeSDK; it is sent back with the result that follows SDK
     * initialization.
     */
    private String sdk_trace_ID;
    /**
     * Callback from the latest callout, kept so onSDKInitializeResult can answer that call after
     * initialization finishes.
     */
    private CallbackFunction call_out_callback;
    private DrtcSDK drtc_SDK;
    /**
     * SIP model parsed in callout and used by joinRTCSession once initialization succeeds.
     */
    private DRTCSIPModel drtc_sip_model;
    /**
     * Cached lazily by getCallingService and cleared by releaseResources.
     */
    private CallingService call_service;
    private InCallingService in_calling_service;
    private final IWebView web_view;


    public DRTCVOIPJSBridgeModule(HybridableContainer container) {
        super(container);
        parent_activity = container.getActivity();
        web_view = container.getWebView();
    }

    @Override
    public void onSDKReleased() {

    }

    @Override
    public void onSDKInitializeResult(int result) {
        // Any nonzero result takes the final else branch, which releases everything and reports
        // error code 4.
        if (result == 0) {
            // The listener is registered before joining so that events from the join can reach
            // this module.
            if (this.getCallingService() != null) {
                this.getCallingService().addListener(this);

            } else {
                // With no calling service available, the SDK is released and error code 4 is built
                // for the stored callback.
                OmegaHelper.trackVoipJoinFailed();
                try {
                    releaseResources();
                    if (null != call_out_callback) {
                        call_out_callback.a(buildResult(false, sdk_trace_ID, 4));
                    }
                } catch (JSONException ignored) {

                }

                return;
            }

            // A return of 0 from joinRTCSession produces a success result with error code 0 and
            // the trace id; later progress arrives through the listener methods.
            if (getCallingService().joinRTCSession(drtc_sip_model) == 0) {
                try {
                    if (null != call_out_callback) {
                        call_out_callback.a(buildResult(true, sdk_trace_ID, 0));
                    }
                } catch (JSONException ignored) {

                }


            } else {
                // A nonzero join return is pushed to the page as onJoinFailures with result
                // "unkown" rather than as a callout result. The session is then left, and
                // resources are released only if leaving returns 0.
                OmegaHelper.trackVoipJoinFailed();
                if (web_view != null && web_view.getBridgeInvoker() != null) {
                    try {
                        web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onJoinFailures", new JSONObject().put("result", "unkown"));
                    } catch (JSONException ignored) {
                    }
                }
                if (drtc_SDK != null && getCallingService() != null) {
                    if (getCallingService().leaveRTCSession() == 0) {
                        releaseResources();
                    }
                }
            }
        } else {
            OmegaHelper.trackVoipJoinFailed();
            try {
                releaseResources();

                if (null != call_out_callback) {
                    call_out_callback.a(buildResult(false, sdk_trace_ID, 4));
                }
            } catch (JSONException ignored) {

            }

        }
    }

    @Override
    public void onSDKLogMessage(String log) {
    }

    /**
     * Fetches the service from the SDK on first use and caches it. Returns null when drtc_SDK is
     * null and nothing is cached, which includes after releaseResources.
     */
    public final CallingService getCallingService() {
        if (null != drtc_SDK && call_service == null) {
            call_service = drtc_SDK.getCallingService();
        }
        return call_service;
    }

    /**
     * Same lazy caching as getCallingService, for the in-call control service.
     */
    public final InCallingService getInCallingService() {
        if (null != drtc_SDK && in_calling_service == null) {
            in_calling_service = drtc_SDK.getInCallingService();
        }
        return in_calling_service;
    }

    /**
     * Context.checkSelfPermission exists only from API 23. Returns false when there is no activity
     * or application context.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean hasRecordPermission() {
        return parent_activity != null && parent_activity.getApplicationContext() != null && parent_activity.getApplicationContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every step checks for null first, so a second call does nothing. The listener is removed
     * before call_service is nulled because the service can't be reached afterward; the SDK is
     * released last.
     */
    public final void releaseResources() {
        if (call_service != null) {
            call_service.removeListener(this);
            call_service = null;
        }


        if (in_calling_service != null) {
            in_calling_service = null;
        }

        if (drtc_SDK != null) {
            drtc_SDK.releaseSDK();
            drtc_SDK = null;
        }
    }

    //region inCall interfaces

    @JsInterface("hangup")
    public void hangup(JSONObject data, CallbackFunction function) {
        // Leaves the session if the SDK is still set, then releases whatever leaveRTCSession
        // returns, unlike the error callbacks, which release only on 0. Nothing is sent back
        // through function.
        OmegaHelper.trackSipLeave();
        if (drtc_SDK != null && getCallingService() != null) {
            getCallingService().leaveRTCSession();
        }
        releaseResources();
    }

    @JsInterface("enableSpeaker")
    public void enableSpeaker(JSONObject data, CallbackFunction function) {
        // Needs a "speaker" key. getBoolean also accepts "true" or "false" strings; any other
        // value throws JSONException, which is swallowed, so nothing changes.
        if (drtc_SDK != null && data != null && data.has("speaker") && getCallingService() != null) {
            try {
                getInCallingService().enableSpeaker(data.getBoolean("speaker"));
            } catch (JSONException ignored) {

            }
        }
    }

    @JsInterface("mute")
    public void mute(JSONObject data, CallbackFunction function) {
        // Same rules as enableSpeaker, using the "mute" key.
        if (drtc_SDK != null && data != null && data.has("mute") && getCallingService() != null) {
            try {
                getInCallingService().muteAudio(data.getBoolean("mute"));
            } catch (JSONException ignored) {

            }
        }
    }

    @JsInterface("dtmfCmd")
    public void dtmfCmd(JSONObject data, CallbackFunction function) {
        // getString also converts a numeric dtmf_code, so the number 5 is sent as "5".
        if (drtc_SDK != null && data != null && data.has("dtmf_code") && getCallingService() != null) {
            try {
                getCallingService().sendDTMF(data.getString("dtmf_code"));
            } catch (JSONException ignored) {

            }
        }
    }

    //endregion

    @JsInterface("callout")
    public void callout(JSONObject data, CallbackFunction function) {
        try {
            // Proceeds only when appID is non-empty and DrtcSDK.SDKOnUsing() is false. A failed
            // condition falls through to the error-code-1 result at the end.
            if (data != null && data.has("appID") && !StringUtils.isEmpty(data.getString("appID")) && !DrtcSDK.SDKOnUsing()) {
                // Missing microphone permission produces error code 3 with an empty trace id,
                // before any SDK instance is created.
                if (!hasRecordPermission()) {
                    if (function != null) {
                        function.a(buildResult(false, "", 3));
                    }
                    return;
                }

                // An SDK kept from an earlier callout is reused, and the new appID is not compared
                // with it.
                if (drtc_SDK == null) {
                    drtc_SDK = DrtcSDK.getInstance(data.getString("appID"));

                }

                // country defaults to "CN". It is copied into the voip model separately, because
                // parseModel only reads the drtcVoipModel sub-object, not top-level keys.
                if (!data.has("country")) {
                    data.put("country", "CN");
                }
                OmegaHelper.trackSipJoin();

                if (null != drtc_SDK) {
                    // parseModel returns null if the sub-object is missing or unreadable.
                    DRTCVOIPModel model = parseModel(new DRTCVOIPModel(), data, "drtcVoipModel");
                    if (null != model) {
                        model.setCountry(data.getString("country"));
                    }

                    drtc_sip_model = parseModel(new DRTCSIPModel(), data, "drtcSIPModel");
                    // Both models must parse; otherwise control falls through to error code 1.
                    if (null != model && null != drtc_sip_model) {
                        try {
                            // The callback is saved before initializeSDK so that
                            // onSDKInitializeResult, which may run later, can answer this request.
                            call_out_callback = function;
                            sdk_trace_ID = drtc_SDK.initializeSDK(parent_activity.getApplicationContext(), this, model);
                            // Returns without replying; the reply is left to
                            // onSDKInitializeResult.
                            return;
                        } catch (NullPointerException ignored) {
                            if (function != null) {
                                function.a(buildResult(false, null, 1));
                            }
                            return;
                        }
                    }
                }
            }
            if (function != null) {
                function.a(buildResult(false, null, 1));
            }
        } catch (JSONException ignored) {
            if (function != null) {
                // A JSON read or write failure passes the plain string "JSON Exception" instead of
                // a result object.
                function.a("JSON Exception");
            }

        }
    }

    /**
     * Builds {result, sdkTraceID, errorCode}. Codes used here are 0 for success, 1 for bad input
     * or init failure, 3 for no record permission, and 4 for SDK init or service failure. Putting
     * a null trace id removes the key, so failures built with null carry no sdkTraceID.
     */
    public final JSONObject buildResult(boolean result, String test_UUID, int error_code) throws JSONException {
        JSONObject jsob = new JSONObject();
        jsob.put("result", result);
        jsob.put("sdkTraceID", test_UUID);
        jsob.put("errorCode", error_code);
        return jsob;
    }

    // Copies string values of the named JSON sub-object into same-named declared fields.
    public final <T> T parseModel(T instance, JSONObject jsob, String modelName) {
        T result = null;

        try {
            // The parameter is replaced by the named sub-object, so field names are looked up
            // among its keys.
            jsob = jsob.getJSONObject(modelName);
            Field[] fields = instance.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Allows writes to private fields of the model.
                field.setAccessible(true);
                if (jsob.has(field.getName())) {
                    field.set(instance, jsob.getString(field.getName()));
                }
            }
            // The instance is returned only if every matching field was set. An exception partway
            // through leaves result null, but fields already written stay in the instance.
            result = instance;
        } catch (JSONException | IllegalAccessException ignored) {

        }
        return result;
    }

    @Override
    public void onNewRemoteFeedWithCount(String feed_ID, BigInteger user_ID, int players_count) {
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            try {
                // Every new remote feed is reported as onJoinSuccess with result "0"; the feed id,
                // user id and count are not passed on.
                web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onJoinSuccess", new JSONObject().put("result", "0"));
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void onReconnecting(int subServID) {
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            try {
                // The page receives the sub-service id as the result value.
                web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onLocalReconnecting", new JSONObject().put("result", subServID));
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void onReconnected() {
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            // Unlike the other callbacks, there is no try block, because an empty JSONObject
            // involves no put that could throw JSONException.
            web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onLocalReconnected", new JSONObject());
        }
    }

    @Override
    public void onDisconnectedByError() {
        OmegaHelper.trackSipMediaDisconnect();
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            try {
                // The page learns of the disconnect first. The session is then left, and a nonzero
                // return from leaveRTCSession keeps the SDK and the listener in place.
                web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onLocalDisconnected", new JSONObject().put("result", "1"));
            } catch (JSONException ignored) {
            }

        }
        if (drtc_SDK != null && getCallingService() != null) {
            if (getCallingService().leaveRTCSession() == 0) {
                releaseResources();
            }
        }
    }

    @Override
    public void onJoinFailed(String errorCode) {
        OmegaHelper.trackSipJoinFailed();
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            try {
                // The SDK's error code string is forwarded as the result, then the same rule
                // applies: release only if leaving returns 0.
                web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onJoinFailures", new JSONObject().put("result", errorCode));
            } catch (JSONException ignored) {
            }
        }

        if (drtc_SDK != null && getCallingService() != null) {
            if (getCallingService().leaveRTCSession() == 0) {
                releaseResources();
            }
        }

    }

    @Override
    public void onSessionDestroy() {

    }

    @Override
    public void onConnectEstablish(boolean isConnect, int uid) {
        // isConnect and uid are not read, so every call is tracked and reported as
        // onMediaConnected.
        OmegaHelper.trackSipCallSuccess();
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onMediaConnected", new JSONObject());
        }

    }

    @Override
    public void onNetworkQuality(int drtcConnectionState) {
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            // Every quality report goes out as onNetworkWeak, whatever drtcConnectionState holds.
            web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onNetworkWeak", new JSONObject());
        }
    }

    @Override
    public void onRemoteFeedLeaveWithCount(String feed_ID, int players_count) {
        if (web_view != null && web_view.getBridgeInvoker() != null) {
            // Any remote feed leaving is treated as a remote hangup regardless of players_count,
            // and the local session is then left.
            web_view.getBridgeInvoker().callModule("DRTCVOIPJSBridgeModule", "onHangupByRemote", new JSONObject());
        }
        if (drtc_SDK != null && getCallingService() != null) {
            if (getCallingService().leaveRTCSession() == 0) {
                releaseResources();
            }
        }
    }

}
