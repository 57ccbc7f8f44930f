/*
 * Turns strings into TtsContent for the shared DidiTTS engine, mapping a TTSPriority level to
 * interrupt flags and a numeric priority. P1 takes a rising counter value and interrupts current
 * speech. P2 to P4 wait behind current speech at fixed priorities. P5 takes priority 0 and can
 * itself be cut off by anything higher. During a phone call play only enqueues. Delayed plays
 * travel through a main-looper Handler, whose pending messages stop and destory discard.
 */
package com.didi.alvilix.voice.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.ph.foundation.log.PLog;

/**
 * 语音合成api二次封装
 */
public class TTSWrapper implements TTS {

    public static final String TAG = "TTSWrapper";

    public static final String KEY_TTS_CONTENT = "ARG_TTS_CONTENT";

    public static final String KEY_TTS_PRIORITY = "ARG_TTS_PRIORITY";

    public Context context;

    public TTS tts;

    /**
     * Runs on the main thread for playDelayed messages and replays them through playWithPriority,
     * so delayed items carry no callback and no tag.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PLog.debug(TAG, "[handleMessage]");
            if (null != msg) {
                Bundle bundle = msg.getData();
                String content = bundle.getString(KEY_TTS_CONTENT);
                // A missing priority arrives as null, and dispatchByPriority then plays nothing.
                TTSPriority ttsPriority = (TTSPriority) bundle.getSerializable(KEY_TTS_PRIORITY);
                playWithPriority(content, ttsPriority);
            }
        }
    };

    public TTSWrapper(Context context) {
        this.context = context;
        // Every wrapper shares the one DidiTTS instance, so all of them feed the same queue and
        // engine.
        this.tts = DidiTTS.getInstance(context);
    }

    @Override
    public void init() {
        tts.init();
    }

    @Override
    public void setErrorListener(TTSErrorListener errorListener) {
        tts.setErrorListener(errorListener);
    }

    @Override
    public void play(TtsContent tts) {
        // A ringing or off-hook call counts as in call. Then nothing starts, and the item waits in
        // the queue until the queue next advances.
        if (isInCall()) {
            this.tts.enqueue(tts);
        } else {
            this.tts.play(tts);
        }
    }

    @Override
    public void enqueue(TtsContent content) {
        tts.enqueue(content);
    }

    @Override
    public boolean isPlaying() {
        return tts.isPlaying();
    }

    public final TtsContent createContent(String content, final TtsPlayStateCallback callback) {

        // Wraps the caller's callback in a null-checking adapter, so a null callback is allowed
        // and the engine always receives a non-null one.
        return new TtsContent(content, new TtsPlayStateCallback() {
            @Override
            public void onPlayStart() {
                if (callback != null) {
                    callback.onPlayStart();
                }
            }

            @Override
            public void onPlayFinish() {
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }

            @Override
            public void onPlayStop() {
                if (callback != null) {
                    callback.onPlayStop();
                }
            }

            @Override
            public void onPlayError(SpeechError error) {
                if (callback != null) {
                    callback.onPlayError(error);
                }
            }
        });
    }

    public final boolean isInCall() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * 播放语音
     */
    public void playText(String content) {
        playWithCallback(content, null);
    }

    /**
     * 带回调的播放
     *
     * @param callback 播放状态回调
     */
    public void playWithCallback(String content, TtsPlayStateCallback callback) {

        // Integer.MIN_VALUE matches the default tag of TtsContent.
        playWithId(content, callback, Integer.MIN_VALUE);
    }

    /**
     * 带回调的播放
     * 标识播放内容的标识
     * 控制可取消播放
     *
     * @param callback 播放状态回调
     */
    public void playWithId(String content, TtsPlayStateCallback callback, int tag) {
        PLog.debug(TAG, "[play] content:" + content);

        TtsContent tts = createContent(content, callback);
        // Interruptible means DidiTTS.play cancels any current speech. The shared counter starts
        // at 10, so the first call gets 11 and the next gets 12. Each outranks HIGH and every
        // earlier P1 item still queued.
        tts.setInterruptible(true);
        tts.setInterrupting(false);
        tts.setTag(tag);
        tts.setPriority(TTSPriority.HIGHEST_PRIORITY_COUNTER.incrementAndGet());
        play(tts);
    }

    /**
     * 根据优先级播放
     *
     * @param priority 播放优先级
     */
    public void playWithPriority(String content, TTSPriority priority) {
        playWithPriorityAndCallback(content, null, priority);
    }

    /**
     * 带标识的播放
     * 控制可取消播放
     *
     * @param priority 播放优先级
     */
    public void playWithPriorityAndId(String content,
                                      TTSPriority priority,
                                      int tag) {
        dispatchByPriority(content, null, priority, tag);
    }

