/*
 * Gives script code speech and audio-file playback. Text-to-speech goes through one TTS wrapper
 * shared by the whole process and set by registerTTS, while files go through the media player
 * singleton. Playback and control requests are posted to a background handler thread, and script
 * callbacks are posted back to the UI thread with 1 for success or 0 for failure. Until
 * registerTTS is called, speech play requests report failure and the TTS controls do nothing. The
 * params variant also records entry, finish and failure events with the tracking helper, adding
 * start and end timestamps.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.voice.audio.MediaPlayerControl;
import com.didi.alvilix.voice.tts.SpeechError;
import com.didi.alvilix.voice.tts.TTSPriority;
import com.didi.alvilix.voice.tts.TTSWrapper;
import com.didi.alvilix.voice.tts.TtsPlayStateCallback;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;

import java.util.HashMap;
import java.util.Map;

@Component("VoicePrompt")
@Deprecated
@KeepClassMember
public class HMVoicePrompt {
    /**
     * Result codes sent to script callbacks and stored as issuccess in the tracking data.
     */
    private static final int FAILED = 0;
    private static final int SUCCESS = 1;
    /**
     * Static, so every caller shares the wrapper set by registerTTS; it stays null until then.
     */
    private static TTSWrapper sTtsWrapper;

    /**
     * Null callbacks are ignored; otherwise the result is delivered on the UI thread, because the
     * callers here run on the handler thread or inside playback listeners.
     */
    private static void callBackOnMainThread(final JSCallback jsCallback, final Object result) {
        if (jsCallback == null) {
            return;
        }
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCallback.call(result);
            }
        });
    }

    /**
     * Asks for text to be played ahead of other queued speech. When shouldStopCurrentTts is true,
     * the text goes to playWithCallback. Otherwise the shared priority counter is incremented and
     * the new value is used as the queue priority, so each later call gets a larger value than the
     * one before.
     */
    @JsMethod("insetTtsAtFirst")
    public static void insetTtsAtFirst(final String content, final boolean shouldStopCurrentTts, final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (sTtsWrapper == null) {
                    callBackOnMainThread(jsCallback, FAILED);
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    callBackOnMainThread(jsCallback, FAILED);
                    return;
                }
                // Stop and error both report failure, and only a finished playback reports
                // success; start is ignored.
                TtsPlayStateCallback listener = new TtsPlayStateCallback() {
                    @Override
                    public void onPlayStart() {
                    }

                    @Override
                    public void onPlayStop() {
                        callBackOnMainThread(jsCallback, FAILED);
                    }

                    @Override
                    public void onPlayFinish() {
                        callBackOnMainThread(jsCallback, SUCCESS);
                    }

                    @Override
                    public void onPlayError(SpeechError error) {
                        callBackOnMainThread(jsCallback, FAILED);
                    }
                };
                if (shouldStopCurrentTts) {
                    sTtsWrapper.playWithCallback(content, listener);
                } else {
                    sTtsWrapper.postPlay(content, listener, TTSPriority.HIGHEST_PRIORITY_COUNTER.incrementAndGet(), Integer.MIN_VALUE);
                }
            }
        });
    }

    /**
     * True if either speech or file audio is playing; with no wrapper registered, only the media
     * player counts.
     */
    @JsMethod("isPlaying")
    public static boolean isPlaying() {
        return isTtsPlaying() || isVoicePlaying();
    }

    @JsMethod("isTtsPlaying")
    public static boolean isTtsPlaying() {
        // False when no wrapper is registered.
        return sTtsWrapper == null ? false : sTtsWrapper.isPlaying();
    }

    @JsMethod("isVoicePlaying")
    public static boolean isVoicePlaying() {
        return MediaPlayerControl.getInstance().isPlaying();
    }

    @JsMethod("pauseTts")
    public static void pauseTts() {
        // Like the other TTS controls, this is posted to the handler thread so it runs in order
        // with queued play requests, and it is skipped when no wrapper is registered.
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (sTtsWrapper != null) {
                    sTtsWrapper.pause();
                }
            }
        });
    }

    @JsMethod("playTtsByPriority")
    public static void playTtsByPriority(final String content, final int priority, final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (sTtsWrapper == null) {
                    callBackOnMainThread(jsCallback, FAILED);
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    callBackOnMainThread(jsCallback, FAILED);
                    return;
                }
                TtsPlayStateCallback listener = new TtsPlayStateCallback() {
                    @Override
                    public void onPlayStart() {
                    }

                    @Override
                    public void onPlayStop() {
                        callBackOnMainThread(jsCallback, FAILED);
                    }

                    @Override
                    public void onPlayFinish() {
                        callBackOnMainThread(jsCallback, SUCCESS);
                    }

                    @Override
                    public void onPlayError(SpeechError error) {
                        callBackOnMainThread(jsCallback, FAILED);
                    }
                };
                // Script priorities 1, 2 and 3 map to queue priorities 10, 5 and 1. For example,
                // priority 2 posts the text with 5. Any other value reports failure without
                // playing.
                switch (priority) {
                    case 1:
                        sTtsWrapper.postPlay(content, listener, 10, Integer.MIN_VALUE);
                        break;
                    case 2:
                        sTtsWrapper.postPlay(content, listener, 5, Integer.MIN_VALUE);
                        break;
                    case 3:
                        sTtsWrapper.postPlay(content, listener, 1, Integer.MIN_VALUE);
                        break;
                    default:
                        callBackOnMainThread(jsCallback, FAILED);
                        break;
                }
            }
        });
    }

    /**
     * Works like playTtsByPriority but also tracks the request. omegaParams starts with the
     * content, or an empty string when the content is null, and the caller's params are then
     * copied over it, so a params key named content overrides the recorded text.
     */
    @JsMethod("playTtsByPriorityWithParams")
    public static void playTtsByPriorityWithParams(final String content, final int priority, final Map<String, Object> params, final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, Object> omegaParams = new HashMap<>();
                omegaParams.put("content", TextUtils.isEmpty(content) ? "" : content);
                if (params != null) {
                    omegaParams.putAll(params);
                }
                // Entry is tracked before any check, so rejected requests are counted as well.
                OmegaHelper.trackTtsEnter(omegaParams);
                if (sTtsWrapper == null) {
                    callBackOnMainThread(jsCallback, FAILED);
                    triggerTtsPlayError(omegaParams);
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    callBackOnMainThread(jsCallback, FAILED);
                    triggerTtsPlayError(omegaParams);
                    return;
                }
                TtsPlayStateCallback listener = new TtsPlayStateCallback() {
                    // Set on finish so that a stop arriving after a finish is neither reported nor
                    // tracked as a second outcome.
                    private boolean hasPlayFinish = false;
                    @Override
                    public void onPlayStart() {
                        // start_time is set only here, so a stop or error before playback starts
                        // is tracked with end_time alone.
                        omegaParams.put("start_time", System.currentTimeMillis());
                    }

                    @Override
                    public void onPlayStop() {
                        if (!hasPlayFinish) {
                            callBackOnMainThread(jsCallback, FAILED);
                            omegaParams.put("end_time", System.currentTimeMillis());
                            omegaParams.put("issuccess", FAILED);
                            OmegaHelper.trackTtsSwitch(omegaParams);
                        }
                    }

                    @Override
                    public void onPlayFinish() {
                        hasPlayFinish = true;
                        callBackOnMainThread(jsCallback, SUCCESS);
                        omegaParams.put("end_time", System.currentTimeMillis());
                        omegaParams.put("issuccess", SUCCESS);
                        OmegaHelper.trackTtsSwitch(omegaParams);
                    }

                    @Override
                    public void onPlayError(SpeechError error) {
                        callBackOnMainThread(jsCallback, FAILED);
                        omegaParams.put("end_time", System.currentTimeMillis());
                        omegaParams.put("issuccess", FAILED);
                        OmegaHelper.trackTtsSwitch(omegaParams);
                    }
                };
                switch (priority) {
                    case 1:
                        sTtsWrapper.postPlay(content, listener, 10, Integer.MIN_VALUE);
                        break;
                    case 2:
                        sTtsWrapper.postPlay(content, listener, 5, Integer.MIN_VALUE);
                        break;
                    case 3:
                        sTtsWrapper.postPlay(content, listener, 1, Integer.MIN_VALUE);
                        break;
                    // An unknown priority reports failure to the script but, unlike the rejections
                    // above, logs no failure event.
                    default:
                        callBackOnMainThread(jsCallback, FAILED);
                        break;
                }
            }
        });
    }

    /**
     * Reports failure only for an empty path; any other result comes from the player's completion
     * callback, which sends success.
     */
    @JsMethod("playVoice")
    public static void playVoice(final String filePath, final JSCallback jsCallback) {
        AliveHandlerThread.getInstance().getHandler().post((new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(filePath)) {
                    callBackOnMainThread(jsCallback, FAILED);
                    return;
                }
                MediaPlayerControl.getInstance().play(filePath, () -> callBackOnMainThread(jsCallback, SUCCESS));
            }
        }));
    }

    /**
     * Installs or replaces the shared wrapper. Passing null returns the class to the state with no
     * wrapper, where speech requests fail.
     */
    public static void registerTTS(TTSWrapper ttsWrapper) {
        sTtsWrapper = ttsWrapper;
    }

    @JsMethod("resumeTts")
    public static void resumeTts() {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (sTtsWrapper != null) {
                    sTtsWrapper.resume();
                }
            }
        });
    }

    @JsMethod("stopAndRemoveTtsQueue")
    public static void stopAndRemoveTtsQueue() {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (sTtsWrapper != null) {
                    sTtsWrapper.clear();
                }
            }
        });
    }

    @JsMethod("stopTts")
    public static void stopTts() {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (sTtsWrapper != null) {
                    sTtsWrapper.stop();
                }
            }
        });
    }

    @JsMethod("stopVoice")
    public static void stopVoice() {
        // Stops file playback on the handler thread and leaves TTS untouched.
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerControl.getInstance().stopPlaying();
            }
        });
    }

    /**
     * Records a failure with start and end set to the same instant, for requests rejected before
     * playback.
     */
    private static void triggerTtsPlayError(HashMap<String, Object> omegaParams) {
        long now = System.currentTimeMillis();
        omegaParams.put("start_time", now);
        omegaParams.put("end_time", now);
        omegaParams.put("issuccess", FAILED);
        OmegaHelper.trackTtsSwitch(omegaParams);
    }
}
