/*
 * Runs an audio-only SIP VoIP call over a core session server and reports call progress to
 * registered CallingServiceListener instances. joinRTCSession sets the SDK state, a main-looper
 * Handler, the ICE servers and the DRTCSessionServer, then starts the server. Server callbacks
 * then drive the call. A user id attaches a publisher plugin, attachment sends a register message,
 * a "registered" event triggers an offer, and the resulting SDP is sent as a call request.
 * Reconnection is shared through reconnectCount, which grows with each scheduled session reclaim
 * and returns to zero on an "accepted" event or an ICE CONNECTED state. Most listener
 * notifications are posted to the handler, and releaseResources tears down the handler, ICE list
 * and server after the session is destroyed.
 */
package com.didichuxing.mlcp.drtc.sdk;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.mlcp.drtc.consts.SDKConsts;
import com.didichuxing.mlcp.drtc.core.DRTCSessionServer;
import com.didichuxing.mlcp.drtc.core.PluginHandleSendMessageCallbacks;
import com.didichuxing.mlcp.drtc.core.PluginHandleWebRTCCallbacks;
import com.didichuxing.mlcp.drtc.enums.DRTCJoinError;
import com.didichuxing.mlcp.drtc.enums.DRTCLeaveCause;
import com.didichuxing.mlcp.drtc.enums.DRTCSDKBizCatagory;
import com.didichuxing.mlcp.drtc.enums.DrtcMessageType;
import com.didichuxing.mlcp.drtc.enums.DrtcMode;
import com.didichuxing.mlcp.drtc.enums.DrtcPluginRoleType;
import com.didichuxing.mlcp.drtc.enums.DrtcSupportedPlugins;
import com.didichuxing.mlcp.drtc.enums.DrtcSvcState;
import com.didichuxing.mlcp.drtc.interfaces.CallingServiceListener;
import com.didichuxing.mlcp.drtc.interfaces.IListener;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCPluginCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCSessionObserver;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IPluginHandleWebRTCCallbacks;
import com.didichuxing.mlcp.drtc.models.DRTCSIPModel;
import com.didichuxing.mlcp.drtc.models.DrtcMediaConstraints;
import com.didichuxing.mlcp.drtc.utils.DRTCAudioManager;
import com.didichuxing.mlcp.drtc.utils.OmegaHelper;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

/**
 * Observer of the core session server. It also owns the inner PublisherPluginCallbacks, which
 * reach its state through the static helpers at the end.
 */
class DrtcSIPCallingServiceImpl extends BaseServiceImpl implements IDRTCSessionObserver {
    public static final String TAG = "DrtcSIPCallingServiceImpl";
    /**
     * Set by joinRTCSession and read when building the register and call messages, so it is null
     * until the first join.
     */
    public DRTCSIPModel sipModel = null;
    /**
     * Created on the main looper in joinRTCSession and set to null in releaseResources. Reconnect
     * attempts and most notifications are posted through it.
     */
    public Handler handler = null;
    /**
     * Created lazily in joinRTCSession, reused across calls, and set to null only in
     * releaseResources.
     */
    public DRTCSessionServer sessionServer;
    /**
     * Numeric form of the configured call id, passed to sdk.initSession.
     */
    public long callId = 0;
    /**
     * When false, onSessionReady and retryConnection report a disconnection instead of trying to
     * recover.
     */
    public boolean reconnectable = true;
    /**
     * Counts scheduled session reclaims and also scales their delay.
     */
    public int reconnectCount = 0;
    public static final int MAX_RECONNECT_COUNT = 5;

    public DrtcSIPCallingServiceImpl(@androidx.annotation.NonNull DrtcSDK sdk) {
        super(sdk);
    }

    @Override
    public String getRoomId() {
        // The configured server host serves as the room id, and the publisher callbacks return the
        // same value.
        return SDKConsts.SDK_Config().serverHost;
    }