    /**
     * 根据优先级播放，带回调接口
     *
     * @param callback 播放状态回调
     * @param priority 播放优先级
     */
    public void playWithPriorityAndCallback(String content,
                                            TtsPlayStateCallback callback,
                                            TTSPriority priority) {

        dispatchByPriority(content, callback, priority, Integer.MIN_VALUE);
    }

    public void dispatchByPriority(String content,
                                   TtsPlayStateCallback callback,
                                   TTSPriority priority,
                                   int tag) {

        // A null priority plays nothing and calls no callback.
        if (null != priority) {
            switch (priority) {
                case P1:
                    playWithId(content, callback, tag);
                    break;
                case P2:
                    // P2 to P4 go through postPlay, which only queues while speech is playing, at
                    // fixed priorities 10, 5 and 1.
                    postPlay(content, callback, TTSPriority.HIGH, tag);
                    break;
                case P3:
                    postPlay(content, callback, TTSPriority.NORMAL, tag);
                    break;
                case P4:
                    postPlay(content, callback, TTSPriority.LOW, tag);
                    break;
                case P5:
                    // P5 uses priority 0, below LOW, and goes through play(). Once it is speaking,
                    // its interrupting flag lets a higher-priority item that reaches DidiTTS.play
                    // cut it off.
                    postPlayInterrupted(content, callback, 0, tag);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 删除队列指定语音
     */
    @Override
    public void remove(String content) {
        // Empty or null text is ignored rather than matched.
        if (!TextUtils.isEmpty(content)) {
            tts.remove(content);
        }
    }

    /**
     * 停止并清空播放队列
     */
    @Override
    public void clear() {
        tts.clear();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        tts.pause();
    }

    /**
     * 恢复播放
     */
    @Override
    public void resume() {
        tts.resume();
    }

    /**
     * 延迟播放
     *
     * @param priority 语音播放优先级
     * @param interval 延迟播放时间
     */
    public void playDelayed(String content, TTSPriority priority, long interval) {

        PLog.debug(TAG, "[playDelay]");
        // interval is in milliseconds. The message has no tag, so cancelById cannot reach it; only
        // stop() and destory() remove it.
        Message msg = Message.obtain();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TTS_CONTENT, content);
        bundle.putSerializable(KEY_TTS_PRIORITY, priority);
        msg.setData(bundle);

        handler.sendMessageDelayed(msg, interval);
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {

        PLog.debug(TAG, "[stop] onDestory mTts queue --> size = " + tts.getQueueSize());
        // Empties the queue and cancels current speech, then drops pending delayed plays. stopTts,
        // by contrast, keeps the queue.
        clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destory() {
        // Pending delayed plays are dropped along with the engine.
        handler.removeCallbacksAndMessages(null);
        tts.destory();
    }

    @Override
    public boolean isEngineReady() {
        return tts.isEngineReady();
    }

    @Override
    public void removeById(int id) {
        tts.removeById(id);
    }

    @Override
    public void stopContent(int id) {
        tts.stopContent(id);
    }

    @Override
    public int getQueueSize() {
        return tts.getQueueSize();
    }

    public void postWithId(String content, int key) {
        // Plays at NORMAL priority with no callback; key becomes the tag used by cancelById.
        postPlay(content, null, TTSPriority.NORMAL, key);
    }

    public void postPlay(String content, TtsPlayStateCallback callback, int priority, int tag) {
        PLog.debug(TAG, "[postPlay] content:" + content);
        TtsContent tts = createContent(content, callback);
        tts.setPriority(priority);
        tts.setInterruptible(false);
        tts.setInterrupting(false);
        tts.setTag(tag);

        // A busy engine gets the item through enqueue, which skips the interrupt checks in
        // DidiTTS.play. An idle engine goes through play(), which also only queues during a call.
        if (this.tts.isPlaying()) {
            this.tts.enqueue(tts);
        } else {
            play(tts);
        }
    }

    public final void postPlayInterrupted(String content, TtsPlayStateCallback callback, int priority, int tag) {
        PLog.debug(TAG, "[postPlayInterrupted] content: " + content);
        TtsContent tts = createContent(content, callback);
        tts.setPriority(priority);
        tts.setInterruptible(false);
        tts.setInterrupting(true);
        tts.setTag(tag);

        play(tts);
    }

    public void cancelById(int tag) {
        // Queued items with the tag are removed before the current one is stopped, so the queue
        // advance that follows the cancel cannot pick one of them.
        removeById(tag);
        this.tts.stopContent(tag);
    }

    public void stopTts() {
        // Stops only the current item; the queue stays, and the cancel callback plays its next
        // entry.
        tts.stop();
    }
}
