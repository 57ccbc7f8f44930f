/*
 * Wraps a real-time audio and video calling SDK for one app context. It initializes and releases
 * the SDK, joins and leaves a call session, drives the mute, camera and speaker controls, and
 * forwards SDK events to four optional listener fields. A join goes through joinRTCSession: if the
 * app is in the background and an awake listener is set, the parameters are stored and a lifecycle
 * listener rejoins on the next activity resume; otherwise realJoinRTCSession2 expands the float
 * window, builds the local renderer and asks the calling service to join. The inCall flag, the two
 * containers and the two renderers are shared state that a join fills and that resetRenderers and
 * the failure, destroy and disconnect callbacks clear. Most SDK callbacks are posted to the UI
 * thread before they touch views or listeners.
 */
package com.didi.hummerx2.internal.drtc;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.internal.drtc.R;
import com.didi.hummerx.utils.livecycle.HummerXActivityManager;
import com.didi.hummerx.utils.livecycle.LifecycleListener;
import com.didi.hummerx.utils.livecycle.NoOpLifecycleListener;
import com.didi.hummerx2.internal.drtc.view.OnAnswerClickListener;
import com.didi.hummerx2.internal.drtc.view.RealTimeCallParams;
import com.didi.sdk.util.WindowUtil;
import com.didichuxing.mlcp.drtc.enums.DrtcCameraType;
import com.didichuxing.mlcp.drtc.enums.DrtcEnvType;
import com.didichuxing.mlcp.drtc.enums.DrtcMode;
import com.didichuxing.mlcp.drtc.interfaces.CallingService;
import com.didichuxing.mlcp.drtc.interfaces.CallingServiceListener;
import com.didichuxing.mlcp.drtc.interfaces.DrtcSDKInitializeListener;
import com.didichuxing.mlcp.drtc.sdk.DrtcSDK;

import java.math.BigInteger;

import org.webrtc.SurfaceViewRenderer;

public class RealTimeCallManager {

    /**
     * Integer camera codes taken by switchCamera; toCameraType maps only FRONT to the front
     * camera, so both BACK and AUTO end up as the back camera.
     */
    public static final int CAMERA_TYPE_FRONT = 1;
    public static final int CAMERA_TYPE_BACK = 2;
    public static final int CAMERA_TYPE_AUTO = 3;

    /**
     * onNetworkQuality compares against this value: only a quality equal to it turns the float
     * window's speaker indicator on.
     */
    public static final int NETWORK_QUALITY_GOOD = 1;
    /**
     * Border width in dp for the top renderer; createRenderer converts it to pixels against the
     * renderer's own context.
     */
    public static final float STROKE_WIDTH_DP = 2;

    public Context context;

    public DrtcSDK drtcSdk;

    /**
     * Returned by the SDK's initializeSDK call and null before it. It is passed to
     * initializeListener and used in log lines.
     */
    public String traceId;
    public OnRTCInitializeListener initializeListener;
    public OnRTCCallingListener callingListener;
    public OnRTCWindowCallback windowCallback;
    public OnRTCCallAwakeListener callAwakeListener;

    /**
     * True from the start of a join attempt until a release, a failed join, a destroyed session or
     * an error disconnect clears it. While it is true, a second join is refused and
     * closeInComingCallFloatWindow keeps the window open.
     */
    public boolean inCall = false;
    /**
     * Set when the user accepts while the app is in the background; the next activity resume
     * consumes it and reports the answer to windowCallback.
     */
    public boolean userAnswered = false;
    /**
     * Holds the join parameters deferred while the app was in the background. The lifecycle
     * listener rejoins with them on resume and then sets this field to null.
     */
    public RTCSessionParams sessionParams;

    public RealTimeCallManager(Context context) {
        this.context = context;
    }

    /**
     * 初始化RTC SDK
     *
     * @param drtcAppKey
     */
    public void initializeSdk(String drtcAppKey) {
        RTCLog.logTrace("initializeSDK() drtcAppKey = " + drtcAppKey);
        // getInstance may return null, in which case no SDK is held and most later operations only
        // log.
        drtcSdk = DrtcSDK.getInstance(drtcAppKey);
        if (drtcSdk != null) {
            // The trace id comes back at once, while the success or failure of initialization
            // arrives later through sdkInitializeListener.
            traceId = drtcSdk
                    .initializeSDK(context.getApplicationContext(),
                                   sdkInitializeListener,
                                   DrtcEnvType.ENV_PROD_CN);
        } else {
            RTCLog.logDebug("initializeSDK() drtcInstance = null.");
        }
    }

