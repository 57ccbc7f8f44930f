/*
 * Exposes real-time call operations to Hummer JavaScript as the HMXIDrtcService component.
 * Construction registers three listener objects and a log writer with static setters. Events then
 * flow into the anonymous listeners, which look up the matching public JSCallback field and call
 * it with the event's arguments when it is set. The JsMethod wrappers forward script calls to
 * static DiDiRealTimeCallService methods with no extra checks. Because RTCLog holds a single
 * static writer, the instance created last receives all log messages.
 */
package com.didi.hummerx2.internal.drtc;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.utils.UIThreadUtil;

@Component("HMXIDrtcService")
public class HMXIDrtcService {

    /**
     * Script-assigned handlers, set through the invoker's setOnX cases. Any may be null, and each
     * listener below checks its field at event time, so a handler swapped later applies to the
     * next event.
     */
    @JsProperty("onSDKInitializeResult")
    public JSCallback onSDKInitializeResult;

    @JsProperty("onJoinSuccess")
    public JSCallback onJoinSuccess;

    @JsProperty("onDisconnectedByError")
    public JSCallback onDisconnectedByError;

    @JsProperty("onRemoteLeave")
    public JSCallback onRemoteLeave;

    @JsProperty("onRemoteJoined")
    public JSCallback onRemoteJoined;

    @JsProperty("onCameraNoPermission")
    public JSCallback onCameraNoPermission;

    @JsProperty("onJoinFailed")
    public JSCallback onJoinFailed;

    @JsProperty("onNetworkQuality")
    public JSCallback onNetworkQuality;

    @JsProperty("onSessionDestroy")
    public JSCallback onSessionDestroy;

    @JsProperty("onSDKLogMessage")
    public JSCallback onSDKLogMessage;

    @JsProperty("onUserAnswer")
    public JSCallback onUserAnswer;

    @JsProperty("onUserRejectAnswer")
    public JSCallback onUserRejectAnswer;

    @JsProperty("onUserHangUp")
    public JSCallback onUserHangUp;

    /**
     * Forwards the SDK initialize result as (tag, statusCode); a release event is only logged and
     * never reaches script directly.
     */
    private OnRTCInitializeListener onRTCInitializeListener = new OnRTCInitializeListener() {
        @Override
        public void onSDKInitializeResult(String tag, int statusCode) {
            ICallback callback = HMXIDrtcService.this.onSDKInitializeResult;
            if (callback != null) callback.call(tag, statusCode);
        }

        @Override
        public void onRTCReleased() {
            RTCLog.logInfo("onRTCReleased()");
        }
    };

    /**
     * Each event reads its field through the outer instance just before calling, copying it to a
     * local so the null check and the call see the same reference.
     */
    private OnRTCCallingListener onRTCCallingListener = new OnRTCCallingListener() {
        @Override
        public void onJoinSuccess(boolean isLocal, int statusCode) {
            ICallback callback = HMXIDrtcService.this.onJoinSuccess;
            if (callback != null) callback.call(isLocal, statusCode);
        }

        @Override
        public void onDisconnectedByError(String tag) {
            ICallback callback = HMXIDrtcService.this.onDisconnectedByError;
            if (callback != null) callback.call(tag);
        }

        @Override
        public void onRemoteLeave(String strUid, int statusCode) {
            ICallback callback = HMXIDrtcService.this.onRemoteLeave;
            if (callback != null) callback.call(strUid, statusCode);
        }

        @Override
        public void onRemoteJoined(String strUid, int statusCode) {
            ICallback callback = HMXIDrtcService.this.onRemoteJoined;
            if (callback != null) callback.call(strUid, statusCode);
        }

        @Override
        public void onCameraNoPermission() {
            ICallback callback = HMXIDrtcService.this.onCameraNoPermission;
            if (callback != null) callback.call();
        }

        @Override
        public void onJoinFailed(String tag) {
            ICallback callback = HMXIDrtcService.this.onJoinFailed;
            if (callback != null) callback.call(tag);
        }

        @Override
        public void onNetworkQuality(int quality) {
            ICallback callback = HMXIDrtcService.this.onNetworkQuality;
            if (callback != null) callback.call(quality);
        }

        @Override
        public void onSessionDestroy() {
            ICallback callback = HMXIDrtcService.this.onSessionDestroy;
            if (callback != null) callback.call();
        }
    };

