/*
 * Plays spoken prompts by one of two paths. When DJSpeechService.isApolloEnabled returns true, the
 * text is wrapped in a DJSpeechModel and sent to the JS speecher. Otherwise it goes straight to
 * HMVoicePrompt. initTTS registers a TTSWrapper with HMVoicePrompt, and empty text is dropped
 * before either path runs.
 */
package com.didi.alvilix.driver.base.sound;

import android.content.Context;
import android.text.TextUtils;

import com.didi.daijia.driver.base.hummer.export.HMVoicePrompt;
import com.didi.alvilix.voice.tts.TTSWrapper;

import java.util.HashMap;

public class TTSManager {

    public static TTSManager instance;

    /**
     * Lazily creates one shared instance; synchronized so that two threads cannot each create
     * their own.
     */
    public static synchronized TTSManager getInstance() {
        if (instance == null) {
            instance = new TTSManager();
        }
        return instance;
    }

    public void playTtsAtFirst(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HMVoicePrompt.insetTtsAtFirst(content, true, null);
    }

    public void playTTS(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        HashMap<String, Object> extData = new HashMap<>();
        extData.put("source", "APP");
        // The JS side is asked again on every call, so the chosen path can change from one call to
        // the next.
        if (DJSpeechService.isApolloEnabled()) {
            DJSpeechModel djSpeechModel = DJSpeechModel.createTextModel(text);
            djSpeechModel.priority = 2;

            //可以将发出语音的模块和方法记录进去
            extData.put("model", "android");
            extData.put("desc", "TTSManager.playTTS: " + text);
            djSpeechModel.extData = extData;

            //播放
            DJSpeechService.play(djSpeechModel);
        } else {
            // Uses the same priority of 2 as the model path.
            HMVoicePrompt.playTtsByPriority(text, 2, null);
        }
    }

    public void initTTS(Context context) {
        HMVoicePrompt.registerTTS(new TTSWrapper(context));
    }

    /**
     * 停止当前正在播放的所有语音，清掉缓存的语音
     */
    public void stopTTS(String sceneId) {
        if (DJSpeechService.isApolloEnabled()) {
            //停止
            DJSpeechService.stopAndReset(sceneId);
        } else {

            HMVoicePrompt.stopAndRemoveTtsQueue();
        }
    }

}