    /**
     * RTC是否启用成功了
     *
     * @return
     */
    public boolean isSdkInitialized() {
        if (drtcSdk != null) {
            return drtcSdk.isInitialized();
        }
        return false;
    }

    /**
     * 是否在用
     *
     * @return
     */
    public boolean isSdkOnUsing() {
        // Reads SDK-wide static state rather than this manager's drtcSdk, so it answers even
        // before initializeSdk has run.
        return DrtcSDK.SDKOnUsing();
    }

    /**
     * 释放RTC SDK
     */
    public void releaseSdk() {
        RTCLog.logTrace("releaseSDK()");
        if (drtcSdk != null) {
            // The session is left and the float window is released only when a call is active, and
            // both happen before the SDK itself is released.
            if (inCall) {
                DRTCFloatManager.getInstance().release();
                CallingService callingService = drtcSdk.getCallingService();
                if (callingService != null) {
                    callingService.leaveRTCSession();
                }
            }
            drtcSdk.releaseSDK();
        } else {
            RTCLog.logDebug("releaseSDK() drtcInstance = null.");
        }
        // Cleared even when no SDK was held, so a later join is not blocked by a stale flag.
        inCall = false;
    }

    /**
     * 开始RTC进程
     *
     * @param sessionId
     * @param password
     * @param destUKey
     * @param displayName
     */
    public void joinRTCSession(long sessionId, String password, String destUKey, String displayName) {
        boolean backgroundRunning = HummerXActivityManager.getInstance().isBackgroundRunning();
        // A background join is deferred instead of run: the lifecycle listener is registered so
        // that the next activity resume performs the join.
        if (backgroundRunning) {
            if (callAwakeListener != null) {
                HummerXActivityManager.getInstance().addLifecycleListener(lifecycleListener);
                sessionParams = new RTCSessionParams(sessionId, password, destUKey, displayName);
                // The stored parameters are handed to the awake listener. They stay in the field
                // until a resume consumes them.
                callAwakeListener.a(sessionParams);
                RTCLog.logTrace("joinRTCSession() onRTCCallAwake() sessionParams=" + sessionParams);
            } else {
                if (callingListener != null) {
                    // Without an awake listener, a background join is reported as failed with a
                    // fixed reason and never reaches the SDK.
                    callingListener.onJoinFailed("app isBackgroundRunning");
                }
            }
            return;
        }
        realJoinRTCSession2(sessionId, password, destUKey, displayName);
    }

    /**
     * Performs the actual join and skips the background check, so callers must already be in the
     * foreground.
     */
    public void realJoinRTCSession2(long sessionId, String password, String destUKey, String displayName) {
        RTCLog.logTrace("realJoinRTCSession() sessionId=" + sessionId + ",traceId=" + traceId + ",password=***" + ",uKey="
                + destUKey
                + ",displayName=" + displayName);
        // Guards against a second join while a call is active; inCall is cleared only by
        // releaseSdk, onJoinFailed, onSessionDestroy, onDisconnectedByError and a join that finds
        // no calling service.
        if (inCall) {
            RTCLog.logDebug("realJoinRTCSession() error state isCalling  sessionId=" + sessionId);
            return;
        }
        if (drtcSdk != null) {
            CallingService callingService = drtcSdk.getCallingService();
            // The window is expanded before its containers are read, so the renderers attach to
            // the full-size layout.
            DRTCFloatManager.getInstance().expand();// 确保不小窗口化

            localContainer = DRTCFloatManager.getInstance().getVideoContainer();
            remoteContainer = DRTCFloatManager.getInstance().getMainVideoContainer();

            // The local renderer is built only if none exists. After resetRenderers it is null, so
            // each new call builds a fresh one inside the current container.
            ensureLocalRenderer(localContainer.getContext(), localContainer, true);

            // Set before the calling service is checked, and rolled back in the else branch. When
            // drtcSdk is null the flag is never set.
            inCall = true;

            if (callingService != null) {
                // The listener is registered before the join call, so the connection and failure
                // events of this join reach callingServiceListener.
                callingService.addListener(callingServiceListener);
                drtcSdk.getCallingService()
                        .joinRTCSession(context, localRenderer, sessionId, displayName, password, DrtcMode.Standard);
            } else {
                inCall = false;
                RTCLog.logDebug("joinRTCSession() callingService = null.");
            }
        } else {
            RTCLog.logDebug("joinRTCSession() drtcInstance = null.");
        }
    }