    /**
     * Forwards the user's choice on the incoming-call window; all three events carry no arguments.
     */
    private OnRTCWindowCallback onRTCWindowCallback = new OnRTCWindowCallback() {
        @Override
        public void onUserAnswer() {
            ICallback callback = HMXIDrtcService.this.onUserAnswer;
            if (callback != null) callback.call();
        }

        @Override
        public void onUserRejectAnswer() {
            ICallback callback = HMXIDrtcService.this.onUserRejectAnswer;
            if (callback != null) callback.call();
        }

        @Override
        public void onUserHangUp() {
            ICallback callback = HMXIDrtcService.this.onUserHangUp;
            if (callback != null) callback.call();
        }
    };

    public HMXIDrtcService() {
        // Listeners are handed over before script can assign any handler field, so events
        // delivered at this point find null fields and are dropped.
        DiDiRealTimeCallService.setInitializeListener(onRTCInitializeListener);
        DiDiRealTimeCallService.setCallingListener(onRTCCallingListener);
        DiDiRealTimeCallService.setWindowCallback(onRTCWindowCallback);
        // The writer is static in RTCLog, so this replaces whatever writer an earlier instance
        // installed.
        RTCLog.setLogWriter(new RTCLog.LogWriter() {
            @Override
            public void write(final String message) {
                onLogMessage(message);
            }
        });
    }

    /**
     * Posts the message to the UI thread before calling the handler. The handler is read when the
     * runnable runs, so one cleared in between drops the message.
     */
    private void onLogMessage(final String message) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICallback callback = HMXIDrtcService.this.onSDKLogMessage;
                if (callback != null) callback.call(message);
            }
        });
    }

    @JsMethod("initializeSDK")
    public void initializeSDK(String password) {
        DiDiRealTimeCallService.setPassword(password);
    }

    @JsMethod("releaseSDK")
    public void releaseSDK() {
        DiDiRealTimeCallService.hangUp();
    }

    @JsMethod("isInitialized")
    public boolean isInitialized() {
        return DiDiRealTimeCallService.isSessionActive();
    }

    @JsMethod("getTraceId")
    public String getTraceId() {
        return DiDiRealTimeCallService.getSessionId();
    }

    @JsMethod("joinRTCSession")
    public void joinRTCSession(long sessionId, String password, String key, String displayName) {
        DiDiRealTimeCallService.joinSession(sessionId, password, key, displayName);
    }

    @JsMethod("leaveRTCSession")
    public void leaveRTCSession(long sessionId) {
        // Success only writes a trace line through RTCLog, which reaches script via
        // onSDKLogMessage when a writer and handler are set.
        DiDiRealTimeCallService.leaveSession(sessionId, new RTCCallback() {
            @Override
            public void onSuccess() {
                RTCLog.logTrace("leaveRTCSession() success");
            }
        });
    }

    @JsMethod("muteAudio")
    public void muteAudio(boolean mute) {
        DiDiRealTimeCallService.muteAudio(mute);
    }

    @JsMethod("enableSpeaker")
    public void enableSpeaker(boolean enable) {
        DiDiRealTimeCallService.enableSpeaker(enable);
    }

    @JsMethod("switchCamera")
    public void switchCamera(int cameraId) {
        DiDiRealTimeCallService.switchCamera(cameraId);
    }

    @JsMethod("onUsing")
    public boolean onUsing() {
        return DiDiRealTimeCallService.isMuted();
    }

    @JsMethod("showInComingCallFloatWindow")
    public void showInComingCallFloatWindow(Context context, String title, String leftText,
                                            String rightText, JSCallback callback) {
        // Wraps the script callback so the window's integer state changes reach it; a null
        // callback is allowed, and the wrapper then ignores changes.
        DiDiRealTimeCallService.showIncomingCallWindow(
                context, title, leftText, rightText, new JSRTCStateCallback(callback));
    }

    @JsMethod("closeInComingCallFloatWindow")
    public void closeInComingCallFloatWindow() {
        DiDiRealTimeCallService.closeIncomingCallWindow();
    }

    /**
     * Adapts RTCStateCallback to a JSCallback, passing each state integer unchanged; the callback
     * field is public and may be replaced or nulled after construction.
     */
    public static class JSRTCStateCallback implements RTCStateCallback {
        public JSCallback callback;

        public JSRTCStateCallback(JSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStateChanged(int state) {
            if (callback != null) {
                callback.call(state);
            }
        }
    }
}
