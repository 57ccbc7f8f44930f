/*
 * Exposes remote video calls to JavaScript as a component, forwarding each script call to one
 * TeleporterHelper held per instance. init has to run first, because every other method does
 * nothing at all while no helper exists. The helper is built once and is never cleared, so it
 * outlives destroy and keeps serving later calls.
 */
package com.didi.alvilix.driver.hummer.export;

import android.content.Context;

import com.didi.alvilix.driver.logic.video.TeleporterHelper;
import com.didi.alvilix.driver.logic.video.model.TeleporterChannelParams;
import com.didi.alvilix.driver.logic.video.model.TeleporterInitParams;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

/**
 * 远程视频
 */
@Component("TeleporterClient")
public class HMTeleporterClient {

    /**
     * Set by the first init and kept for the life of this object; destroy below does not reset it.
     */
    private TeleporterHelper mTeleporterHelper;

    /**
     * 设置参数
     */
    @JsMethod("init")
    public void init(Context context, String appId, String appKey, int mode) {
        // A second init with a different appId, appKey or mode is ignored, so the values from the
        // first call stay in force.
        if (this.mTeleporterHelper == null) {
            TeleporterInitParams params = new TeleporterInitParams();
            params.appId = appId;
            params.appKey = appKey;
            params.mode = mode;
            this.mTeleporterHelper = new TeleporterHelper(context, params);
        }
    }

    /**
     * 加入房间
     */
    @JsMethod("joinChannel")
    public void joinChannel(String token, String roomId, String uid) {
        // The params object is built even when no helper exists, in which case the join is dropped
        // with no error reported back to script.
        TeleporterChannelParams params = new TeleporterChannelParams();
        params.token = token;
        params.roomId = roomId;
        params.uid = uid;
        if (this.mTeleporterHelper != null) {
            this.mTeleporterHelper.joinChannel(params);
        }
    }

    /**
     * 退出房间
     */
    @JsMethod("leaveChannel")
    public void leaveChannel() {
        if (this.mTeleporterHelper != null) {
            this.mTeleporterHelper.leaveChannel();
        }
    }

    /**
     * 销毁 engine
     */
    @JsMethod("destroy")
    public void destroy() {
        // Only the helper's engine is released; the helper stays, so a later call such as
        // enableAudio still reaches it and its ensureEngine builds a fresh engine.
        if (this.mTeleporterHelper != null) {
            this.mTeleporterHelper.destroy();
        }
    }

    /**
     * 设置是否开启音频
     */
    @JsMethod("enableAudio")
    public void enableAudio(boolean isEnable) {
        if (this.mTeleporterHelper != null) {
            this.mTeleporterHelper.enableAudio(isEnable);
        }
    }

    /**
     * 设置是否开启视频
     */
    @JsMethod("enableCam")
    public void enableCam(boolean enableCam) {
        if (this.mTeleporterHelper != null) {
            this.mTeleporterHelper.enableCam(enableCam);
        }
    }

    /**
     * 切换到前摄像头
     */
    @JsMethod("changeCamFront")
    public void changeCamFront() {
        if (this.mTeleporterHelper != null) {
            this.mTeleporterHelper.changeCamFront();
        }
    }

    /**
     * 切换到后摄像头
     */
    @JsMethod("changeCamBack")
    public void changeCamBack() {
        if (this.mTeleporterHelper != null) {
            this.mTeleporterHelper.changeCamBack();
        }
    }
}
