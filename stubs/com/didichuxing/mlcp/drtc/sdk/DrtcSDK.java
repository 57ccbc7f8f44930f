package com.didichuxing.mlcp.drtc.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.mlcp.drtc.consts.SDKConsts;
import com.didichuxing.mlcp.drtc.enums.DRTCSDKBizCatagory;
import com.didichuxing.mlcp.drtc.enums.DrtcCameraType;
import com.didichuxing.mlcp.drtc.enums.DrtcEnvType;
import com.didichuxing.mlcp.drtc.enums.DrtcMode;
import com.didichuxing.mlcp.drtc.enums.DrtcSvcState;
import com.didichuxing.mlcp.drtc.interfaces.CallingService;
import com.didichuxing.mlcp.drtc.interfaces.CallingServiceListener;
import com.didichuxing.mlcp.drtc.interfaces.DrtcSDKInitializeListener;
import com.didichuxing.mlcp.drtc.interfaces.InCallingService;
import com.didichuxing.mlcp.drtc.models.DRTCVOIPModel;
import com.didichuxing.mlcp.drtc.utils.DRTCAudioManager;
import com.didichuxing.mlcp.drtc.utils.OmegaHelper;

import org.webrtc.SurfaceViewRenderer;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the DRTC SDK, an outside real-time call engine that no registry here serves and
 * whose media servers can't be had. It sets itself up for an app key (answering 0, started, and a
 * trace id), keeps the call state the SDK reports through SDKOnUsing, and applies mute and speaker
 * to the device's audio. Joining a call needs the engine's servers: every join is answered with
 * onJoinFailed and the SDK stays idle. Set up for a SIP voice call (a DRTCVOIPModel), the SDK's own
 * SIP calling service runs: its signalling client talks to the server the page named, and its
 * media needs the device's WebRTC library.
 */
public class DrtcSDK {
    public static final String JOIN_FAILED_NO_SERVER = "no rtc server";

    private static DrtcSDK instance;
    private static volatile DrtcSvcState svcStatus = DrtcSvcState.idle;
    private static volatile DRTCSDKBizCatagory bizCategory = DRTCSDKBizCatagory.Standard;

    private final String appKey;
    private Context context;
    private DrtcSDKInitializeListener initializeListener;
    private volatile boolean initialized;
    private final Calls calls = new Calls();
    private DrtcSIPCallingServiceImpl sipService;
    private long sessionId;
    /** The device's audio during a call; made when the SDK is set up. */
    public DRTCAudioManager audioManager;
    /** The publisher handle of the SIP call in progress. */
    public DrtcPluginHandle pluginHandle;

    private DrtcSDK(String appKey) {
        this.appKey = appKey;
    }

