/*
 * Dispatches calls from Hummer JavaScript to an HMXIDrtcService by method name, turning each
 * loosely typed argument array into the typed parameters the service expects. createInstance makes
 * one service per JS object. invoke maps each name either to a direct service call or to a setOnX
 * case that stores a JSCallback in the service's public field, which the service's listeners read
 * when events later arrive. Missing or null arguments fall back to defaults instead of failing,
 * and methods without a result return null to the script.
 */
package com.didi.hummerx2.internal.drtc;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXIDrtcService$$Invoker extends BaseInvoker<HMXIDrtcService> {
    @Override // com.didi.hummer.render.component.view.BaseInvoker
    public String getName() {
        return "HMXIDrtcService";
    }

    @Override // com.didi.hummer.render.component.view.BaseInvoker
    public HMXIDrtcService createInstance(JSValue value, Object[] args) {
        return new HMXIDrtcService();
    }

    @Override // com.didi.hummer.render.component.view.BaseInvoker
    public Object invoke(HMXIDrtcService service, String methodName, Object[] args) {
        // Names that match no case fall through to default and return null, so an unknown method
        // name from script does nothing rather than raising.
        switch (methodName) {
            case "leaveRTCSession":
                leaveRTCSession(service, args);
                return null;
            case "getTraceId":
                return service.getTraceId();
            case "onUsing":
                return Boolean.valueOf(service.onUsing());
            case "initializeSDK":
                // The null check keeps a JS null as Java null, since String.valueOf alone would
                // turn it into the text "null"; a non-string such as 42 becomes "42".
                service.initializeSDK(args.length > 0 ? args[0] != null ? String.valueOf(args[0]) : null : null);
                return null;
            case "setOnUserAnswer":
                // Each setOnX case overwrites the service field, so passing null or no argument
                // clears the handler and the matching event is then dropped.
                service.onUserAnswer = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "isInitialized":
                return Boolean.valueOf(service.isInitialized());
            case "closeInComingCallFloatWindow":
                service.closeInComingCallFloatWindow();
                return null;
            case "setOnSessionDestroy":
                service.onSessionDestroy = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "muteAudio":
                // False unless a first argument is present and non-null; a present argument must
                // be a Boolean for the cast.
                service.muteAudio(args.length > 0 && args[0] != null && ((Boolean) args[0]).booleanValue());
                return null;
            case "releaseSDK":
                service.releaseSDK();
                return null;
            case "switchCamera":
                // Any JS number is truncated by intValue, so 1.9 selects camera 1; a missing or
                // null argument selects camera 0.
                service.switchCamera(args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0);
                return null;
            case "setOnJoinFailed":
                service.onJoinFailed = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnDisconnectedByError":
                service.onDisconnectedByError = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "enableSpeaker":
                service.enableSpeaker(args.length > 0 && args[0] != null && ((Boolean) args[0]).booleanValue());
                return null;
            case "setOnRemoteLeave":
                service.onRemoteLeave = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnSDKLogMessage":
                service.onSDKLogMessage = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "showInComingCallFloatWindow":
                showInComingCallFloatWindow(service, args);
                return null;
            case "setOnJoinSuccess":
                service.onJoinSuccess = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnCameraNoPermission":
                service.onCameraNoPermission = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnNetworkQuality":
                service.onNetworkQuality = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnRemoteJoined":
                service.onRemoteJoined = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnUserRejectAnswer":
                service.onUserRejectAnswer = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnUserHangUp":
                service.onUserHangUp = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "setOnSDKInitializeResult":
                service.onSDKInitializeResult = args.length > 0 ? (JSCallback) args[0] : null;
                return null;
            case "joinRTCSession":
                // Arguments are positional: session id, password, key, display name. The id is
                // read through longValue, so a JS double like 123.0 becomes 123L, and an absent id
                // becomes 0L.
                service.joinRTCSession(
                        args.length > 0 ? args[0] != null ? ((Number) args[0]).longValue() : 0L : 0L,
                        args.length > 1 ? args[1] != null ? String.valueOf(args[1]) : null : null,
                        args.length > 2 ? args[2] != null ? String.valueOf(args[2]) : null : null,
                        args.length > 3 ? args[3] != null ? String.valueOf(args[3]) : null : null);
                return null;
            default:
                return null;
        }
    }

    private void showInComingCallFloatWindow(HMXIDrtcService service, Object[] args) {
        // The Android Context comes from the invoker's Hummer context rather than from script; the
        // fourth argument, if given, must be a JSCallback and receives window state changes.
        service.showInComingCallFloatWindow(this.mHummerContext.getContext(),
                args.length > 0 ? args[0] != null ? String.valueOf(args[0]) : null : null,
                args.length > 1 ? args[1] != null ? String.valueOf(args[1]) : null : null,
                args.length > 2 ? args[2] != null ? String.valueOf(args[2]) : null : null,
                args.length > 3 ? (JSCallback) args[3] : null);
    }

    private void leaveRTCSession(HMXIDrtcService service, Object[] args) {
        // A missing or null session id is passed on as 0L.
        service.leaveRTCSession(args.length > 0 ? args[0] != null ? ((Number) args[0]).longValue() : 0L : 0L);
    }
}
