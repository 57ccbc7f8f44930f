/*
 * Drives one speech synthesizer engine from a priority queue of TtsContent. The constructor
 * configures and initializes the engine on a background thread 500 ms later. Until then
 * synthesizer is null, so speak drops text and isPlaying returns false. play speaks a request at
 * once when idle; while busy it queues the request and may cancel the current item. The listener's
 * finish, error and cancel callbacks each call playNextFromQueue to continue. currentContent,
 * shared by callers and those callbacks, decides which item's callback hears start, finish, stop
 * or error.
 */
package com.didi.alvilix.voice.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.ph.foundation.log.PLog;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.speechsynthesizer.SpeechSynthesizerListener;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.publicutility.Utils;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class DidiTTS implements TTS {

    public static final String TAG = "DidiTTS";

    public static volatile DidiTTS instance;

    public Context context;

    public volatile SpeechSynthesizer synthesizer;

    public boolean engineReady = false;

    public TTSErrorListener errorListener;

    /**
     * Higher priority sorts first, and at equal priority the lower, earlier sequence wins.
     * Example: compare(priority 10, priority 5) gives 5 - 10 = -5, so 10 plays first. Sequences 3
     * and 4 at equal priority give 3 - 4 = -1, so the older item plays first.
     */
    public Comparator<TtsContent> comparator = new Comparator<TtsContent>() {
        @Override
        public int compare(TtsContent o1, TtsContent o2) {
            int priorityCompare = o2.getPriority() - o1.getPriority();
            return priorityCompare == 0 ? o1.getSequence() - o2.getSequence() : priorityCompare;
        }
    };

    /**
     * Holds only waiting items; the item being spoken lives in currentContent. poll() returns null
     * when the queue is empty, and play() treats that null as the end of the chain.
     */
    public PriorityBlockingQueue<TtsContent> contentQueue = new PriorityBlockingQueue<>(10, comparator);

    public TtsContent currentContent;

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static DidiTTS getInstance(Context context) {
        if (instance == null) {
            synchronized (DidiTTS.class) {
                if (instance == null) {
                    instance = new DidiTTS(context);
                }
            }
        }
        return instance;
    }

    public DidiTTS(Context context) {
        this.context = context;
        final HandlerThread thread = new HandlerThread("didi-tts");
        thread.start();
        // Engine setup runs once, 500 ms later, on its own thread, and that thread quits
        // afterwards. Calls made before then see a null synthesizer.
        new Handler(thread.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                SpeechSynthesizer synthesizer = SpeechSynthesizer.newInstance(1, context, synthesizerListener);

                //设置合成音量
                synthesizer.setParam("vol", "200");
                //合成语速
                synthesizer.setParam("spd", "125");

                //加载离线合成引擎模型和文本模型
                String speechModle = Utils.AssetsFileToString(context, SpeechConstants.TTS_SPEECH_MODLE);
                synthesizer.setParam(SpeechSynthesizer.TTS_SPEECH_MODEL_FILE, speechModle);
                String textModle = Utils.AssetsFileToString(context, SpeechConstants.TTS_TEXT_MODLE);
                synthesizer.setParam(SpeechSynthesizer.TTS_TEXT_MODEL_FILE, textModle);
                synthesizer.setParam("param_stream_type", AudioManager.STREAM_MUSIC);

                //初始化
                synthesizer.initEngine();
                // Assigned only after initEngine, so other methods never reach a half-configured
                // engine.
                DidiTTS.this.synthesizer = synthesizer;

                engineReady = true;
                thread.quit();
            }
        }, 500);
    }

    @Override
    public void init() {
        // Re-initializes only an engine that exists and was marked not ready by onError.
        // engineReady itself comes back only when a later utterance finishes.
        if (!engineReady && synthesizer != null) {
            synthesizer.initEngine();
        }
    }

    @Override
    public void setErrorListener(TTSErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void play(TtsContent tts) {

        // A null item comes from playNextFromQueue on an empty queue and ends the chain.
        if (tts == null) return;

        if (isPlaying()) {

            contentQueue.add(tts);

            // The busy item has already been queued. The current item is cancelled if the new one
            // is interruptible, if no current item is tracked, or if the current item is
            // interrupting with strictly lower priority. Example: current priority 0 and
            // interrupting, new priority 1 stops it, while new priority 0 just waits. The cancel
            // then plays the queue head, which may not be this item.
            if (tts.isInterruptible() || currentContent == null
                    || (currentContent.isInterrupting()
                    && currentContent.getPriority() < tts.getPriority())) {
                PLog.warn(TAG, "Playing, stop...");
                stop();
            }
            return;
        }

        // Empty text reports error 2004 to the item's callback and moves straight on to the next
        // queued item.
        if (TextUtils.isEmpty(tts.getText())) {
            if (tts.getCallback() != null) {
                tts.getCallback().onPlayError(new DidiSpeechError(2004, "Empty tts content"));
            }
            PLog.warn(TAG, "Empty content, play next.");
            playNextFromQueue();
        } else {
            // Set before speak so that onSpeechStart and the error paths can find the item.
            currentContent = tts;
            speak(tts.getText());
        }
    }

    @Override
    public void enqueue(TtsContent content) {
        // Queues without starting playback; the item waits until a finish, error or cancel
        // advances the queue.
        if (content != null) {
            contentQueue.add(content);
        }
    }

    @Override
    public boolean isPlaying() {
        if (synthesizer != null) {
            return synthesizer.isPlaying();
        }
        return false;
    }

    @Override
    public void stop() {
        // currentContent is cleared before cancel, so engine callbacks fired by the cancel report
        // no finish or error for this item. The queue is untouched, and onCancel advances it.
        TtsContent stopped = currentContent;
        currentContent = null;
        if (synthesizer != null) {
            synthesizer.cancel();
        }
        if (stopped != null && stopped.getCallback() != null) {
            stopped.getCallback().onPlayStop();
        }
    }

    @Override
    public void pause() {
        if (synthesizer != null) {
            synthesizer.pause();
        }
    }

    @Override
    public void resume() {
        if (synthesizer != null) {
            synthesizer.resume();
        }
    }

    @Override
    public void destory() {
        // Releases the engine and empties the queue; the current item gets no stop callback.
        if (synthesizer != null) {
            synthesizer.releaseSynthesizer();
        }
        contentQueue.clear();
    }

    @Override
    public void clear() {
        // The queue is emptied first, so the advance triggered by stop's cancel finds nothing to
        // play.
        contentQueue.clear();
        stop();
    }

    @Override
    public boolean isEngineReady() {
        return engineReady;
    }

    @Override
    public void remove(String text) {
        // Stops the current item when its text matches; otherwise removes only the first queued
        // match. If the current item matched, queued duplicates stay.
        if (isPlaying() && currentContent != null && TextUtils.equals(text, currentContent.getText())) {
            stop();
        } else {
            for (TtsContent tts : contentQueue) {
                if (TextUtils.equals(tts.getText(), text)) {
                    contentQueue.remove(tts);
                    break;
                }
            }
        }
    }

    @Override
    public void removeById(int id) {

        // Removes every queued item with this tag but never the current one. The queue's weakly
        // consistent iterator allows removal mid-loop without an exception.
        for (TtsContent tts : contentQueue) {
            if (tts.getTag() == id) {
                contentQueue.remove(tts);
            }
        }
    }

    @Override
    public void stopContent(int id) {
        // Affects only the playing item; queued items with this tag remain.
        if (isPlaying() && currentContent != null && id == currentContent.getTag()) {
            stop();
        }
    }

    @Override
    public int getQueueSize() {
        return contentQueue.size();
    }

    public SpeechSynthesizerListener synthesizerListener = new SpeechSynthesizerListener() {

        @Override
        public void onStartWorking(SpeechSynthesizer speechSynthesizer) {

        }

        @Override
        public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {

        }

        @Override
        public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
            PLog.info(TAG, "play start");
            // Copied to a local so the null check and the call use the same reference even if the
            // field changes.
            TtsContent ttsContent = currentContent;
            if (ttsContent != null && ttsContent.getCallback() != null) {
                ttsContent.getCallback().onPlayStart();
            }
        }

        @Override
        public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, byte[] bytes, int i) {

        }


        @Override
        public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
            PLog.info(TAG, "play complete.");
            // A completed utterance marks the engine ready again, undoing the flag that onError
            // may have cleared.
            engineReady = true;
            TtsContent ttsContent = currentContent;
            currentContent = null;
            if (ttsContent != null && ttsContent.getCallback() != null) {
                PLog.verbose(TAG, "invoke callback onFinish.");
                ttsContent.getCallback().onPlayFinish();
            }
            playNextFromQueue();
        }


        @Override
        public void onError(SpeechSynthesizer speechSynthesizer, com.didi.speechsynthesizer.publicutility.SpeechError e) {
            PLog.error(TAG, "error occurred playing: " + e);

            TtsContent ttsContent = currentContent;
            currentContent = null;
            if (errorListener != null && ttsContent != null) {
                errorListener.onError(ttsContent.getText(), e.code);
            }

            // 这两个错误码时标记引擎未就绪
            if (4003 == e.code || 4005 == e.code) {
                engineReady = false;
            }

            if (ttsContent != null && ttsContent.getCallback() != null) {
                PLog.verbose(TAG, "invoke callback onError.");
                ttsContent.getCallback().onPlayError(new DidiSpeechError(e));
            }
            playNextFromQueue();
        }

        @Override
        public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] bytes, boolean b) {

        }

        @Override
        public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
            PLog.info(TAG, "play paused");

        }

        @Override
        public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
            PLog.info(TAG, "play resumed");

        }

        @Override
        public void onCancel(SpeechSynthesizer speechSynthesizer) {
            PLog.info(TAG, "play canceled, isPlaying = " + speechSynthesizer.isPlaying()
                    + ", queueSize=" + getQueueSize());

            // Advances only once the engine is idle. This is how a play() that stopped current
            // speech gets a queued item spoken.
            if (!speechSynthesizer.isPlaying()) {
                PLog.info(TAG, "play next");
                playNextFromQueue();
            }
        }
    };

    public final void playNextFromQueue() {
        // poll removes the head, so each queued item is handed to play at most once.
        play(contentQueue.poll());
    }

    public final void speak(String text) {
        PLog.debug(TAG, "[TTS play] " + text);
        // Without an engine the text is dropped: no callback fires, no error listener is called,
        // the queue does not advance, and currentContent stays set.
        if (synthesizer != null) {

            // A non-zero result goes to the error listener and the content callback, then the queue advances.
            int result = synthesizer.synthesizeAndSpeak(text, true, synthesizerListener);
            if (result != 0) {
                PLog.warn(TAG, "play fail, code = " + result);
                if (errorListener != null) {
                    errorListener.onError(text, result);
                }
                TtsContent failed = currentContent;
                currentContent = null;
                if (failed != null && failed.getCallback() != null) {
                    failed.getCallback().onPlayError(new DidiSpeechError(result, "Synthesize failed"));
                }
                playNextFromQueue();

            } else {
                PLog.debug(TAG, "play success text = " + text);
            }
        } else {
            PLog.error(TAG, "Init not completed. Content [" + text + "] ignored.");
        }
    }
}
