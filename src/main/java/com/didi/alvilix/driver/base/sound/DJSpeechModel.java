/*
 * Plain serializable data holder describing one speech request, filled by the two factory methods
 * or by direct field writes and handed to DJSpeechService.play, which passes it on to the JS side.
 */
package com.didi.alvilix.driver.base.sound;

import java.io.Serializable;
import java.util.Map;

/**
 * 语音模型，通过DJSpeechService进行语音播放
 */
public class DJSpeechModel implements Serializable {


    public static final int TYPE_TEXT = 2;//语音文本
    public static final int TYPE_VOICE_KEY = 1;//语音key

    /**
     * Defaults to 5000 unless the caller changes it; TTSManager.playTTS lowers it to 2.
     */
    public int priority=5000;//优先级
    public int type = TYPE_TEXT;//语音模型播放类型 见上面type

    public String text;//当type为TYPE_TEXT时，为语音文本播放，type为TYPE_VOICE_KEY时，text不用管
    public String voiceKey;//当type为TYPE_VOICE_KEY时生效
    public Map<String, Object> extData;//透传参数到底层

    public boolean needInterrupt = false;//是否打断当前语音
    public boolean needClean = false;//是否清理优先级小于模型优先级的语音
    public int loopCount = 0; //循环播报的次数


    /**
     * 创建一个语音key类型的语音模型
     */
    public static DJSpeechModel createVoiceKeyModel(String text) {
        DJSpeechModel model = new DJSpeechModel();
        // Only voiceKey is set here and text stays null, so the string passed as text ends up in
        // voiceKey.
        model.type = TYPE_VOICE_KEY;
        model.voiceKey = text;
        return model;
    }

    /**
     * 创建一个文本类型的语音模型
     */
    public static DJSpeechModel createTextModel(String text) {
        DJSpeechModel model = new DJSpeechModel();
        model.type = TYPE_TEXT;
        model.text = text;
        return model;
    }
}
