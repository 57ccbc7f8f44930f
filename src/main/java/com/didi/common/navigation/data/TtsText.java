package com.didi.common.navigation.data;

/**
 * One TTS item, with its text, audio path and business key.
 */
public class TtsText {

    public int type; // TTS播放类型
    public String text; // TTS播放内容文本
    public String audioPath; //音频播放地址
    public String ttsKey; // 业务方TTS播放内容

}
