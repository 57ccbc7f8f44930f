/*
 * Contract for a speech-detection front end that takes 8 kHz PCM, order parameters, a word
 * listener and an uploader, and inherits start, stop and isStarted from OnOffSwitcher.
 */
package com.didi.sdk.audiorecorder.speechdetect.proxy;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.speechdetect.ISensitiveWordsUploader;

public interface IDetectProxy extends Supporter.OnOffSwitcher {

    int TTS_FRAME_SIZE = 640;
    /**
     * Zero-filled frame returned or sent when no TTS audio is available.
     */
    byte[] EMPTY_TTS_FRAME = new byte[TTS_FRAME_SIZE];

    /**
     * 将 8k 采样率的 pcm 传输给听话识别 sdk
     */
    void handle8kPcmFrame(byte[] data, int len);

    /**
     * 设置敏词触发监听
     *
     * @param listener 敏词触发监听
     */
    void setWordsDetectListener(AudioRecorder.WordsDetectListener listener);

    /**
     * 更新订单参数
     *
     * @param params 订单所需的信息
     */
    void updateOrderParams(String params);

    void setSensitiveWordsUploader(ISensitiveWordsUploader uploader);
}
