/*
 * Combines a SynthesizerEngine and an AudioCache behind both the synthesis API and the
 * DataProvider interface. The engine receives this object in its constructor and can write audio
 * back through it, and a reader pulls chunks from it. Every DataProvider method forwards to the
 * cache. The engine's end callback marks the cache as ended, which lets isDrained become true once
 * all chunks are taken. start clears the cache and stops the engine before speaking, so chunks
 * from an earlier utterance are dropped before the new text is sent.
 */
package com.didi.speechsynthesizer.data.impl;

import android.content.Context;

import com.didi.speechsynthesizer.config.AudioConfig;
import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.DataProvider;
import com.didi.speechsynthesizer.data.EmbeddedSynthesizerEngine;
import com.didi.speechsynthesizer.data.SynthesizerApi;
import com.didi.speechsynthesizer.data.SynthesizerCallback;
import com.didi.speechsynthesizer.data.SynthesizerEngine;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

public class SpeechSynthesizer2 implements EmbeddedSynthesizerEngine.Listener, SynthesizerApi, DataProvider {

    public SynthesizerEngine engine;

    /**
     * Always the AudioCache built in the constructor.
     */
    public DataProvider cache;

    public boolean muted;

    /**
     * 合成器外部回调函数
     */
    public SynthesizerCallback listener;


    public SpeechSynthesizer2(Context context, AudioConfig config) {

        this.cache = new AudioCache();

        engine = new SynthesizerEngine(context, config, this);
        // This callback is how the engine's end of synthesis reaches the cache. Without it,
        // isDrained could only turn true through an explicit setEnded call.
        engine.setEndCallback(new SynthesizerEngine.OnEndListener() {
            @Override
            public void onEnd() {
                cache.setEnded(true);
            }
        });
    }


    @Override
    public void start(String text, String uuid) {
        // Clearing also resets the ended flag and the counters, so the new utterance's chunks
        // start again at sequence 0.
        cache.clearCache(); //清空缓存队列
        engine.stop();
        engine.speak(text, uuid);
    }

    @Override
    public void write(byte[] payLoad) {
        cache.write(payLoad);
    }

    @Override
    public boolean isDrained() {
        return cache.isDrained();
    }


    @Override
    public AudioChunk take() {
        return cache.take();
    }

    @Override
    public void clearCache() {
        cache.clearCache();
    }


    @Override
    public void cancel() {
        engine.stop();
        cache.clearCache();
        SpeechLogger.logD("  ----------cancel---------  ");
    }

    @Override
    public void setEnded(boolean ended) {
        cache.setEnded(ended);
    }


    @Override
    public void setCallback(SynthesizerCallback callback) {
        this.listener = callback;
        // The same callback is handed to the engine, so both this class and the engine hold it.
        engine.setSink(callback);
    }

    @Override
    public void release() {
        SpeechLogger.logD("  ----------releaseSynthesizer---------  ");
        // The engine is stopped and the cache emptied before the engine itself is released.
        cancel();
        engine.release();
    }

    @Override
    public int setParameter(String params) {
        return engine.setParameter(params);
    }

    @Override
    public int setEnabled(boolean enable) {
        return engine.enable(enable);
    }


    @Override
    public int writeWithCallback(byte[] payload) {
        // The callback sees the payload with null and false before it is cached. The method
        // returns 0 in every case.
        if (listener != null) {
            listener.onWritten(null, payload, false);
        }
        cache.write(payload);
        return 0;
    }

    @Override
    public void setMuted(boolean isMuted) {
        muted = isMuted;
    }

    @Override
    public DataProvider getSink() {
        // Returning itself routes sink writes through this class into the cache.
        return this;
    }


}