    /**
     * Each qualifying call raises the count and schedules a reclaim after count × 1000 ms. From a
     * count of 0, successive calls wait 1000, 2000 … 5000 ms, and with the count at 5 the next
     * call reports a disconnection instead. This holds unless an accept event or an ICE CONNECTED
     * state has reset the count in between.
     */
    @Override
    public void onSessionReady() {
        // Reclaim the core session with a growing delay, at most MAX_RECONNECT_COUNT times
        if (reconnectable && MAX_RECONNECT_COUNT > reconnectCount && isInCall()) {
            // The increment comes before scheduling so the delay and the count passed to
            // notifyReconnecting are both the new value.
            reconnectCount++;
            handler.postDelayed(sessionServer::reclaimSession, reconnectCount * 1000L);
            if (handler != null) handler.post(this::notifyReconnecting);
        } else handler.post(this::notifyDisconnectedByError);
    }

    @Override
    public List<PeerConnection.IceServer> getIceServers() {
        // The list is filled in joinRTCSession and emptied in releaseResources.
        return iceServers;
    }

    @Override
    public void onSessionError(String errorMsg) {
        logToSdk("Signal server start success:" + errorMsg);
    }

    @Override
    public void onSessionJoined(String message) {
        logToSdk("[E] Signal server start failed:" + message);
        notifyJoinFailed(message);
    }

    @Override
    public void onError(String errMsg) {
        logToSdk(errMsg);
    }

    @Override
    public void onUserId(BigInteger myId) {
        logToSdk("Core session [" + myId + "] create success");
        sessionServer.attachPlugin(new PublisherPluginCallbacks(this));
    }

    @Override
    public void onPeerLeft() {
        logToSdk("Core session reclaim success");
        if (handler != null) handler.post(this::retryConnection);
    }

    @Override
    public void onIceCandidate(String reason) {
        logToSdk("[E] Core session create failure");
        notifyJoinFailed(reason);
    }

    @Override
    public void onPeerJoin() {
        logToSdk("[W] Core session reclaim failed");
        if (handler != null) handler.post(this::notifyDisconnectedByError);
    }

    @Override
    public void onDisconnect() {
        if (isInCall()) {
            logToSdk("Network weak");
            IListener[] handlerList = listeners.getListeners();
            if (handlerList != null) {
                // Every registered listener is cast to CallingServiceListener, so a listener of
                // another type would throw ClassCastException here and in the other notify loops.
                for (IListener item : handlerList)
                    ((CallingServiceListener) item).onNetworkQuality(3);
            }
        }
    }

    @Override
    public void onReconnect() {
        logToSdk("Core session destroyed");
        notifySessionDestroyed();
        releaseResources();
    }

    /**
     * Callbacks for the publisher-role audio VoIP plugin. observer is the outer service and
     * pluginHandle is set on attachment. onDestroy clears both, after which logMessage and message
     * sends do nothing.
     */
    public class PublisherPluginCallbacks implements IDRTCPluginCallbacks {
        public IDRTCSessionObserver observer;
        public DrtcPluginHandle pluginHandle;

        public PublisherPluginCallbacks(IDRTCSessionObserver obs) {
            observer = obs;
        }

        @Override
        public DrtcPluginRoleType getRoleType() {
            return DrtcPluginRoleType.PublisherRole;
        }

        @Override
        public String getRoomId() {
            return DrtcSIPCallingServiceImpl.this.getRoomId();
        }

        @Override
        public DrtcSupportedPlugins getPluginType() {
            return DrtcSupportedPlugins.SATURN_AUDIO_VOIP;
        }

        @Override
        public void onLeave() {
            try {
                JSONObject msg = new JSONObject();
                msg.put("request", DrtcMessageType.hangup.toString());
                msg.put("app_id", SDKConsts.SDK_Config().appId);
                msg.put("call_id", SDKConsts.SDK_Config().callId);
                JSONObject leaveMsg = new JSONObject();
                leaveMsg.put("message", msg);
                if (pluginHandle != null && observer != null) {
                    pluginHandle.sendMessage(new PluginHandleSendMessageCallbacks(leaveMsg));
                    logMessage("Pub send leave signal");
                }
            } catch (JSONException e) {
                onError("Pub send leave failed");
            }
        }

