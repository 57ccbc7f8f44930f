package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.content.Context;

import com.didi.alvilix.voice.tts.DidiTTS;
import com.didi.alvilix.voice.tts.SpeechError;
import com.didi.alvilix.voice.tts.TtsContent;
import com.didi.alvilix.voice.tts.TtsPlayStateCallback;
import com.mivalio.alvilix.driver.component.tts.TTSCallback;
import com.mivalio.alvilix.driver.component.tts.TTSMessage;

/**
 * Gives TTSManager its engine: the app's speech engine (DidiTTS, the one synthesizer of the
 * process) behind the older version's queue rules.
 */
public class TTSEngineFactory {

    /** Above every numeric priority, so an immediate message is the next one spoken. */
    private static final int IMMEDIATE_PRIORITY = 100;

    private TTSEngineFactory() {
    }

    public static TTSEngine getEngine(Context context) {
        return new DidiTTSEngine(DidiTTS.getInstance(context.getApplicationContext()));
    }

    private static class DidiTTSEngine implements TTSEngine {

        private final DidiTTS tts;

        DidiTTSEngine(DidiTTS tts) {
            this.tts = tts;
        }

        /**
         * An immediate message goes ahead of the queue; a message marked interrupt may be cut
         * off by more urgent speech; neither cuts off what is being spoken.
         */
        private TtsContent toContent(TTSMessage message) {
            TtsContent content = new TtsContent(message.getContent(), new PlayState(message.getCallback()));
            content.setPriority(message.isImmediate() ? IMMEDIATE_PRIORITY : message.getPriority());
            content.setTag(message.getCategory());
            content.setInterruptible(false);
            content.setInterrupting(message.isInterrupt());
            return content;
        }

        @Override
        public boolean hasPendingSpeech() {
            return tts.isPlaying() || tts.getQueueSize() > 0;
        }

        /** The message cuts off what is being spoken and is spoken instead. */
        @Override
        public void interrupt(TTSMessage message) {
            TtsContent content = toContent(message);
            content.setInterruptible(true);
            content.setPriority(IMMEDIATE_PRIORITY + 1);
            tts.play(content);
        }

        @Override
        public void pause() {
            tts.pause();
        }

        @Override
        public void resume() {
            tts.resume();
        }

        /** Spoken at once when the engine is idle, else queued by priority. */
        @Override
        public void enqueue(TTSMessage message) {
            tts.play(toContent(message));
        }

        @Override
        public boolean isPlaying() {
            return tts.isPlaying();
        }

        @Override
        public void stop() {
            tts.stop();
        }

        @Override
        public void clearQueue() {
            tts.contentQueue.clear();
        }

        @Override
        public void removeCategory(int category) {
            tts.removeById(category);
            tts.stopContent(category);
        }

        @Override
        public void remove(String content) {
            tts.remove(content);
        }

        @Override
        public int getQueueSize() {
            return tts.getQueueSize();
        }

        @Override
        public void releaseQueue() {
            tts.clear();
        }

        @Override
        public void destory() {
            tts.destory();
        }

        /** Queued messages of the category are taken out and put back ahead of the others. */
        @Override
        public void setCategoryPriority(int category) {
            int top = 0;
            for (TtsContent content : tts.contentQueue) {
                top = Math.max(top, content.getPriority());
            }
            for (TtsContent content : tts.contentQueue.toArray(new TtsContent[0])) {
                if (content.getTag() == category && tts.contentQueue.remove(content)) {
                    content.setPriority(top + 1);
                    tts.contentQueue.add(content);
                }
            }
        }
    }

    /** The app engine's report on one message, handed to the message's callback. */
    private static class PlayState implements TtsPlayStateCallback {

        private final TTSCallback callback;

        PlayState(TTSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPlayStart() {
            callback.onStart();
        }

        @Override
        public void onPlayFinish() {
            callback.onFinish();
        }

        @Override
        public void onPlayStop() {
            callback.onStop();
        }

        @Override
        public void onPlayError(SpeechError e) {
            callback.onError(e.getCode());
        }
    }
}
