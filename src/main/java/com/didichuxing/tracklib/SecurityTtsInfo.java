/*
 * Describes how one alert is voiced: either by reading text through TTS or by playing an audio
 * link, chosen by playType. isValid checks that the field the chosen mode needs is non-empty.
 */
package com.didichuxing.tracklib;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 安全环境检测TTS配置信息
 */
@SuppressWarnings("unused")
public class SecurityTtsInfo implements Serializable {

    public static final int TYPE_AUDIO = 1; // audio url 播放
    public static final int TYPE_TTS = 2; // TTS播放
    /**
     * 报警文案
     */
    private String content;
    /**
     * 播放的音频链接
     */
    private String audioUrl;

    /**
     * 报警类型
     */
    private int warnType;
    /**
     * 播放音频的类型，1：audio播放，2：tts播放
     */
    private int playType;


    /**
     * Text-only form; playType is fixed to TYPE_TTS, so content alone decides validity.
     */
    public SecurityTtsInfo(int type, String content) {
        this.warnType = type;
        this.content = content;
        this.playType = TYPE_TTS;
    }

    public SecurityTtsInfo(int type, String url, String content, int playType) {
        this.warnType = type;
        this.audioUrl = url;
        this.content = content;
        this.playType = playType;
    }

    /**
     * Leaves playType at 0, which matches neither mode, so isValid returns false until setPlayType
     * is called.
     */
    public SecurityTtsInfo() {
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public String getContent() {
        return this.content;
    }

    public int getPlayType() {
        return this.playType;
    }

    public int getWarnType() {
        return this.warnType;
    }

    public boolean isValid() {

        // Only the field used by the mode is checked: playType 1 with content set but audioUrl
        // null is invalid, and any playType other than 1 or 2 is invalid.
        if (this.playType == TYPE_TTS) {
            return !TextUtils.isEmpty(this.content);
        } else if (this.playType == TYPE_AUDIO) {
            return !TextUtils.isEmpty(this.audioUrl);
        }
        return false;
    }

    public void setAudioUrl(String url) {
        this.audioUrl = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPlayType(int type) {
        this.playType = type;
    }

    public void setWarnType(int type) {
        this.warnType = type;
    }

    @Override
    public String toString() {
        return "SecurityTtsInfo{" +
                "audioUrl='" + audioUrl + '\'' +
                ", content='" + content + '\'' +
                ", playType=" + playType +
                ", warnType=" + warnType +
                '}';
    }
}