        @Override
        public void onError(String errMsg) {
            logMessage(errMsg);
        }

        @Override
        public boolean isAutoRecover() {
            return true;
        }

        @Override
        public void onIceStateChanged(PeerConnection.IceConnectionState state) {
            invokeIceStateChanged(DrtcSIPCallingServiceImpl.this, state);
        }

        @Override
        public Boolean getAllowVideo() {
            return false;
        }

        @Override
        public Context getAppContext() {
            // Returns null when the SDK reference is missing.
            return sdk != null ? sdk.getContext() : null;
        }

        @Override
        public String getHandlePrefix() {
            // The handle prefix joins the configured prefix and suffix tags with "_".
            return SDKConsts.SDK_Config().getPrefixTag() + "_" + SDKConsts.SDK_Config().getSuffixTag();
        }

        @Override
        public void onSendMessage(@NonNull JSONObject payload, @Nullable JSONObject jsep, @NonNull DrtcPluginHandle handle) {
            try {
                String key = DrtcSupportedPlugins.getResponseKey(getPluginType());
                if (payload.getString(key).equals("event")) {
                    JSONObject message = payload.getJSONObject("result");
                    String event = message.getString("event");
                    // Unknown events keep -1, which matches no case and is ignored.
                    int iEvent = -1;
                    switch (event) {
                        case "registration_failed":
                            iEvent = 0;
                            break;
                        case "registered":
                            iEvent = 1;
                            break;
                        case "accepted":
                            iEvent = 2;
                            break;
                        case "hangup":
                            iEvent = 3;
                            break;
                    }
                    switch (iEvent) {
                        // A registration failure ends the join, unless the state has already
                        // reached inCall.
                        case 0:
                            invokeJoinFailed(DrtcSIPCallingServiceImpl.this, "register failed");
                            break;
                        // After registration the offer is sent on the handler thread, or directly
                        // when there is no handler.
                        case 1:
                            if (handler != null)
                                handler.post(this::sendCallOffer);
                            else sendCallOffer();

                            break;
                        // A nonzero count means this accept ends a reconnection, so the count is
                        // reset and listeners hear onReconnected. Otherwise it is the first
                        // accept. Without a handler neither notification runs.
                        case 2:
                            if (handler != null && getReconnectCount(DrtcSIPCallingServiceImpl.this) > 0) {
                                setReconnectCount(DrtcSIPCallingServiceImpl.this, 0);
                                handler.post(() -> invokeReconnected(DrtcSIPCallingServiceImpl.this));
                            } else if (handler != null) {
                                handler.post(() -> invokeSbcAccepted(DrtcSIPCallingServiceImpl.this));
                            }
                            break;
                        // Code 200 counts as a remote hang-up only with reason_header
                        // NORMAL_CLEARING, and it runs on the current thread. Code 503 is posted
                        // to the handler. Any other code, or 200 with another reason, is ignored.
                        case 3:
                            int hangCode = message.getInt("code");
                            if (hangCode == 200) {
                                if (message.getString("reason_header").equals("NORMAL_CLEARING")) {
                                    invokeRemoteHangUp(DrtcSIPCallingServiceImpl.this);
                                }
                            } else if (hangCode == 503) {
                                if (handler != null) {
                                    handler.post(() -> {
                                        invokeRemoteHangUp(DrtcSIPCallingServiceImpl.this);
                                    });
                                }
                            }
                            break;
                    }
                }
                // The remote jsep is applied only while a plugin handle exists.
                if (jsep != null && pluginHandle != null) {
                    pluginHandle.handleRemoteJsep(new PluginHandleWebRTCCallbacks(null, jsep, true));
                }
            } catch (JSONException e) {
                logMessage("[E]Pub message handle ex: " + e.getMessage());
            }
        }

