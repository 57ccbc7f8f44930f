/*
 * Shared base for calling services. The constructor captures the SDK's audio manager, creates a
 * new media constraints object and a private listener list, and starts with an empty ICE server
 * list. The isIdle, isInCall and isOnDisconnect checks read a static status from DrtcSDK instead
 * of per-instance state, so every instance reports the same call state.
 */
package com.didichuxing.mlcp.drtc.sdk;

import androidx.annotation.NonNull;

import com.didichuxing.mlcp.drtc.enums.DrtcSvcState;
import com.didichuxing.mlcp.drtc.interfaces.CallingService;
import com.didichuxing.mlcp.drtc.interfaces.CallingServiceListener;
import com.didichuxing.mlcp.drtc.interfaces.ListenerList;
import com.didichuxing.mlcp.drtc.models.DrtcMediaConstraints;
import com.didichuxing.mlcp.drtc.utils.DRTCAudioManager;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.PeerConnection;

class BaseServiceImpl implements CallingService {

    public final DRTCAudioManager audioManager;
    public final DrtcMediaConstraints mediaConstraints;
    public final ListenerList listeners;

    public final DrtcSDK sdk;
    public final List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    /**
     * Copies the reference held in sdk.audioManager at construction time; if that SDK field is
     * reassigned later, this service does not see the change.
     */
    public BaseServiceImpl(@NonNull DrtcSDK sdk) {
        this.sdk = sdk;
        listeners = new ListenerList();
        audioManager = sdk.audioManager;
        mediaConstraints = DrtcMediaConstraints.create();
    }

    public boolean isIdle() {
        return DrtcSDK.getSDKSvcStatus() == DrtcSvcState.idle;
    }

    public boolean isInCall() {
        return DrtcSDK.getSDKSvcStatus() == DrtcSvcState.inCall;
    }

    public boolean isOnDisconnect(){
        return DrtcSDK.getSDKSvcStatus() == DrtcSvcState.onDisconnect;
    }

    public void logToSdk(String msg) {
        if (sdk != null) {
            this.sdk.logMessage(msg);
        }
    }
    //region CallingService impl

    @Override
    public void addListener(@NonNull CallingServiceListener listener) {
        if (listeners != null) {
            this.listeners.addListener(listener);
        }
    }

    @Override
    public void removeListener(@NonNull CallingServiceListener listener) {
        // Removal is skipped when the list holds no listeners.
        if (listeners != null && listeners.getListenerCount() > 0) {
            this.listeners.removeListener(listener);
        }
    }

    //endregion
}
