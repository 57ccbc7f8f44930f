/*
 * Exposes cloud text-to-speech playback to JavaScript. Play hands the announcement text to the
 * TTSPlayer obtained for the given Context, and a single static status listener turns the player's
 * events into script callbacks. The five callbacks live in static fields shared by all instances.
 * Each setter overwrites its field, and the listener reads the fields only when an event fires.
 * Errors are split by code into initialisation failures and playback failures, then wrapped in
 * ErrorCodeUtils.Error.
 */
package com.didi.hummerx.tts;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.dj.base.entity.utils.ErrorCodeUtils;
import com.didi.hummerx.dj.base.entity.utils.LogUtil;
import com.didi.hummerx.tts.player.TTSPlayer;

/**
 * @describe 云TTS能力
 */
@Component("HMXDJTTS")
public class HMXDJTTS {
    private static final String TAG = "HMXDJTTS";

    /**
     * Receives errors whose code is 100 or 1001 through 1007; every other code goes to
     * playFailedCallback.
     */
    private static JSCallback initFailedCallback;
    private static JSCallback playFailedCallback;
    private static JSCallback playProgressChangedCallback;
    private static JSCallback playStartCallback;
    private static JSCallback playSuccessfulCallback;

    private static final TTSPlayer.TTSPlayStatusListener ttsPlayStatusListener = new TTSPlayer.TTSPlayStatusListener() {
        @Override
        public void onError(String id, int errorCode, String errorMessage) {
            LogUtil.e(TAG, "onError, " + id + ", " + errorCode + ", " + errorMessage);
            // The fixed code set picks the route: code 1004 reaches initFailedCallback, while code
            // 2000 reaches playFailedCallback. If the chosen callback is null the error is only
            // logged, with no fallback to the other callback.
            if (errorCode == 100 || errorCode == 1001 || errorCode == 1002 || errorCode == 1003 || errorCode == 1004 || errorCode == 1005 || errorCode == 1006 || errorCode == 1007) {
                if (initFailedCallback != null) {
                    initFailedCallback.call(new ErrorCodeUtils.Error(errorCode, errorMessage));
                }
            } else if (playFailedCallback != null) {
                playFailedCallback.call(new ErrorCodeUtils.Error(errorCode, errorMessage));
            }
        }

        @Override
        public void onFinish(String id) {
            LogUtil.i(TAG, "onFinish, " + id);
            if (playSuccessfulCallback != null) {
                playSuccessfulCallback.call(id);
            }
        }

        @Override
        public void onProgress(String id, int percent) {
            LogUtil.i(TAG, "onProgress, " + id + ", " + percent);
            if (playProgressChangedCallback != null) {
                // The percent is passed on unchanged from the player, together with the
                // announcement id.
                playProgressChangedCallback.call(id, percent);
            }
        }

        @Override
        public void onStart(String id) {
            LogUtil.i(TAG, "onStart, " + id);
            if (playStartCallback != null) {
                playStartCallback.call(id);
            }
        }
    };

    /**
     * 云TTS播放
     *
     * @param context Context
     * @param outline 播报语
     */
    @JsMethod("play")
    public static void play(Context context, String outline) {
        // Returns once the text is handed to TTSPlayer; the outcome arrives later through the
        // status listener.
        TTSPlayer.getInstance(context).play(outline, ttsPlayStatusListener);
    }

    /**
     * 设置初始化失败回调
     *
     * @param callback 参数：
     *                 {ErrorCodeUtils.Error} 错误（错误编码、错误信息）
     */
    @JsMethod("setInitFailedListener")
    public static void setInitFailedListener(JSCallback callback) {
        initFailedCallback = callback;
    }


    /**
     * 设置播放失败回调
     *
     * @param callback 参数：
     *                 {ErrorCodeUtils.Error} 错误（错误编码、错误信息）
     */
    @JsMethod("setPlayFailedListener")
    public static void setPlayFailedListener(JSCallback callback) {
        playFailedCallback = callback;
    }

    /**
     * 设置播放进展改变回调
     *
     * @param callback 参数：
     *                 {string} id 播报标识
     *                 {number} percent 已播放百分比
     */
    @JsMethod("setPlayProgressChangedListener")
    public static void setPlayProgressChangedListener(JSCallback callback) {
        playProgressChangedCallback = callback;
    }

    /**
     * 设置播放开始回调
     *
     * @param callback 参数：
     *                 {string} id 播报标识
     */
    @JsMethod("setPlayStartListener")
    public static void setPlayStartListener(JSCallback callback) {
        playStartCallback = callback;
    }

    /**
     * 设置播放成功回调
     *
     * @param callback 参数：
     *                 {string} id 播报标识
     */
    @JsMethod("setPlaySuccessfulListener")
    public static void setPlaySuccessfulListener(JSCallback callback) {
        playSuccessfulCallback = callback;
    }

    /**
     * 结束云TTS播放
     *
     * @param context Context
     */
    @JsMethod("stopPlay")
    public static void stopPlay(Context context) {
        // Looks the player up through the same getInstance(context) call that play uses.
        TTSPlayer.getInstance(context).stop();
    }
}
