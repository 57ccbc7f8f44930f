/*
 * Wraps a speech synthesizer as a lazily created, process-wide singleton that speaks one text at a
 * time and reports start, finish and errors to a listener supplied by the caller. The constructor
 * queues engine creation and configuration on a single-thread executor. play, pause, resume, stop
 * and destroy queue their engine calls on that same executor, so they run in call order after
 * initialisation. Engine callbacks arrive through the shared ttsListener, which reads the volatile
 * ttsText and ttsPlayStatusListener fields that play sets. Errors go through processOnError, which
 * calls the listener directly when already on the main thread and otherwise posts to handler.
 */
package com.didi.hummerx.tts.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hummerx.dj.base.entity.utils.LogUtil;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.speechsynthesizer.SpeechSynthesizerListener;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.publicutility.SpeechError;
import com.didi.speechsynthesizer.publicutility.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTSPlayer {

    private static final String TAG = "TTSPlayer";
    /**
     * Reported whenever a queued operation finds the engine null, either before initialisation has
     * finished or after destroy has released it.
     */
    public static final int ERR_CODE_ENGINE_NOT_INIT = 100;
    /**
     * Reported from onCancel, which stop() triggers and which play() triggers when it interrupts
     * speech that is still playing.
     */
    public static final int ERR_CODE_ENGINE_PLAY_MANUAL_STOP = 101;

    /**
     * Volatile so that the unsynchronised first check in getInstance sees a fully constructed
     * player. destroy resets it to null, so the next getInstance builds a new engine.
     */
    private static volatile TTSPlayer instance;

    /**
     * A single worker thread runs every engine call in submission order. The constructor's init
     * task is queued first, so later requests wait behind it rather than racing it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The no-arg Handler binds to the looper of the thread that runs the constructor, which is the
     * first getInstance caller. processOnError posts there when it is called off the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * Written only on the executor thread, by the init and destroy tasks.
     */
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Holds the text of the latest accepted request and is read by every engine callback. After a
     * new play has been queued, callbacks name the new text.
     */
    private volatile String ttsText;
    /**
     * Replaced on every play call, so callbacks from an earlier request that arrive later go to
     * the newest listener.
     */
    private volatile TTSPlayStatusListener ttsPlayStatusListener;
    /**
     * One instance is passed both to newInstance and to each synthesizeAndSpeak call. Only start,
     * finish, cancel and error reach the status listener; the other callbacks log or do nothing.
     */
    private final SpeechSynthesizerListener ttsListener = new SpeechSynthesizerListener() {

        @Override
        public void onCancel(SpeechSynthesizer speechSynthesizer) {
            LogUtil.i(TAG, "onCancel");
            // A cancel is surfaced as an error with code 101, not as a finish, so a listener
            // cannot tell an interrupted text apart by onFinish.
            processOnError(ttsText, ERR_CODE_ENGINE_PLAY_MANUAL_STOP, "play manual stop (onCancel)");
        }

        @Override
        public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError) {
            LogUtil.e(TAG, "onError: " + speechError);
            processOnError(ttsText, speechError.code, speechError.description);
        }

        @Override
        public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] bytes, boolean b) {
        }

        @Override
        public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
            LogUtil.i(TAG, "onSpeechFinish");
            if (ttsPlayStatusListener != null) {
                // Called directly on whatever thread the engine uses for callbacks, without the
                // main-thread routing that processOnError gives errors.
                ttsPlayStatusListener.onFinish(ttsText);
            }
        }

        @Override
        public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
            LogUtil.i(TAG, "onSpeechPause");
        }

        @Override
        public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, byte[] bytes,
                                            int i) {
        }

        @Override
        public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
            LogUtil.i(TAG, "onSpeechResume");
        }

        @Override
        public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
            LogUtil.i(TAG, "onSpeechStart");
            if (ttsPlayStatusListener != null) {
                ttsPlayStatusListener.onStart(ttsText);
            }
        }

        @Override
        public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
            LogUtil.i(TAG, "onStartWorking");
        }

        @Override
        public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {
            LogUtil.i(TAG, "onSynthesizeFinish");
        }
    };

    /**
     * 获取 tts player
     *
     * @return tts player
     */
    public static TTSPlayer getInstance(Context context) {
        // Double-checked locking. Only the context passed on the first call is used to build the
        // engine; later calls ignore their context until destroy clears instance.
        if (instance == null) {
            synchronized (TTSPlayer.class) {
                if (instance == null) {
                    instance = new TTSPlayer(context);
                }
            }
        }
        return instance;
    }

    private TTSPlayer(Context context) {
        LogUtil.i(TAG, "initEngine start 1");
        // Setup runs off the calling thread. Until it completes, speechSynthesizer stays null and
        // isPlaying returns false.
        executor.submit(() -> {
            LogUtil.i(TAG, "initEngine start 2");
            // 初始化speechSynthesizer并设置监听器
            speechSynthesizer = SpeechSynthesizer.newInstance(1, context, ttsListener);
            speechSynthesizer.setParam("vol", "200");
            speechSynthesizer.setParam("spd", "125");

            // Both model files are read from assets into strings and handed to the engine under
            // fixed parameter keys before initEngine runs.
            String speechModel = Utils.AssetsFileToString(context, SpeechConstants.TTS_SPEECH_MODLE);
            speechSynthesizer.setParam("/tts/speech_chn_didi", speechModel);

            String textModel = Utils.AssetsFileToString(context, SpeechConstants.TTS_TEXT_MODLE);
            speechSynthesizer.setParam("/tts/text_hts_didi.dat", textModel);

            //设置音频流播放类型
            speechSynthesizer.setParam("param_stream_type", AudioManager.STREAM_MUSIC);
            speechSynthesizer.initEngine();
            LogUtil.i(TAG, "initEngine finish");
        });
    }

    private boolean isOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void processOnError(String ttsText, int errCode, String errMsg) {
        // The listener is read again inside the posted task, so a listener swapped in by a later
        // play receives the error.
        if (isOnUiThread()) {
            if (ttsPlayStatusListener != null) {
                ttsPlayStatusListener.onError(ttsText, errCode, errMsg);
            }
        } else {
            handler.post(() -> {
                if (ttsPlayStatusListener != null) {
                    ttsPlayStatusListener.onError(ttsText, errCode, errMsg);
                }
            });
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        LogUtil.i(TAG, "destroy<< 1");
        // Uses the same lock as getInstance and clears the singleton only if it still points to
        // this player, so destroying a stale player leaves a newer one registered.
        synchronized (TTSPlayer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // The release is queued behind any pending engine work. After it runs, further queued
        // calls on this object report error 100, and a second destroy does too.
        executor.submit(() -> {
            LogUtil.i(TAG, "destroy<< 2");
            if (speechSynthesizer != null) {
                speechSynthesizer.releaseSynthesizer();
                speechSynthesizer = null;
            } else {
                processOnError(ttsText, ERR_CODE_ENGINE_NOT_INIT, "speechSynthesizer == null");
            }
            LogUtil.i(TAG, "destroy>>");
        });
    }

    /**
     * 是否正在播放
     *
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        // Reads the engine on the calling thread without queuing, so it answers false while
        // initialisation is still pending and after release.
        if (speechSynthesizer == null) {
            return false;
        }
        boolean isPlaying = speechSynthesizer.isPlaying();
        LogUtil.i(TAG, "isPlaying: " + isPlaying);
        return isPlaying;
    }

    /**
     * 播放中暂停
     */
    public void pause() {
        LogUtil.i(TAG, "pause<< 1");
        executor.submit(() -> {
            LogUtil.i(TAG, "pause<< 2");
            if (speechSynthesizer != null) {
                speechSynthesizer.pause();
            } else {
                processOnError(ttsText, ERR_CODE_ENGINE_NOT_INIT, "speechSynthesizer == null");
            }
            LogUtil.i(TAG, "pause>>");
        });
    }

    /**
     * 播放具体文本
     *
     * @param text                 文本
     * @param ttsPlayStatusListener 播放状态监听器
     */
    public void play(String text, TTSPlayStatusListener ttsPlayStatusListener) {
        LogUtil.i(TAG, "play<< 1");
        // Swapped before the text check, so even the empty-text error goes to this new listener.
        this.ttsPlayStatusListener = ttsPlayStatusListener;

        if (TextUtils.isEmpty(text)) {
            // Null or empty text fails at once with 1000000, the same value as
            // ErrorCodeUtils.Common.JS_PARAM_ERROR, and nothing is queued.
            processOnError(text, 1000000, "参数无效");
            return;
        }

        executor.submit(() -> {
            LogUtil.i(TAG, "play<< 2, " + text);
            if (speechSynthesizer != null) {

                // 需要停止时调用取消，会进入SpeechSynthesizerListener的onCancel回调
                if (speechSynthesizer.isPlaying()) {
                    speechSynthesizer.cancel();
                }

                // Set only after the engine check passes, so a request that fails on a null engine
                // leaves the previous text in place for callbacks.
                ttsText = text;
                int code = speechSynthesizer.synthesizeAndSpeak(text, true, ttsListener);
                LogUtil.i(TAG, "play>>, code = " + code);
                // A non-zero result becomes an error whose message is the code as text; for
                // example, a result of -3 gives errMsg "-3".
                if (code != 0) {
                    LogUtil.e(TAG, "play call failed!");
                    processOnError(text, code, String.valueOf(code));
                } else {
                    LogUtil.i(TAG, "play call success");
                }
            } else {
                LogUtil.e(TAG, "play call failed, initEngine not completed!");
                processOnError(text, ERR_CODE_ENGINE_NOT_INIT, "speechSynthesizer == null");
            }
            LogUtil.i(TAG, "play>>");
        });
    }

    /**
     * 播放中恢复
     */
    public void resume() {
        LogUtil.i(TAG, "resume<< 1");
        executor.submit(() -> {
            LogUtil.i(TAG, "resume<< 2");
            if (speechSynthesizer != null) {
                speechSynthesizer.resume();
            } else {
                processOnError(ttsText, ERR_CODE_ENGINE_NOT_INIT, "speechSynthesizer == null");
            }
            LogUtil.i(TAG, "resume>>");
        });
    }

    /**
     * 播放中停止
     */
    public void stop() {
        LogUtil.i(TAG, "stop<< 1");
        executor.submit(() -> {
            LogUtil.i(TAG, "stop<< 2");
            if (speechSynthesizer != null) {
                // Cancelling leads to onCancel, so a stop is reported to the listener as error
                // 101.
                speechSynthesizer.cancel();
            } else {
                processOnError(ttsText, ERR_CODE_ENGINE_NOT_INIT, "speechSynthesizer == null");
            }
            LogUtil.i(TAG, "stop>>");
        });
    }

    /**
     * tts 播放状态监听
     */
    public interface TTSPlayStatusListener {

        // 开始播放
        void onStart(String text);

        // 进度
        void onProgress(String text, int progress);

        // 播放完毕
        void onFinish(String text);

        // 播放出错
        void onError(String text, int errCode, String errMsg);
    }

}
