package com.privinex.chat;

import android.app.Activity;
import android.content.Intent;

import com.privinex.base.callback.CallBack;
import com.privinex.base.callback.ValueCallBack;
import com.superrtc.mediamanager.EMediaStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's video-call manager, over the call server and the native media
 * engine, neither of which can be had here. Every call step that needs them (initialize, publish,
 * subscribe, accept, hang up, leave, cancel, query) fails as a network error
 * (AccountManager.ERROR_NETWORK); no call ever gets an id. The views, options, listeners and
 * delegate handed in are kept; the camera and microphone controls have no engine to act on.
 */
public final class CallManager {
    private final List<CallListener> callListeners = new CopyOnWriteArrayList<>();
    private CallOptions callOptions;
    private CallListener delegate;
    private CallSurfaceView localSurfaceView;
    private String remoteConnectionId;
    private CallSurfaceView remoteSurfaceView;

    CallManager() {
    }

    private static void fail(CallBack callBack, String step) {
        if (callBack != null) {
            callBack.onError(AccountManager.ERROR_NETWORK, "no call server here: " + step);
        }
    }

    private static void fail(ValueCallBack<?> callBack, String step) {
        if (callBack != null) {
            callBack.onError(AccountManager.ERROR_NETWORK, "no call server here: " + step);
        }
    }

    /** The broadcast action of an incoming call. */
    public String getIncomingCallAction() {
        return "com.privinex.chat.action.INCOMING_CALL";
    }

    /** The ordered broadcast action of a call's result (extra "result": answered or not). */
    public String getCallResultAction() {
        return "com.privinex.chat.action.CALL_RESULT";
    }

    public void initialize(Activity activity, CallBack callBack) {
        fail(callBack, "initialize");
    }

    public void setCallOptions(CallOptions options) {
        callOptions = options;
    }

    public void publish(EMediaStream stream, StreamConfig config, CallBack callBack) {
        if (config != null) {
            localSurfaceView = config.getVideoView();
        }
        fail(callBack, "publish");
    }

    public void subscribe(EMediaStream stream, CallBack callBack) {
        fail(callBack, "subscribe");
    }

    public void acceptCall(String fromUser, CallBack callBack) {
        fail(callBack, "accept " + fromUser);
    }

    public void hangUp(CallBack callBack) {
        fail(callBack, "hang up");
    }

    public void leaveCall(ValueCallBack callBack) {
        fail(callBack, "leave");
    }

    public void cancelCall(ValueCallBack callBack) {
        fail(callBack, "cancel");
    }

    public void queryCallInfo(String connectionId, ValueCallBack callBack) {
        fail(callBack, "query " + connectionId);
    }

    public void queryVideoState(ValueCallBack callBack) {
        fail(callBack, "query video state");
    }

    public String getCallId() {
        return null;
    }

    public void setLocalSurfaceView(CallSurfaceView view) {
        localSurfaceView = view;
    }

    public void setRemoteSurfaceView(String connectionId, CallSurfaceView view) {
        remoteConnectionId = connectionId;
        remoteSurfaceView = view;
    }

    public void addCallListener(CallListener listener) {
        callListeners.add(listener);
    }

    public void setDelegate(CallListener delegate) {
        this.delegate = delegate;
    }

    public void stopVideo() {
    }

    public void resumeVideo() {
    }

    public void pauseVideo() {
    }

    public void muteMicrophone() {
    }

    public void stopPreview() {
    }

    /** Drops the views and delegate of the ended call. */
    public void release() {
        localSurfaceView = null;
        remoteConnectionId = null;
        remoteSurfaceView = null;
        delegate = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** What a call tells: the agent ending it, the streams, the engine's notices and status. */
    public interface CallListener extends CallSignalManager.SignalListener {
        void onRemoteEndCall(int errorCode, String errorMsg);

        void onStreamAdded(MediaStream stream);

        void onStreamRemoved(MediaStream stream);

        void onStreamUpdated(MediaStream stream);

        void onMediaNotice(MediaEvents.HMediaNotice notice, String noticeText, String attachObj, Object value);

        void onCallStatus(int errorCode);
    }
}
