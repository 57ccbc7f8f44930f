package com.didichuxing.mlcp.drtc.sdk;

import android.content.Context;

import com.didichuxing.mlcp.drtc.core.DRTCSessionServer;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCPluginCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCSessionObserver;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IPluginHandleSendMessageCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IPluginHandleWebRTCCallbacks;
import com.didichuxing.mlcp.drtc.models.DrtcMediaConstraints;

import java.math.BigInteger;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * One plugin attached to a core session: its messages go through the session server, its
 * events come back to the plugin's callbacks, and its media runs over one WebRTC peer connection
 * (the local microphone's audio, ICE servers and transport policy from the session observer).
 * A renegotiation after the first offer is reported as an update (isSentAlready).
 */
public class DrtcPluginHandle {
    private final DRTCSessionServer server;
    private final IDRTCPluginCallbacks callbacks;
    private final BigInteger handleId;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private AudioSource audioSource;
    private boolean offerSent;

    public DrtcPluginHandle(DRTCSessionServer server, IDRTCPluginCallbacks callbacks, BigInteger handleId) {
        this.server = server;
        this.callbacks = callbacks;
        this.handleId = handleId;
    }

    public BigInteger getHandleId() {
        return handleId;
    }

    public IDRTCPluginCallbacks getCallbacks() {
        return callbacks;
    }

    public void sendMessage(IPluginHandleSendMessageCallbacks message) {
        server.sendPluginMessage(handleId, message);
    }

    /** A plugin event, with the remote jsep when it carries one. */
    public void onMessage(JSONObject data, JSONObject jsep) {
        callbacks.onSendMessage(data, jsep, this);
    }

    public void restartMedia() {
        callbacks.onReady();
    }

    public synchronized void createOffer(IPluginHandleWebRTCCallbacks webRTCCallbacks) {
        DrtcMediaConstraints constraints = webRTCCallbacks.getMediaConstraints();
        try {
            ensurePeerConnection(constraints);
        } catch (LinkageError | RuntimeException e) {
            // The device's WebRTC library is missing or failed to start.
            webRTCCallbacks.onWebRtcError("WebRTC unavailable: " + e.getMessage());
            return;
        }
        MediaConstraints sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                String.valueOf(constraints != null && constraints.isVideoEnabled())));
        if (offerSent) {
            sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        }
        PeerConnection pc = peerConnection;
        pc.createOffer(new SdpAdapter(webRTCCallbacks) {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                pc.setLocalDescription(new SdpAdapter(webRTCCallbacks) {
                    @Override
                    public void onSetSuccess() {
                        boolean update;
                        synchronized (DrtcPluginHandle.this) {
                            update = offerSent;
                            offerSent = true;
                        }
                        try {
                            webRTCCallbacks.onSdp(new JSONObject().put("type", sdp.type.canonicalForm())
                                    .put("sdp", sdp.description), update);
                        } catch (JSONException e) {
                            webRTCCallbacks.onWebRtcError(e.getMessage());
                        }
                    }
                }, sdp);
            }
        }, sdpConstraints);
    }

    /** Applies the remote side's answer (or offer) to the peer connection. */
    public synchronized void handleRemoteJsep(IPluginHandleWebRTCCallbacks webRTCCallbacks) {
        JSONObject jsep = webRTCCallbacks.getJsep();
        if (peerConnection == null || jsep == null) {
            webRTCCallbacks.onWebRtcError("No peer connection for the remote jsep");
            return;
        }
        SessionDescription remote = new SessionDescription(
                SessionDescription.Type.fromCanonicalForm(jsep.optString("type")), jsep.optString("sdp"));
        peerConnection.setRemoteDescription(new SdpAdapter(webRTCCallbacks), remote);
    }

    public synchronized void dispose() {
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
    }

    private void ensurePeerConnection(DrtcMediaConstraints constraints) {
        if (peerConnection != null) {
            return;
        }
        Context context = callbacks.getAppContext() != null ? callbacks.getAppContext() : server.getContext();
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions());
        factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        IDRTCSessionObserver observer = server.getObserver();
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(observer.getIceServers());
        config.iceTransportsType = observer.getIceTransportsType();
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        peerConnection = factory.createPeerConnection(config, new ConnectionObserver());
        if (peerConnection == null) {
            factory.dispose();
            factory = null;
            throw new IllegalStateException("peer connection not created");
        }
        if (constraints == null || (constraints.isAudioEnabled() && constraints.isSendEnabled())) {
            audioSource = factory.createAudioSource(new MediaConstraints());
            AudioTrack track = factory.createAudioTrack("drtc-audio-" + handleId, audioSource);
            peerConnection.addTrack(track, Collections.singletonList("drtc-stream-" + handleId));
        }
    }

    private class ConnectionObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            try {
                server.trickle(handleId, new JSONObject().put("candidate", candidate.sdp)
                        .put("sdpMid", candidate.sdpMid).put("sdpMLineIndex", candidate.sdpMLineIndex));
            } catch (JSONException ignored) {
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
            if (state == PeerConnection.IceGatheringState.COMPLETE) {
                server.trickle(handleId, null);
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            callbacks.onIceStateChanged(state);
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel channel) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }

    private static class SdpAdapter implements SdpObserver {
        private final IPluginHandleWebRTCCallbacks webRTCCallbacks;

        SdpAdapter(IPluginHandleWebRTCCallbacks webRTCCallbacks) {
            this.webRTCCallbacks = webRTCCallbacks;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            webRTCCallbacks.onWebRtcError(error);
        }

        @Override
        public void onSetFailure(String error) {
            webRTCCallbacks.onWebRtcError(error);
        }
    }
}
