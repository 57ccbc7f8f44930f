/*
 * Exposes text-to-speech and audio playback to script code as static methods. Speech goes through
 * a TTSWrapper that must first be installed with registerTTS; until then the TTS methods do
 * nothing, report false, or call back FAILED. Audio clips go through the MediaPlayerControl
 * singleton and do not depend on the wrapper. Results reach the script through a JSCallback,
 * called with SUCCESS (1) or FAILED (0).
 */
package com.didi.alvilix.hummer.component;

import android.text.TextUtils;

import com.didi.alvilix.voice.audio.MediaPlayerControl;
import com.didi.alvilix.voice.tts.SpeechError;
import com.didi.alvilix.voice.tts.TTSPriority;
import com.didi.alvilix.voice.tts.TTSWrapper;
import com.didi.alvilix.voice.tts.TtsPlayStateCallback;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("VoicePrompt")
public class HMVoicePrompt {

    /**
     * Shared by all calls and replaced on each registerTTS; null means no speech engine is
     * available.
     */
    private static TTSWrapper sTtsWrapper;

    private static final int SUCCESS = 1;
    private static final int FAILED = 0;

    public static void registerTTS(TTSWrapper ttsWrapper) {
        sTtsWrapper = ttsWrapper;

    }

    @JsMethod("stopTts")
    public static void stopTts() {
        if (null != sTtsWrapper)
            sTtsWrapper.stop();
    }

    @JsMethod("pauseTts")
    public static void pauseTts() {
        if (null != sTtsWrapper)
            sTtsWrapper.pause();
    }

    @JsMethod("resumeTts")
    public static void resumeTts() {
        if (null != sTtsWrapper)
            sTtsWrapper.resume();
    }

    @JsMethod("isTtsPlaying")
    public static boolean isTtsPlaying() {
        return null != sTtsWrapper && sTtsWrapper.isPlaying();
    }

    @JsMethod("playTtsByPriority")
    public static void playTtsByPriority(String tts, int priority, JSCallback callback) {
        // A missing engine and empty text both get FAILED at once, before anything is queued.
        if (null == sTtsWrapper) {
            if (null != callback) callback.call(FAILED);
            return;
        }

        if (TextUtils.isEmpty(tts)) {
            if (null != callback) callback.call(FAILED);
            return;
        }
        // Completion maps to SUCCESS, error and interruption both map to FAILED, and the start of
        // speech is not reported.
        TtsPlayStateCallback ttsPlayStateCallback = new TtsPlayStateCallback() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onError(SpeechError speechError) {
                if (null != callback) callback.call(FAILED);
            }

            @Override
            public void onCompleted() {
                if (null != callback) callback.call(SUCCESS);

            }

            @Override
            public void onInterrupted() {
                if (null != callback) callback.call(FAILED);
            }
        };
        // Script priorities 1, 2 and 3 become engine priorities 10, 5 and 1. Any other value,
        // including the default 0 from the invoker, speaks nothing and reports FAILED.
        switch (priority) {
            case 1:
                sTtsWrapper.speak(tts, ttsPlayStateCallback, 10, Integer.MIN_VALUE);
                break;
            case 2:
                sTtsWrapper.speak(tts, ttsPlayStateCallback, 5, Integer.MIN_VALUE);
                break;
            case 3:
                sTtsWrapper.speak(tts, ttsPlayStateCallback, 1, Integer.MIN_VALUE);
                break;
            default:
                if (null != callback) callback.call(FAILED);
                break;
        }
    }

    @JsMethod("insetTtsAtFirst")
    public static void insetTtsAtFirst(String tts, boolean userTop, JSCallback callback) {
        if (null == sTtsWrapper) {
            if (null != callback) callback.call(FAILED);
            return;
        }

        if (TextUtils.isEmpty(tts)) {
            if (null != callback) callback.call(FAILED);
            return;
        }
        TtsPlayStateCallback ttsPlayStateCallback = new TtsPlayStateCallback() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onError(SpeechError speechError) {
                if (null != callback) callback.call(FAILED);
            }

            @Override
            public void onCompleted() {
                if (null != callback) callback.call(SUCCESS);

            }

            @Override
            public void onInterrupted() {
                if (null != callback) callback.call(FAILED);
            }
        };
        // userTop hands the text to playAtTop; otherwise each call takes the next counter value,
        // so every insertion gets a larger priority than the one before it.
        if (userTop) {
            sTtsWrapper.playAtTop(tts, ttsPlayStateCallback);
        } else {
            //设置高优先级,因为插队一定要插在所有播报之前
            sTtsWrapper.speak(tts, ttsPlayStateCallback, TTSPriority.HIGHEST_PRIORITY_COUNTER.incrementAndGet(), Integer.MIN_VALUE);
        }
    }

    @JsMethod("stopAndRemoveTtsQueue")
    public static void stopAndRemoveTtsQueue() {
        if (null != sTtsWrapper)
            sTtsWrapper.stopAndClearQueue();
    }


    @JsMethod("isVoicePlaying")
    public static boolean isVoicePlaying() {
        return MediaPlayerControl.getInstance().isPlaying();
    }

    @JsMethod("isPlaying")
    public static boolean isPlaying() {
        // True if either the speech engine or the media player is busy; with no engine registered,
        // only the player counts.
        return isTtsPlaying() || isVoicePlaying();
    }


    @JsMethod("stopVoice")
    public static void stopVoice() {
        MediaPlayerControl.getInstance().stop();
    }

    @JsMethod("playVoice")
    public static void playVoice(String voiceUrl, JSCallback callback) {
        // A null or empty url gets FAILED before playback is tried.
        if (TextUtils.isEmpty(voiceUrl)) {
            if (null != callback) callback.call(FAILED);
            return;
        }
        // SUCCESS is sent from the player's completion callback, not when playback starts.
        MediaPlayerControl.getInstance().play(voiceUrl, () -> {
            if (null != callback) callback.call(SUCCESS);
        });
    }
}
