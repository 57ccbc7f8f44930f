/*
 * Wraps one real-time video engine, which the constructor creates and configures through
 * ensureEngine. Each camera, audio, join and leave call first runs ensureEngine, so an engine
 * released by destroy is rebuilt from the same init params on its next use. Camera switches and
 * joins go through a main-looper Handler, while the other calls act on the engine directly. The
 * engine's event handler mostly logs, but its d callback can end the session by calling
 * leaveChannel.
 */
package com.didi.alvilix.driver.logic.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.logic.video.model.TeleporterChannelParams;
import com.didi.alvilix.driver.logic.video.model.TeleporterInitParams;
import com.didi.ph.foundation.log.PLog;
import com.weltetor.foundation.teleporterclient.ITeleporterEventHandler;
import com.weltetor.foundation.teleporterclient.TeleporterEngine;
import com.weltetor.foundation.teleporterclient.lib.model.RtcStats;
import com.weltetor.foundation.teleporterclient.lib.video.VideoEncoderConfiguration;

public class TeleporterHelper {
    private static final String logTag = "TeleporterHelper";
    public TeleporterInitParams initParams;
    public Context context;
    /**
     * Camera switching and joining are posted to the main thread, while audio, camera enable and
     * leave run on the calling thread; leave and destroy drop a posted join that has not run yet.
     */
    public Handler handler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Tags posted joins, so removeCallbacksAndMessages(joinToken) removes only pending joins;
     * camera switches are posted untagged and stay queued.
     */
    private final Object joinToken = new Object();
    /**
     * Null before creation, after destroy, or when initParams was null; only ensureEngine fills
     * it.
     */
    private TeleporterEngine engine;

    public TeleporterHelper(Context context, TeleporterInitParams params) {
        this.initParams = params;
        this.context = context;
        this.ensureEngine();
    }

    /**
     * The anonymous event handler reads the engine through this accessor, so it always sees the
     * current field, including a later destroy or rebuild.
     */
    public static TeleporterEngine getEngine(TeleporterHelper helper) {
        return helper.engine;
    }

    private void switchToBackCamera() {
        this.engine.switchCamera(false);
    }

    private void switchToFrontCamera() {
        this.engine.switchCamera(true);
    }

    /**
     * Runs on the main thread, some time after joinChannel has already returned.
     */
    private void joinChannelNow(TeleporterChannelParams params) {
        this.engine.joinChannel2(params.token, params.roomId, params.uid, "");
    }

    public void changeCamBack() {
        this.ensureEngine();
        PLog.a(logTag, "changeCamBack");
        // The switch is deferred to the main thread, so it happens after this method returns and
        // in order with the other posted work.
        this.handler.post(() -> {
            TeleporterHelper.this.switchToBackCamera();
        });
    }

    public void changeCamFront() {
        this.ensureEngine();
        PLog.a(logTag, "changeCamFront");
        this.handler.post(() -> {
            TeleporterHelper.this.switchToFrontCamera();
        });
    }

    public void destroy() {
        PLog.a(logTag, "destroy");
        // Removing the queued join first keeps joinChannelNow from running after engine is set to
        // null below.
        this.handler.removeCallbacksAndMessages(this.joinToken);
        TeleporterEngine.destroy2();
        // Clearing the field makes the next ensureEngine build a new engine instead of reusing the
        // released one.
        this.engine = null;
    }

    public void enableAudio(boolean enable) {
        this.ensureEngine();
        PLog.a(logTag, "enableAudio=" + enable);
        this.engine.enableAudio2(enable);
    }

    public void enableCam(boolean enable) {
        this.ensureEngine();
        PLog.a(logTag, "enableCam=" + enable);
        this.engine.enableLocalVideo(enable);
    }

    public void joinChannel(TeleporterChannelParams params) {
        this.ensureEngine();
        PLog.a(logTag, "joinChannel");
        // Posting at the current uptime queues the join just as post would, but it carries
        // joinToken so leave or destroy can cancel it.
        this.handler.postAtTime(() -> {
            TeleporterHelper.this.joinChannelNow(params);
        }, this.joinToken, SystemClock.uptimeMillis());
    }

    public void leaveChannel() {
        this.ensureEngine();
        PLog.a(logTag, "leaveChannel");
        // A join that is still queued is cancelled first; otherwise it could run after this leave
        // and put the user back in the room.
        this.handler.removeCallbacksAndMessages(this.joinToken);
        this.engine.leaveChannel2();
    }