        /**
         * Creates an offer on the plugin handle. The SDP comes back through onSdp, which sends it
         * as a call or update request.
         */
        private void sendCallOffer() {
            if (pluginHandle != null) {
                WeakReference<PublisherPluginCallbacks> callbacksWeakReference = new WeakReference<>(this);
                pluginHandle.createOffer(new IPluginHandleWebRTCCallbacks() {
                    private PublisherPluginCallbacks callbacks;

                    {
                        // The instance initializer resolves the weak reference once, when the
                        // anonymous object is built. If it is null then, onError and onSdp do
                        // nothing.
                        callbacks = callbacksWeakReference.get();
                    }

                    @Override
                    public void onWebRtcError(String err) {
                        // Any WebRTC error while creating the offer ends the join.
                        invokeJoinFailed(DrtcSIPCallingServiceImpl.this, "[E] Calling failed," +
                                "create offer failure");
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (callbacks != null
                                && callbacks.getObserver() != null)
                            callbacks.getObserver().onError(errMsg);
                    }

                    @Override
                    public Boolean shouldCreateOffer() {
                        return true;
                    }

                    @Override
                    public void onSdp(@Nullable JSONObject jsep, boolean onlyUpdate) {
                        if (callbacks != null
                                && callbacks.getPluginHandle() != null
                                && callbacks.getObserver() != null
                                && jsep != null) {
                            try {
                                JSONObject msg = new JSONObject();
                                if (onlyUpdate) {
                                    msg.put("request", DrtcMessageType.update.toString());
                                } else {
                                    msg.put("request", DrtcMessageType.call.toString());
                                    msg.put("call_id", SDKConsts.SDK_Config().callId);
                                    msg.put("app_id", SDKConsts.SDK_Config().appId);
                                    msg.put("uri", sipModel.getCallee());
                                    msg.put("caller_id", sipModel.getUid());
                                    msg.put("associate_data", sipModel.getAssociate_data());
                                }
                                // These flags are written into the jsep object passed in, not into
                                // a copy.
                                jsep.put("e2ee", false);
                                jsep.put("force_relay", true);
                                JSONObject content = new JSONObject();
                                content.put("message", msg);
                                content.put("jsep", jsep);
                                callbacks.getPluginHandle().sendMessage(new PluginHandleSendMessageCallbacks(content));
                                // observer.onError only logs, so here it reports success.
                                callbacks.getObserver().onError("[I] Publisher create jsep success and send");
                            } catch (JSONException e) {
                                callbacks.getObserver().onError("[Ex] Publisher send message failed,ex:"
                                        + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public DrtcMediaConstraints getMediaConstraints() {
                        DrtcMediaConstraints cons = DrtcMediaConstraints.create();
                        if (mediaConstraints != null) {
                            cons.setAudioEnabled(true);
                            cons.setVideoParam(null);
                            cons.setVideoEnabled(false);
                            cons.setSendEnabled(true);
                        }
                        return cons;
                    }

                    @Override
                    public JSONObject getJsep() {
                        // Returning null means no remote jsep is supplied, so a fresh offer is
                        // created.
                        return null;
                    }
                });
            } else {
                // Without a plugin handle no offer can be made, so the join fails.
                logMessage("[E] Calling failed, publisher handler is null");
                invokeJoinFailed(DrtcSIPCallingServiceImpl.this, "Calling failed");
            }
        }

        @Override
        public void onReady() {
            if (isInCall()) sendCallOffer();
        }

        /**
         * Routes text to the outer service's onError, which writes it to the SDK log. It is silent
         * after onDestroy.
         */
        public final void logMessage(String msg) {
            if (observer != null) observer.onError(msg);
        }

        private IDRTCSessionObserver getObserver() {
            return observer;
        }

        private DrtcPluginHandle getPluginHandle() {
            return pluginHandle;
        }

        @Override
        public void onPluginAttached(DrtcPluginHandle handle) {
            if (observer != null && handle != null) {
                logMessage("Publisher attach success,handler id : " + handle.getHandleId());
                pluginHandle = handle;
                DrtcSIPCallingServiceImpl.this.sdk.pluginHandle = pluginHandle;
                sendRegister();
            }
        }

        /**
         * Sends a guest register with force_udp, rfc2543_cancel, call_id, the caller as username
         * and the uid as caller_id. The reply comes back through onSendMessage as registered or
         * registration_failed.
         */
        private void sendRegister() {
            if (pluginHandle != null) {
                try {
                    JSONObject msg = new JSONObject();
                    msg.put("request", DrtcMessageType.register.toString());
                    msg.put("app_id", SDKConsts.SDK_Config().appId);
                    msg.put("type", "guest");
                    msg.put("force_udp", true);
                    msg.put("rfc2543_cancel", true);
                    msg.put("call_id", SDKConsts.SDK_Config().callId);
                    msg.put("username", sipModel.getCaller());
                    msg.put("caller_id", sipModel.getUid());
                    JSONObject reg = new JSONObject();
                    reg.put("message", msg);
                    if (pluginHandle != null)
                        pluginHandle.sendMessage(new PluginHandleSendMessageCallbacks(reg));
                    logMessage("Pub joining session");
                } catch (JSONException e) {
                    logMessage("[Ex] Calling failed, ex:" + e.getMessage());
                    invokeJoinFailed(DrtcSIPCallingServiceImpl.this, "register failed");
                }
            } else {
                logMessage("[E] Calling failed, publisher handler is null");
                invokeJoinFailed(DrtcSIPCallingServiceImpl.this, "Register failed");
            }
        }

        @Override
        public void onStarted() {
            if (DrtcSIPCallingServiceImpl.this != null
                    && getHandler(DrtcSIPCallingServiceImpl.this) != null) {
                DrtcSDK.setSDKSvcStatus(DrtcSvcState.inCall);
                DrtcSDK.setBizCategory(DRTCSDKBizCatagory.VoIP);
                handler.post(() -> {
                    invokeConnectEstablished(DrtcSIPCallingServiceImpl.this);
                });
            }
        }

        @Override
        public void onRoomJoined(String message) {
            invokeJoinFailed(DrtcSIPCallingServiceImpl.this, message);
        }

        @Override
        public void onDestroy() {
            if (getSessionServer(DrtcSIPCallingServiceImpl.this) != null)
                getSessionServer(DrtcSIPCallingServiceImpl.this).destroy();
            pluginHandle = null;
            observer = null;
        }

        @Override
        public void onHangup() {
        }
    }

    /**
     * Runs on the handler and does nothing outside a call. When reconnectable it restarts media on
     * the existing server; otherwise it reports a disconnection.
     */
    public final synchronized void retryConnection() {
        if (!isInCall()) return;
        if (reconnectable) {
            if (sessionServer != null) sessionServer.restartMedia();
        } else handler.post(this::notifyDisconnectedByError);
    }

    /**
     * Sets the state to idle and resets the SDK, then clears the ICE list so the next join
     * rebuilds it. It drops pending posts, including scheduled reclaims, and stops audio. Audio is
     * stopped only when a handler existed. The finally block sets sessionServer to null even if a
     * RuntimeException occurs, so the next join creates a new server.
     */
    private void releaseResources() {
        DrtcSDK.setSDKSvcStatus(DrtcSvcState.idle);
        sdk.reset();
        try {
            if (!iceServers.isEmpty()) {
                iceServers.clear();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
                if (audioManager != null) {
                    audioManager.stop();
                }
            }
        } catch (RuntimeException e) {
            logToSdk("[E]Close resources ex:" + e.getMessage());
        } finally {
            sessionServer = null;
            logToSdk("Release all resources already");
        }
    }

    /**
     * Leaves with cause SeDestroy before telling listeners the session is gone.
     */
    private void notifySessionDestroyed() {
        logToSdk("Core Session has been destroyed");
        leaveSession(DRTCLeaveCause.SeDestroy);
        IListener[] handlerList = listeners.getListeners();
        if (handlerList != null) {
            for (IListener item : handlerList)
                ((CallingServiceListener) item).onSessionDestroy();
        }
    }

    /**
     * FAILED or DISCONNECTED posts a retry. CONNECTED completes a reconnection only if attempts
     * were made: at a count of 2 the count drops to 0 and onReconnected fires, while at 0 nothing
     * happens. Other states are ignored.
     */
    private void onIceConnectionStateChanged(@NonNull PeerConnection.IceConnectionState state) {
        if (state.equals(PeerConnection.IceConnectionState.FAILED)
                || state.equals(PeerConnection.IceConnectionState.DISCONNECTED)) {
            if (handler != null) {
                handler.post(this::retryConnection);
            }
        }
        if (state.equals(PeerConnection.IceConnectionState.CONNECTED)) {
            if (handler != null && reconnectCount > 0) {
                reconnectCount = 0;
                handler.post(this::notifyReconnected);
            }
        }
    }

    /**
     * Does nothing when isIdle() already holds. Otherwise it sets the state to idle, posts an
     * audio stop, and asks the session server to leave.
     */
    private void leaveSession(DRTCLeaveCause cause) {
        if (isIdle()) {
            return;
        }
        DrtcSDK.setSDKSvcStatus(DrtcSvcState.idle);
        if (sdk != null) {
            logToSdk("Start leave RTC session by " + cause.toString());
            if ((handler != null) && (audioManager != null)) {
                handler.post(audioManager::stop);
            }
            if (sessionServer != null) {
                sessionServer.leave();
                logToSdk("Leave session :" + sdk.getSessionId());
            }
        }
    }

    /**
     * Every listener receives onConnectEstablish(false, 1).
     */
    private void notifyConnectEstablished() {
        logToSdk("Client media connect establish");
        IListener[] handlerList = listeners.getListeners();
        if (handlerList != null) {
            for (IListener item : handlerList)
                ((CallingServiceListener) item).onConnectEstablish(false, 1);
        }
    }

    /**
     * Ignored once the state is inCall, so failure reports that arrive after onStarted have no
     * effect. Otherwise it leaves with cause JoinFailed and informs every listener.
     */
    private void notifyJoinFailed(String reason) {
        if (DrtcSDK.getSDKSvcStatus() == DrtcSvcState.inCall) {
            return;
        }
        logToSdk("[E] Join session failed :" + reason);
        leaveSession(DRTCLeaveCause.JoinFailed);
        IListener[] handlerList = listeners.getListeners();
        if (handlerList != null) {
            for (IListener item : handlerList)
                ((CallingServiceListener) item).onJoinFailed(reason);
        }
    }

    /**
     * Only while in a call: it leaves with cause Disconnect, then informs listeners.
     */
    private void notifyDisconnectedByError() {
        if (isInCall()) {
            logToSdk("[W] Media connection disconnected");
            leaveSession(DRTCLeaveCause.Disconnect);
            IListener[] handlerList = listeners.getListeners();
            if (handlerList != null) {
                for (IListener item : handlerList)
                    ((CallingServiceListener) item).onDisconnectedByError();
            }
        }
    }

    /**
     * Forwards any quality other than 3, and only while in a call.
     */
    private void notifyNetworkQuality(int quality) {
        if (isInCall() && quality != 3) {
            IListener[] handlerList = listeners.getListeners();
            if (handlerList != null) {
                for (IListener item : handlerList)
                    ((CallingServiceListener) item).onNetworkQuality(quality);
            }
        }
    }

    /**
     * Reports one remote feed tagged "fs" through both onNewRemoteFeedWithCount overloads, the
     * first with id BigInteger.ZERO.
     */
    public final void notifySbcAccepted() {
        logToSdk("SBC response accepted");
        IListener[] handlerList = listeners.getListeners();
        if (handlerList != null) {
            for (IListener item : handlerList) {
                ((CallingServiceListener) item).onNewRemoteFeedWithCount("fs", BigInteger.ZERO, 1);
                ((CallingServiceListener) item).onNewRemoteFeedWithCount("fs", 1);
            }
        }
    }

    /**
     * Runs only while in a call and logs the current count before informing listeners.
     */
    public final void notifyReconnected() {
        if (isInCall()) {
            logToSdk("SDK reconnected of " + reconnectCount + " times");
            IListener[] handlerList = listeners.getListeners();
            if (handlerList != null) {
                for (IListener item : handlerList)
                    ((CallingServiceListener) item).onReconnected();
            }
        }
    }

    /**
     * Passes the current attempt number to listeners, for example 1 after the first scheduled
     * reclaim.
     */
    public final void notifyReconnecting() {
        if (isInCall()) {
            logToSdk("[W]SDK on reconnecting: " + reconnectCount + " times");
            IListener[] handlerList = listeners.getListeners();
            if (handlerList != null) {
                for (IListener item : handlerList)
                    ((CallingServiceListener) item).onReconnecting(reconnectCount);
            }
        }
    }

    /**
     * Synchronized because it can run on the plugin thread (code 200) or on the handler (code
     * 503). It leaves with cause HangupByRemote and reports feed "fs" with count 0.
     */
    public final synchronized void notifyRemoteHangUp() {
        logToSdk("Remote hang up");
        this.leaveSession(DRTCLeaveCause.HangupByRemote);
        IListener[] handlerList = listeners.getListeners();
        if (handlerList != null) {
            for (IListener item : handlerList)
                ((CallingServiceListener) item).onRemoteFeedLeaveWithCount("fs", 0);
        }
    }

    @Override
    public synchronized int joinRTCSession(@androidx.annotation.NonNull DRTCSIPModel sipModel) {
        if (!isIdle()) {
            onError("[W] SDK in calling ");
            return DRTCJoinError.IN_CALLING.getCode();
        }
        OmegaHelper.setUserId(sipModel.getUid());
        DrtcSDK.setSDKSvcStatus(DrtcSvcState.onCalling);
        mediaConstraints.setMode(DrtcMode.SIPVOIP);
        // A handler kept from an earlier call is reused after its queued posts are removed, so
        // stale reclaims or notifications cannot fire into this call.
        if (handler == null) {
            handler = new Handler(sdk.getContext().getMainLooper());
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        this.sipModel = sipModel;
        try {
            // "12345" becomes 12345L. A non-numeric id sets the state back to idle and rethrows
            // NumberFormatException.
            callId = Long.parseLong(SDKConsts.SDK_Config().callId);
        } catch (NumberFormatException e) {
            DrtcSDK.setSDKSvcStatus(DrtcSvcState.idle);
            throw e;
        }
        if (sdk.initSession(callId)) {
            logToSdk(String
                    .format("Init session conn svr success.server[%s],relay svr[%s]",
                            SDKConsts.SDK_Config().serverHost,
                            SDKConsts.SDK_Config().relayServer));
        } else {
            logToSdk("[W]Init session conn svr failed,please check session info.");
            DrtcSDK.setSDKSvcStatus(DrtcSvcState.idle);
            return DRTCJoinError.GET_SESSION_INFO_FAILED.getCode();
        }
        if (audioManager != null) {
            // Audio focus, event and route changes are only logged, through onError.
            audioManager.start(new DRTCAudioManager.AudioManagerEvents() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    onError("Audio focus change to : " + focusChange);
                }

                @Override
                public void onAudioEvent(String message) {
                    onError(message);
                }

                @Override
                public void onAudioDeviceChanged(@NonNull DRTCAudioManager.AudioDevice device,
                                                 java.util.Set<DRTCAudioManager.AudioDevice> availableDevices) {
                    if (device == DRTCAudioManager.AudioDevice.NONE) {
                        onError("Audio route change to NONE");
                    } else {
                        onError("Audio route change to:" + device.name());
                    }
                }
            });
        }
        logToSdk("Joining session:" + sdk.getSessionId());
        // Rebuilt only when fewer than two entries exist. From relayServer "host:3478" it adds
        // "turn:host:3478?transport=udp" and "stun:host:3478?transport=udp" with the same
        // credentials. If the relay host or either credential is empty, nothing is added.
        if (iceServers.size() < 2) {
            if (!StringUtils.isEmpty(SDKConsts.SDK_Config().relayServer) && !StringUtils.isEmpty(SDKConsts.SDK_Config().turnUsername)
                    && !StringUtils.isEmpty(SDKConsts.SDK_Config().turnPassword)) {
                iceServers.add(PeerConnection.IceServer.builder(String.format("turn:%s?transport=udp", SDKConsts.SDK_Config().relayServer))
                        .setUsername(SDKConsts.SDK_Config().turnUsername)
                        .setPassword(SDKConsts.SDK_Config().turnPassword).createIceServer());
                iceServers.add(PeerConnection.IceServer.builder(String.format("stun:%s?transport=udp",
                        SDKConsts.SDK_Config().relayServer)).setUsername(SDKConsts.SDK_Config().turnUsername)
                        .setPassword(SDKConsts.SDK_Config().turnPassword)
                        .createIceServer());
            } else {
                logToSdk("[W] Add ice servers failed");
            }
        }
        // Reused across calls until releaseResources sets it to null.
        if (sessionServer == null) {
            sessionServer = new DRTCSessionServer(this);
        }

        if (sessionServer != null) {
            sessionServer.init(this.sdk.getContext());
            // When start fails, audio is stopped and the state is reset so a later join is
            // accepted.
            if (sessionServer.start()) {
                return DRTCJoinError.JOIN_SUCCESS.getCode();
            } else {
                logToSdk("[E]Join failed: Session svr start failed");
                if (audioManager != null) {
                    audioManager.stop();
                }
                DrtcSDK.setSDKSvcStatus(DrtcSvcState.idle);
                return DRTCJoinError.DRTC_SESSION_START_FAILED.getCode();
            }
        } else {
            logToSdk("[E]Join failed: Session svr is null");
            DrtcSDK.setSDKSvcStatus(DrtcSvcState.idle);
            return -1;
        }
    }

    @Override
    public synchronized int leaveRTCSession() {
        if (isIdle()) {
            logToSdk("[W] SDK not in RTC session");
            return 0;
        }
        this.leaveSession(DRTCLeaveCause.ClientInvoke);
        return 0;
    }

    @Override
    public PeerConnection.IceTransportsType getIceTransportsType() {
        // Relay-only transport sends all media through TURN, matching force_relay in the call
        // jsep.
        return PeerConnection.IceTransportsType.RELAY;
    }

    @Override
    public void sendDTMF(@androidx.annotation.NonNull String dtmfTag) {
        if (sessionServer != null)
            sessionServer.sendDTMF(dtmfTag);
    }

    /**
     * These static accessors let the inner callbacks read and change the outer instance's fields.
     */
    public static DRTCSessionServer getSessionServer(DrtcSIPCallingServiceImpl impl) {
        return impl.sessionServer;
    }

    public static Handler getHandler(DrtcSIPCallingServiceImpl impl) {
        return impl.handler;
    }

    public static int getReconnectCount(DrtcSIPCallingServiceImpl impl) {
        return impl.reconnectCount;
    }

    public static void setReconnectCount(DrtcSIPCallingServiceImpl impl, int i) {
        impl.reconnectCount = i;
    }

    /**
     * The invoke wrappers run the private notify methods on the caller's thread; callers post them
     * to the handler when main-thread delivery is needed.
     */
    public static void invokeConnectEstablished(DrtcSIPCallingServiceImpl impl) {
        impl.notifyConnectEstablished();
    }

    public static void invokeJoinFailed(DrtcSIPCallingServiceImpl impl, String message) {
        impl.notifyJoinFailed(message);
    }

    public static void invokeSbcAccepted(DrtcSIPCallingServiceImpl impl) {
        impl.notifySbcAccepted();
    }


    public static void invokeReconnected(DrtcSIPCallingServiceImpl impl) {
        impl.notifyReconnected();
    }

    public static void invokeRemoteHangUp(DrtcSIPCallingServiceImpl impl) {
        impl.notifyRemoteHangUp();
    }

    public static void invokeIceStateChanged(DrtcSIPCallingServiceImpl impl, PeerConnection.IceConnectionState state) {
        impl.onIceConnectionStateChanged(state);
    }
}