    /**
     * Used only by the resume path. If the app has gone back to the background by then, the join
     * is dropped and only logged; the awake listener is not called again.
     */
    public void rejoinRTCSession(RTCSessionParams sessionParams) {
        RTCLog.logTrace("reJoinRTCSession() sessionParams=" + sessionParams);
        boolean backgroundRunning = HummerXActivityManager.getInstance().isBackgroundRunning();
        if (backgroundRunning) {
            RTCLog.logDebug("reJoinRTCSession() isBackground sessionParams=" + sessionParams);
            return;
        }
        realJoinRTCSession2(sessionParams.getSessionId(),
                            sessionParams.getPassword(),
                            sessionParams.getKey(),
                            sessionParams.getDisplayName());
    }

    /**
     * 结束RTC进程
     *
     * @param sessionId
     * @param callBack
     */
    public void leaveRTCSession(long sessionId, RTCCallback callBack) {
        RTCLog.logTrace("leaveRTCSession() sessionId = " + sessionId + ",traceId=" + traceId);
        // The SDK is asked to leave only while inCall is true. inCall itself is not cleared here.
        if (inCall) {
            if (drtcSdk != null) {
                drtcSdk.getCallingService().leaveRTCSession();
            } else {
                RTCLog.logDebug("leaveRTCSession() drtcInstance = null.");
            }
        } else {
            RTCLog.logDebug("leaveRTCSession() error . not onUsing sessionId = " + sessionId + ",traceId=" + traceId);
        }
        // Runs whether or not a call was active: it drops both renderers and releases the float
        // window. The callback is then posted to the UI thread and always reports success.
        resetRenderers();
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * 显示RTC 来电窗口
     *
     * @param context
     * @param params
     * @param callback
     */
    public void showInComingCallFloatWindow(Context context, RealTimeCallParams params, RTCStateCallback callback) {
        RTCLog.logTrace("showInComingCallFloatWindow() realTimeCallParams = " + params);
        // Only one window is shown at a time; a second request is answered with state 0 and leaves
        // the existing window in place.
        if (DRTCFloatManager.getInstance().isShowing()) {
            RTCLog.logDebug("showInComingCallFloatWindow() error state=working");
            if (callback != null) {
                callback.onStateChanged(0);
            }
        } else {
            // The window's accept, hang-up and cancel buttons are routed to answerClickListener.
            DRTCFloatManager.getInstance().show(context, params, answerClickListener, callback);
        }
    }

    /**
     * 关闭RTC 窗口
     */
    public void closeInComingCallFloatWindow() {
        RTCLog.logTrace("closeInComingCallFloatWindow() ");
        // The window is released only when no call is active, so closing it during a call has no
        // effect apart from a log line.
        if (!inCall) {
            DRTCFloatManager.getInstance().release();
        } else {
            RTCLog.logDebug("closeInComingCallFloatWindow() error state=onUsing ");
        }
    }

    // opt call
    public final DrtcCameraType toCameraType(int cameraType) {
        // Example: 1 gives FrontFacing, 2 gives BackFacing, and 3 (AUTO) or any other value also
        // gives BackFacing.
        if (cameraType == CAMERA_TYPE_FRONT) {
            return DrtcCameraType.FrontFace;
        } else if (cameraType == CAMERA_TYPE_BACK) {
            return DrtcCameraType.BackFacing;
        }
        return DrtcCameraType.BackFacing;
    }

    /**
     * 静音/开麦 操作
     *
     * @param mute
     */
    public void muteAudio(boolean mute) {
        RTCLog.logTrace("muteAudio() mute = " + mute);
        if (drtcSdk != null) {
            drtcSdk.getInCallingService().muteAudio(mute);
        } else {
            RTCLog.logDebug("muteAudio() drtcInstance = null.");
        }
    }

    /**
     * 摄像头切换操作
     *
     * @param cameraType
     */
    public void switchCamera(int cameraType) {
        RTCLog.logTrace("switchCamera() cameraType = " + cameraType);
        if (drtcSdk != null) {
            // The integer code is mapped first, so passing CAMERA_TYPE_AUTO selects the back
            // camera.
            drtcSdk.getInCallingService().switchCamera(toCameraType(cameraType));
        } else {
            RTCLog.logDebug("switchCamera() drtcInstance = null.");
        }
    }

    /**
     * 扬声器开关操作
     *
     * @param enable
     */
    public void enableSpeaker(boolean enable) {
        RTCLog.logTrace("enableSpeaker() enable = " + enable);
        if (drtcSdk != null) {
            drtcSdk.getInCallingService().enableSpeaker(enable);
        } else {
            RTCLog.logDebug("enableSpeaker() drtcInstance = null.");
        }
    }

    // ----------------------------------------------------------------------------------------

    /**
     * 设置RTC 初始化状态过程回调
     *
     * @param initializeListener    回调
     */
    public void setOnRTCInitializeListener(OnRTCInitializeListener initializeListener) {
        RTCLog.logTrace("setOnRTCInitializeListener() onRTCInitializeListener = " + initializeListener);
        this.initializeListener = initializeListener;
    }

    /**
     * 设置 RTC 通话状态回调
     *
     * @param callingListener    回调
     */
    public void setOnRTCCallingListener(OnRTCCallingListener callingListener) {
        RTCLog.logTrace("setOnRTCCallingListener() onRTCCallingListener = " + callingListener);
        this.callingListener = callingListener;
    }

    /**
     * 设置 RTC UI窗口 状态回调
     *
     * @param windowCallback    回调
     */
    public void setOnRTCWindowCallback(OnRTCWindowCallback windowCallback) {
        RTCLog.logTrace("setOnRTCWindowCallback() onRTCWindowCallback = " + windowCallback);
        this.windowCallback = windowCallback;
    }

    /**
     * 设置 RTC 被唤醒回调
     *
     * @param callAwakeListener    回调
     */
    public void setOnRTCCallAwakeListener(OnRTCCallAwakeListener callAwakeListener) {
        this.callAwakeListener = callAwakeListener;
    }

    /**
     * Called on the UI thread when a remote feed arrives. It relies on remoteContainer having been
     * set by realJoinRTCSession2, and it binds a remote renderer only once per call: later feeds
     * find remoteRenderer set and return early.
     */
    public final void setupRemoteVideo() {
        CallingService callingService = drtcSdk.getCallingService();
        if (callingService == null) {
            return;
        }
        if (remoteRenderer != null) {
            return;
        }
        remoteRenderer = createRemoteRenderer(remoteContainer.getContext(), remoteContainer, true);
        callingService.setupRemoteVideo(remoteRenderer);
    }

    // view
    public final SurfaceViewRenderer createRemoteRenderer(Context context, ViewGroup layout, boolean isTopRenderer) {
        // Both branches create a new renderer. When one already exists, its image is cleared
        // first, and createRenderer then removes it from the layout.
        if (remoteRenderer == null) {
            remoteRenderer = createRenderer(context, layout, isTopRenderer);
        } else {
            remoteRenderer.clearImage();
            remoteRenderer = createRenderer(context, layout, isTopRenderer);
        }
        return remoteRenderer;
    }

    public final SurfaceViewRenderer ensureLocalRenderer(Context context, ViewGroup layout, boolean isTopRenderer) {
        // Unlike the remote renderer, an existing local renderer is reused as is, even when a
        // different layout is passed in.
        if (localRenderer == null) {
            localRenderer = createRenderer(context, layout, isTopRenderer);
        }
        return localRenderer;
    }

    public final SurfaceViewRenderer createRenderer(Context context, ViewGroup layout, boolean isTopRenderer) {
        // Clearing the container first keeps exactly one renderer view in it.
        layout.removeAllViews();
        SurfaceViewRenderer surfaceViewRenderer = new SurfaceViewRenderer(context);
        surfaceViewRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.MATCH_PARENT));
        if (isTopRenderer) {
            // Only the top renderer gets a border. If building the drawable throws, the error is
            // printed and the renderer is still added without a border.
            try {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke((int) WindowUtil
                                           .dip2px(surfaceViewRenderer.getContext(), STROKE_WIDTH_DP),
                                   ContextCompat.getColor(surfaceViewRenderer.getContext(), R.color.white));
                surfaceViewRenderer.setBackground(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        layout.addView(surfaceViewRenderer);
        // The container is made visible here, in case it was hidden.
        layout.setVisibility(View.VISIBLE);
        return surfaceViewRenderer;
    }

    /**
     * Nulls all four view references so that the next join builds new renderers instead of reusing
     * views attached to a released window; it also releases the float window.
     */
    public final void resetRenderers() {
        localContainer = null;
        remoteContainer = null;
        if (localRenderer != null) {
            localRenderer.clearImage();
        }
        if (remoteRenderer != null) {
            remoteRenderer.clearImage();
        }
        localRenderer = null;
        remoteRenderer = null;
        DRTCFloatManager.getInstance().release();
    }

    // Instance fields
    public ViewGroup localContainer;
    public ViewGroup remoteContainer;
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;

    /**
     * Returns an empty string instead of null before initializeSdk has assigned a trace id.
     */
    public String getTraceIdOrEmpty() {
        return traceId != null ? traceId : "";
    }

    /**
     * Registered only by the background join and background accept paths, and removed again after
     * the first resume it sees.
     */
    public LifecycleListener lifecycleListener = new NoOpLifecycleListener() {
        @Override
        public void onActivityResumed(Activity activity) {
            RTCLog.logTrace("RealTimeCallManager::onActivityResumed()");
            // Expired parameters are not rejoined, and they are also left in the field.
            if (sessionParams != null && !sessionParams.isExpired()) {
                RTCLog.logTrace("RealTimeCallManager::onActivityResumed()  sessionParams=" + sessionParams);
                rejoinRTCSession(sessionParams);
                // Cleared after the rejoin so that a later resume does not join again.
                sessionParams = null;
            }

            // Handles a call that was accepted in the background: the answer is passed to
            // windowCallback once, after the app returns.
            if (userAnswered) {
                RTCLog.logTrace("RealTimeCallManager::onActivityResumed() onUserAnswer");
                userAnswered = false;
                if (windowCallback != null) {
                    windowCallback.onUserAnswer();
                }
            }
            // 一个周期只需要唤醒一次RTC
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HummerXActivityManager.getInstance().removeLifecycleListener(lifecycleListener);
                }
            });
        }
    };
    /**
     * Receives the button presses from the incoming call window that showInComingCallFloatWindow
     * opens.
     */
    public OnAnswerClickListener answerClickListener = new OnAnswerClickListener() {

        @Override
        public void onAccept() {
            RTCLog.logTrace("RealTimeCallManager::onAnswer()");
            // 判断后台是否运行   isBackgroundRunning
            final boolean backgroundRunning = HummerXActivityManager.getInstance().isBackgroundRunning();
            // The answer is deferred only when the app is in the background and an awake listener
            // exists; otherwise it goes straight to windowCallback.
            if (backgroundRunning && callAwakeListener != null) {
                RTCLog.logTrace("RealTimeCallManager::onAnswer() isBackgroundRunning()");
                HummerXActivityManager.getInstance().addLifecycleListener(lifecycleListener);
                userAnswered = true;
                // This local variable is separate from the field, so the field stays as it was. On
                // resume only the userAnswered flag fires; a join is made only if earlier stored
                // parameters are still present and not expired.
                RTCSessionParams sessionParams = new RTCSessionParams();
                callAwakeListener.a(sessionParams);
            } else {
                if (windowCallback != null) {
                    windowCallback.onUserAnswer();
                } else {
                    RTCLog.logDebug("RealTimeCallManager::onAnswer() onRTCWindowCallback=null");
                }
            }
        }

        @Override
        public void onHangUp() {
            // Renderers and the window are dropped before the SDK leaves the session; inCall is
            // left for the SDK callbacks to clear.
            resetRenderers();
            if (drtcSdk != null) {
                drtcSdk.getCallingService().leaveRTCSession();
            }
            if (windowCallback != null) {
                windowCallback.onUserHangUp();
            }
        }

        @Override
        public void onCancel() {
            // A rejected call only closes the window and notifies windowCallback; no SDK call is
            // made.
            DRTCFloatManager.getInstance().release();
            if (windowCallback != null) {
                windowCallback.onUserRejectAnswer();
            }
        }
    };

    /**
     * Translates calling service events into UI updates and callingListener calls, posting most of
     * them to the UI thread.
     */
    public CallingServiceListener callingServiceListener = new CallingServiceListener() {
        public final void runOnUiThread(Runnable runnable) {
            UIThreadUtil.runOnUiThread(runnable);
        }

        @Override
        public void onConnectEstablish(final boolean isPlaying, final int connectTime) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callingListener != null) {
                        callingListener.onJoinSuccess(isPlaying, connectTime);
                    }
                }
            });
        }

        @Override
        public void onNewRemoteFeedWithCount(String publisherName, BigInteger feedId, final int count) {
            RTCLog.logTrace("onNewRemoteFeedWithCount() displayName=" + publisherName + " ,pid=" + feedId + " ,pCount="
                                    + count);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The remote renderer is bound before listeners hear of the feed, so views
                    // they look up already exist.
                    setupRemoteVideo();
                    if (callingListener != null) {
                        callingListener.onRemoteJoined(publisherName, count);
                    }
                }
            });
        }

        @Override
        public void onRemoteFeedLeaveWithCount(final String feedId, final int count) {
            RTCLog.logTrace("onRemoteFeedLeaveWithCount() displayName=" + feedId + " ,pCount=" + count);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callingListener != null) {
                        callingListener.onRemoteLeave(feedId, count);
                    }
                }
            });
        }

        @Override
        public void onJoinFailed(final String reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed join clears inCall and the views, so a new join attempt is allowed.
                    inCall = false;
                    resetRenderers();
                    if (callingListener != null) {
                        callingListener.onJoinFailed(reason);
                    }
                }
            });
        }

        @Override
        public void onSessionDestroy() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inCall = false;
                    resetRenderers();
                    if (callingListener != null) {
                        callingListener.onSessionDestroy();
                    }
                }
            });
        }

        @Override
        public void onCameraNoPermission() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callingListener != null) {
                        callingListener.onCameraNoPermission();
                    }
                }
            });

        }

        @Override
        public void onReconnecting(int retryCount) {
            OnRTCCallingListener listener = callingListener;
            if (listener != null) {
            }
        }

        @Override
        public void onReconnected() {
            if (callingListener != null) {
            }
        }

        @Override
        public void onRemoteRenderFirstFrame() {
            RTCLog.logTrace("onRemoteRenderFirstFrame()");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On the first remote frame the float window is asked to reset its view.
                    DRTCFloatManager.getInstance().resetView();
                }
            });
        }

        @Override
        public void onLocalRenderFirstFrame() {
            // The first local frame is only logged; no UI change follows.
            RTCLog.logTrace("onLocalRenderFirstFrame()");
        }

        @Override
        public void onDisconnectedByError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After an error disconnect, state is cleared, the session is left, and
                    // listeners get an empty reason string.
                    inCall = false;
                    resetRenderers();

                    if (drtcSdk != null) {
                        CallingService callingService = drtcSdk.getCallingService();
                        if (callingService != null) {
                            callingService.leaveRTCSession();
                        }
                    }

                    if (callingListener != null) {
                        callingListener.onDisconnectedByError("");
                    }
                }
            });
        }

        @Override
        public void onNetworkQuality(final int quality) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: a quality of 1 turns the speaker indicator on, while 2 or any other
                    // value turns it off.
                    if (quality == NETWORK_QUALITY_GOOD) {
                        DRTCFloatManager.getInstance().setSpeakerOn(true);
                    } else {
                        DRTCFloatManager.getInstance().setSpeakerOn(false);
                    }
                    if (callingListener != null) {
                        callingListener.onNetworkQuality(quality);
                    }
                }
            });
        }
    };

    /**
     * Receives the SDK's initialization, release and log events that the SDK reports after
     * initializeSdk.
     */
    public DrtcSDKInitializeListener sdkInitializeListener = new DrtcSDKInitializeListener() {

        private void runOnUiThread(Runnable runnable) {
            UIThreadUtil.runOnUiThread(runnable);
        }

        @Override
        public void onSDKInitializeResult(final int result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (initializeListener != null) {
                        // traceId is read when the runnable runs on the UI thread, so listeners
                        // get the value stored by initializeSdk.
                        initializeListener.onSDKInitializeResult(traceId, result);
                    }
                }
            });
        }

        @Override
        public void onSDKReleased() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (initializeListener != null) {
                        initializeListener.onRTCReleased();
                    }
                }
            });
        }

        @Override
        public void onSDKLogMessage(String logMessage) {
            // SDK log lines are written to the trace log on the calling thread, with no UI-thread
            // hop.
            RTCLog.logTrace("[DRTC SDK Log]: " + logMessage);
        }
    };
}
