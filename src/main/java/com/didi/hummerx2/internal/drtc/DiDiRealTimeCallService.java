/*
 * Static facade that Hummer uses for real-time calls, delegating to one shared RealTimeCallManager
 * that is created lazily. Most methods log through RTCLog and return when the manager is missing.
 * setPassword and the three listener setters call init first, so they always have a manager. The
 * awake listener is kept in a static field so it survives until a manager exists.
 */
package com.didi.hummerx2.internal.drtc;

import android.content.Context;

import com.didi.hummer.HummerSDK;
import com.didi.hummerx2.internal.drtc.view.RealTimeCallParams;

/**
 * 描述：Hummer内部使用的实时音视频通话管理类
 */

public class DiDiRealTimeCallService {

    public static OnRTCCallAwakeListener awakeListener;
    public static RealTimeCallManager manager;

    /**
     * @param context           上下文
     * @param stateCallback       悬浮窗创建是否成功的状态回调
     */
    public static void showIncomingCallWindow(
            Context context,
            String setName,
            String sourceTag,
            String avatar,
            RTCStateCallback stateCallback) {
        // Without a manager nothing is shown and stateCallback is never invoked, so callers get no
        // state report.
        if (manager == null) {
            RTCLog.logDebug("showInComingCallFloatWindow() rtc not init.");
            return;
        }
        RealTimeCallParams callParams = new RealTimeCallParams(setName, sourceTag, avatar);
        manager.showInComingCallFloatWindow(context, callParams, stateCallback);
    }

    /**
     * 关闭来电窗口
     */
    public static void closeIncomingCallWindow() {
        if (manager != null) {
            manager.closeInComingCallFloatWindow();
        } else {
            RTCLog.logDebug("closeInComingCallFloatWindow() rtc not init. ");
        }
    }

    /**
     * 初始化
     */
    public static void init() {
        // Safe to call repeatedly: only the first call creates the manager from HummerSDK.b. That
        // call also attaches any awake listener stored earlier through l.
        if (manager == null) {
            manager = new RealTimeCallManager(HummerSDK.b);
            manager.setOnRTCCallAwakeListener(awakeListener);
        }
    }

    /**
     * 打开或关闭扬声器
     *
     * @param open true 为打开
     */
    public static void enableSpeaker(boolean open) {
        if (manager != null) {
            manager.enableSpeaker(open);
        } else {
            RTCLog.logDebug("enableSpeaker() rtc not init.");
        }
    }

    /**
     * 获取当前通话Id
     */
    public static String getSessionId() {
        // Returns the empty string, not null, before initialization.
        return manager == null ? "" : manager.getTraceIdOrEmpty();
    }

    public static void setPassword(String sessionId) {

        // Unlike most methods here, this one creates the manager if needed, then passes the value
        // to initializeSdk.
        init();

        manager.initializeSdk(sessionId);

    }

    public static boolean isSessionActive() {

        // Reports false until a manager exists, otherwise the manager's isSdkInitialized.
        return manager == null ? false : manager.isSdkInitialized();
    }

    /**
     * 加入通话
     */
    public static void joinSession(
            long sessionId,
            String password,
            String roomId,
            String userId) {
        // The sessionId is included in the log so a dropped join can be matched to its session.
        if (manager == null) {
            RTCLog.logDebug("joinRTCSession() rtc not init. sessionId=" + sessionId);
            return;
        }

        manager.joinRTCSession(sessionId, password, roomId, userId);
    }

    /**
     * 退出通话
     */
    public static void leaveSession(long sessionId, RTCCallback callback) {
        if (manager != null) {
            manager.leaveRTCSession(sessionId, callback);
        } else {
            RTCLog.logDebug("leaveRTCSession() rtc not init. sessionId=" + sessionId);
        }
    }

    /**
     * 开关麦克风
     *
     * @param muted true 关麦
     */
    public static void muteAudio(boolean muted) {
        if (manager != null) {
            manager.muteAudio(muted);
        } else {
            RTCLog.logDebug("muteAudio() rtc not init. ");
        }
    }

    public static boolean isMuted() {

        // Returns false without a manager; otherwise returns the manager's isSdkOnUsing result.
        return manager == null ? false : manager.isSdkOnUsing();
    }

    public static void hangUp() {
        // Unlike the other methods, this does nothing and logs nothing when no manager exists.
        if (manager != null) {
            manager.releaseSdk();
        }
    }

    /**
     * 切换摄像头
     */
    public static void switchCamera(int cameraType) {
        if (manager != null) {
            manager.switchCamera(cameraType);
        } else {
            RTCLog.logDebug("switchCamera() rtc not init.");
        }
    }

    /**
     * Sets the awake listener (DJApplication calls it as l). The listener is stored statically so
     * init() can attach it to a manager created later.
     */
    public static void l(OnRTCCallAwakeListener awakeListener) {
        DiDiRealTimeCallService.awakeListener = awakeListener;
        if (manager != null) {
            manager.setOnRTCCallAwakeListener(awakeListener);
        }
    }

    public static void setCallingListener(OnRTCCallingListener listener) {
        // init guarantees a manager, so the listener is never dropped even if the service was not
        // set up before.
        init();
        manager.setOnRTCCallingListener(listener);
    }

    public static void setInitializeListener(OnRTCInitializeListener listener) {
        init();
        manager.setOnRTCInitializeListener(listener);
    }

    public static void setWindowCallback(OnRTCWindowCallback callback) {
        init();
        manager.setOnRTCWindowCallback(callback);
    }


}
