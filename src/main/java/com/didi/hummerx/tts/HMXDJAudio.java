/*
 * Plays a local audio file for JavaScript and relays the player's start, finish and error events
 * back to script callbacks. The callbacks sit in static fields, so all instances share them and
 * each setter replaces the previous one. One static listener is handed to AudioPlayer on every
 * play. It reads the fields only when an event arrives, so only callbacks registered at that
 * moment are called.
 */
package com.didi.hummerx.tts;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.dj.base.entity.utils.LogUtil;
import com.didi.hummerx.tts.player.AudioPlayer;

/**
 * @describe 云音频TTS能力
 */
@Component("HMXDJAudio")
public class HMXDJAudio {
    private static final String TAG = "HMXDJAudio";

    private static JSCallback playFailedCallback;
    private static JSCallback playStartCallback;
    private static JSCallback playSuccessfulCallback;

    /**
     * Each event is logged first; when the matching callback is null, logging is all that happens.
     */
    private static final AudioPlayer.AudioPlayStatusListener audioPlayStatusListener = new AudioPlayer.AudioPlayStatusListener() {
        @Override
        public void onError(String filePath, int errorCode, String errorMessage) {
            LogUtil.e(TAG, "onError, " + filePath + ", " + errorCode + ", " + errorMessage);
            if (playFailedCallback != null) {
                // This also receives AudioPlayer's stop signals, for example code 101 after
                // stopPlay interrupts playback or 102 when nothing was playing, so script sees a
                // stop as a failure.
                playFailedCallback.call(filePath, errorCode, errorMessage);
            }
        }

        @Override
        public void onFinish(String filePath) {
            LogUtil.i(TAG, "onFinish, " + filePath);
            if (playSuccessfulCallback != null) {
                playSuccessfulCallback.call(filePath);
            }
        }

        @Override
        public void onStart(String filePath) {
            LogUtil.i(TAG, "onStart, " + filePath);
            if (playStartCallback != null) {
                playStartCallback.call(filePath);
            }
        }
    };

    /**
     * 云音频播放
     *
     * @param filePath 播放语音本地文件地址
     */
    @JsMethod("play")
    public static void play(String filePath) {
        // Returns at once, because AudioPlayer prepares and starts the file on its worker thread.
        // An empty path is reported to the failed callback instead of being played.
        AudioPlayer.getInstance().play(filePath, audioPlayStatusListener);
    }

    /**
     * 设置播放失败回调
     *
     * @param callback 参数：
     *                 {string} filePath 播放语音本地文件地址
     *                 {number} errorCode 错误编码
     *                 {string} errorMessage 错误信息
     */
    @JsMethod("setPlayFailedListener")
    public static void setPlayFailedListener(JSCallback callback) {
        playFailedCallback = callback;
    }

    /**
     * 设置播放开始回调
     *
     * @param callback 参数：
     *                 {string} filePath 播放语音本地文件地址
     */
    @JsMethod("setPlayStartListener")
    public static void setPlayStartListener(JSCallback callback) {
        playStartCallback = callback;
    }

    /**
     * 设置播放成功回调
     *
     * @param callback 参数：
     *                 {string} filePath 播放语音本地文件地址
     */
    @JsMethod("setPlaySuccessfulListener")
    public static void setPlaySuccessfulListener(JSCallback callback) {
        playSuccessfulCallback = callback;
    }

    /**
     * 结束云音频播放
     */
    @JsMethod("stopPlay")
    public static void stopPlay() {
        AudioPlayer.getInstance().stop();
    }
}