    /** The SDK for this app key; null for an empty key. A new key replaces the SDK of the old one. */
    public static synchronized DrtcSDK getInstance(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return null;
        }
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new DrtcSDK(appKey);
        }
        return instance;
    }

    /** True while a call is being joined or held. */
    public static boolean SDKOnUsing() {
        return svcStatus != DrtcSvcState.idle;
    }

    public static DrtcSvcState getSDKSvcStatus() {
        return svcStatus;
    }

    public static void setSDKSvcStatus(DrtcSvcState status) {
        svcStatus = status;
    }

    public static DRTCSDKBizCatagory getBizCategory() {
        return bizCategory;
    }

    public static void setBizCategory(DRTCSDKBizCatagory category) {
        bizCategory = category;
    }

    /**
     * Sets the SDK up for the SIP voice call the model names (its server, call id and token) and
     * reports 0, or 1 when the model names no server; returns the trace id of this run.
     */
    public String initializeSDK(Context context, DrtcSDKInitializeListener listener, DRTCVOIPModel model) {
        SDKConsts.SDK_Config().setup(appKey, model);
        OmegaHelper.setAppId(appKey);
        if (TextUtils.isEmpty(SDKConsts.SDK_Config().serverHost)) {
            if (listener != null) {
                listener.onSDKInitializeResult(1);
            }
            return UUID.randomUUID().toString();
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (audioManager == null) {
            audioManager = new DRTCAudioManager(this.context);
        }
        sipService = new DrtcSIPCallingServiceImpl(this);
        return initializeSDK(context, listener, DrtcEnvType.ENV_PROD_CN);
    }

    public Context getContext() {
        return context;
    }

    public void logMessage(String msg) {
        Log.i("DrtcSDK", msg);
        if (initializeListener != null) {
            initializeListener.onSDKLogMessage(msg);
        }
    }

    /** Checks that the configured call is this one and opens its session; false without a server. */
    public boolean initSession(long callId) {
        SDKConsts config = SDKConsts.SDK_Config();
        if (TextUtils.isEmpty(config.serverHost) || !String.valueOf(callId).equals(config.callId)) {
            return false;
        }
        sessionId = callId;
        return true;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Forgets the call's session and handle once the call's resources are released. */
    public void reset() {
        sessionId = 0;
        pluginHandle = null;
    }

    /** Sets the SDK up and reports the result (0) to the listener; returns the trace id of this run. */
    public String initializeSDK(Context context, DrtcSDKInitializeListener listener, DrtcEnvType env) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.initializeListener = listener;
        if (audioManager == null) {
            audioManager = new DRTCAudioManager(this.context);
        }
        String traceId = UUID.randomUUID().toString();
        initialized = true;
        // pages reach the SIP voice call through the bridge module the SDK exports
        DRTCFusionExport.DRTCFusionExportModule();
        if (listener != null) {
            listener.onSDKLogMessage("initialized " + appKey + " for " + env);
            listener.onSDKInitializeResult(0);
        }
        return traceId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The call service once the SDK is set up, else null. */
    public CallingService getCallingService() {
        return initialized ? (sipService != null ? sipService : calls) : null;
    }

    public InCallingService getInCallingService() {
        return initialized ? calls : null;
    }

    public void releaseSDK() {
        if (!initialized) {
            return;
        }
        if (sipService != null) {
            sipService.leaveRTCSession();
            sipService.listeners.clearListeners();
            sipService = null;
            SDKConsts.SDK_Config().clear();
        }
        calls.leaveRTCSession();
        calls.listeners.clear();
        initialized = false;
        if (initializeListener != null) {
            initializeListener.onSDKReleased();
        }
    }

    private final class Calls implements CallingService, InCallingService {
        final CopyOnWriteArrayList<CallingServiceListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void addListener(CallingServiceListener listener) {
            listeners.addIfAbsent(listener);
        }

        @Override
        public void removeListener(CallingServiceListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void joinRTCSession(Context context, SurfaceViewRenderer localRenderer, long sessionId,
                                   String displayName, String password, DrtcMode mode) {
            svcStatus = DrtcSvcState.idle;
            for (CallingServiceListener listener : listeners) {
                listener.onJoinFailed(JOIN_FAILED_NO_SERVER);
            }
        }

        @Override
        public int leaveRTCSession() {
            boolean wasInCall = svcStatus != DrtcSvcState.idle;
            svcStatus = DrtcSvcState.idle;
            if (wasInCall) {
                for (CallingServiceListener listener : listeners) {
                    listener.onSessionDestroy();
                }
            }
            return 0;
        }

        @Override
        public void setupRemoteVideo(SurfaceViewRenderer renderer) {
            // No remote feed arrives without the engine's servers, so nothing is drawn into it.
        }

        @Override
        public void muteAudio(boolean mute) {
            AudioManager audio = audioManager();
            if (audio != null) {
                audio.setMicrophoneMute(mute);
            }
        }

        @Override
        public void switchCamera(DrtcCameraType type) {
            // The engine's capturer is not here; no camera is open to switch.
        }

        @Override
        public void enableSpeaker(boolean enable) {
            AudioManager audio = audioManager();
            if (audio != null) {
                audio.setSpeakerphoneOn(enable);
            }
        }

        private AudioManager audioManager() {
            return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
