package com.weltetor.didispeech.wake;

import android.text.TextUtils;

import com.weltetor.didispeech.asr.DidiConstant;
import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The wake-up engine's event manager. "wp.start" listens to the recorder (the microphone, or with
 * useMic false the audio of "wp.buffer") and reports "wp.ready"; each frame goes to WakeUpJni,
 * and a heard word is reported as "wake.up" {"word"}, after which listening pauses until
 * "wp.resume". "wp.stop" and "wp.cancel" end listening, "wp.release" also unloads the engine.
 * A recorder that can't start is reported as "wp.error" {"error": "code#message"}.
 */
public class EventManagerWake implements EventManager, Supporter.PcmConsumer {

    public final String logTag = "EventManagerWake--->";
    public final List<EventListener> listeners = new ArrayList<>();
    public volatile boolean listening = false;
    public volatile boolean paused = false;

    @Override
    public void addListener(EventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void dispatchEvent(String name, String params, byte[] data, int offset, int length) {
        try {
            JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
            switch (name) {
                case "wp.start":
                    start(json);
                    break;
                case "wp.buffer":
                    AudioRecordMode.getInstance().writePcm(data, length);
                    break;
                case "wp.resume":
                    paused = false;
                    break;
                case "wp.stop":
                case "wp.cancel":
                    stop();
                    break;
                case "wp.release":
                    stop();
                    WakeUpJni.release();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SpeechLogger.error(logTag + e.getMessage());
        }
    }

    public final void start(JSONObject params) throws Exception {
        AudioRecordMode recordMode = AudioRecordMode.getInstance();
        paused = false;
        listening = true;
        recordMode.addConsumer(this);
        try {
            recordMode.startRecording(params.optBoolean(DidiConstant.KEY_USE_MIC, true));
        } catch (IOException e) {
            stop();
            notifyListeners("wp.error", new JSONObject().put("error", "1001#recording  permission is forbidden"));
            return;
        }
        notifyListeners("wp.ready", new JSONObject());
    }

    public final void stop() {
        listening = false;
        AudioRecordMode.getInstance().removeConsumer(this);
        WakeUpJni.reset();
    }

    @Override
    public void onPcmData(byte[] pcmData, int length) {
        if (!listening || paused) {
            return;
        }
        String word = WakeUpJni.process(pcmData, length);
        if (!TextUtils.isEmpty(word)) {
            paused = true;
            try {
                notifyListeners("wake.up", new JSONObject().put("word", word));
            } catch (Exception e) {
                SpeechLogger.error(logTag + e.getMessage());
            }
        }
    }

    public final void notifyListeners(String name, JSONObject json) {
        synchronized (listeners) {
            for (EventListener listener : listeners) {
                listener.onEvent(name, json.toString(), null, 0, 0);
            }
        }
    }
}
