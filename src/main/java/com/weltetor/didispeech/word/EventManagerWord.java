package com.weltetor.didispeech.word;

import android.text.TextUtils;

import com.weltetor.didispeech.asr.DidiConstant;
import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.jni.WordJni;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The offline recogniser's event manager. "word.start" listens to the recorder (the microphone,
 * or with useMic false the audio pushed into it) and reports "word.ready" with its params; each
 * frame goes to WordJni, and recognised words are reported as "word.result" {"result"}.
 * "word.pause" and "word.resume" hold and restart the feeding, "word.stop" ends the utterance
 * (its last words are reported), "word.exit" also unloads the recogniser. A recorder that can't
 * start is reported as "word.error" {"error": "code#message"}.
 */
public class EventManagerWord implements EventManager, Supporter.PcmConsumer {

    public final String logTag = "EventManagerWord--->";
    public final List<EventListener> listeners = new ArrayList<>();
    public volatile boolean running = false;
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
            switch (name) {
                case "word.start":
                    start(params == null ? new JSONObject() : new JSONObject(params));
                    break;
                case "word.pause":
                    paused = true;
                    break;
                case "word.resume":
                    paused = false;
                    break;
                case "word.stop":
                    if (running) {
                        stopListening();
                        report(WordJni.recognize(new byte[0], 0, true));
                    }
                    break;
                case "word.exit":
                    stopListening();
                    WordJni.release();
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
        running = true;
        recordMode.addConsumer(this);
        try {
            recordMode.startRecording(params.optBoolean(DidiConstant.KEY_USE_MIC, true));
        } catch (IOException e) {
            stopListening();
            notifyListeners("word.error", new JSONObject().put("error", "1001#recording  permission is forbidden").toString());
            return;
        }
        notifyListeners("word.ready", params.toString());
    }

    public final void stopListening() {
        running = false;
        AudioRecordMode.getInstance().removeConsumer(this);
    }

    @Override
    public void onPcmData(byte[] pcmData, int length) {
        if (running && !paused) {
            report(WordJni.recognize(pcmData, length, false));
        }
    }

    public final void report(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            notifyListeners("word.result", new JSONObject().put("result", result).toString());
        } catch (Exception e) {
            SpeechLogger.error(logTag + e.getMessage());
        }
    }

    public final void notifyListeners(String name, String json) {
        synchronized (listeners) {
            for (EventListener listener : listeners) {
                listener.onEvent(name, json, null, 0, 0);
            }
        }
    }
}