    public void ensureEngine() {
        // Without init params no engine is created and the method only logs, leaving engine null.
        if (this.initParams == null) {
            PLog.f(logTag, "InitParams can not be null");
        } else if (this.engine == null) {
            PLog.f(logTag, "create TeleporterEngine");
            // One handler is made per created engine; its callbacks run with this helper as the
            // outer instance, so leaveChannel there acts on this same helper.
            this.engine = TeleporterEngine.create2(this.context, this.initParams.appId, new ITeleporterEventHandler() {
                @Override
                public void a(String s, String s1, int i) {
                    PLog.b(TeleporterHelper.logTag, "onRejoinChannelSuccess");
                }

                @Override
                public void b(boolean flag, boolean flag1, String s) {
                }

                @Override
                public void onLeaveChannel(RtcStats teleporterStats) {
                    PLog.b(TeleporterHelper.logTag, "onLeaveChannel");
                }

                @Override
                public void d(String s, int i) {
                    // -1 stands for a null user list, as distinct from 0 for an empty one.
                    PLog.b(TeleporterHelper.logTag, "onUserOffline, peers count=" + (TeleporterHelper.getEngine(TeleporterHelper.this).getUserList2() != null ? TeleporterHelper.getEngine(TeleporterHelper.this).getUserList2().size() : -1));
                    // leave once no peers remain in the channel
                    if (CommonUtils.g(TeleporterHelper.getEngine(TeleporterHelper.this).getUserList2())) {
                        // This is the public leaveChannel, so it also cancels any queued join
                        // before leaving.
                        TeleporterHelper.this.leaveChannel();
                    }

                }

                @Override
                public void e(String s, int i, int i1, int i2) {
                    PLog.b(TeleporterHelper.logTag, "onRemoteAudioStateChanged, state=" + i + ", reason=" + i1);
                }

                @Override
                public void f(String s, String s1, String s2) {
                    PLog.a(TeleporterHelper.logTag, "onRemoteStreamRemoved");
                }

                @Override
                public void g(String s, String s1, boolean flag, String s2) {
                }

                @Override
                public void h(String s, int i) {
                    PLog.b(TeleporterHelper.logTag, "onUserJoined, peers count=" + (TeleporterHelper.getEngine(TeleporterHelper.this).getUserList2() != null ? TeleporterHelper.getEngine(TeleporterHelper.this).getUserList2().size() : -1));
                }

                @Override
                public void i(String s, String s1, String s2) {
                    PLog.a(TeleporterHelper.logTag, "onRemoteStreamAdded");
                }

                @Override
                public void j(int i, int i1) {
                    PLog.a(TeleporterHelper.logTag, "onConnectionStateChanged=" + i + ", reason=" + i1);
                }

                @Override
                public void k(int i, Throwable throwable) {
                    super.k(i, throwable);
                    PLog.a(TeleporterHelper.logTag, "onJoinChannelFail, reason=" + i);
                }

                @Override
                public void l(String s, String s1, boolean flag, String s2) {
                }

                @Override
                public void onJoinChannelSuccess(String s, String s1, int i) {
                    PLog.b(TeleporterHelper.logTag, "onJoinChannelSuccess, peers count=" + (TeleporterHelper.getEngine(TeleporterHelper.this).getUserList2() != null ? TeleporterHelper.getEngine(TeleporterHelper.this).getUserList2().size() : -1));
                }

                @Override
                public void n(int i, int i1) {
                    PLog.b(TeleporterHelper.logTag, "onLocalAudioStateChanged=" + i + ", error=" + i1);
                }

                @Override
                public void o(int i) {
                    PLog.b(TeleporterHelper.logTag, "onConnectLost=" + i);
                }
            });
            // Called on each newly created engine with appKey and mode, before the encoder
            // configuration is applied.
            this.engine.e(this.initParams.appKey, this.initParams.mode);
            VideoEncoderConfiguration config = new VideoEncoderConfiguration();
            // Encoder settings: 15 frames a second and 400000 bits a second (400 kbps).
            config.setFrameRate(15);
            config.setBitrate(400000);
            config.e(VideoEncoderConfiguration.f);
            // The encoder setup is applied once per created engine, so an engine rebuilt after
            // destroy gets the same settings.
            this.engine.setVideoEncoderConfiguration(config);
        }
    }
}
