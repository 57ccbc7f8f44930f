package com.weltetor.didispeech.factory;

import android.content.Intent;
import android.os.Bundle;

import com.weltetor.didispeech.asr.SpeechServerStandIn;
import com.weltetor.didispeech.client.DriverSpeechListener;
import com.weltetor.didispeech.client.DriverSpeechServer;
import com.weltetor.didispeech.framework.AssistantConstant;
import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.record.MicrophoneInputStream;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;
import com.weltetor.didispeech.framework.utils.UiThreadTask;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map's assistant client (AssistantClientType.MAP_CLIENT): one recognition session at a time,
 * fed from the microphone, or with useMic false from the audio pushed through
 * DriverSpeechServer.sendPcmData. Listener calls happen on the UI thread, in order.
 */
public class SpeechAssistantClient implements AssistantClient, Supporter.PcmConsumer {
    /**
     * The microphone could not be opened or read.
     */
    public static final int ERROR_RECORD = 3001;

    public final String logTag = "SpeechAssistantClient--->";
    public DriverSpeechListener listener;
    public SpeechServerStandIn.Session session;
    public MicrophoneInputStream microphone;

    /**
     * There is no wake-up step (SpeechWakeUp): a session listens at once, as with startAsr.
     */
    @Override
    public void start(DriverSpeechListener listener, Map params) {
        startAsr(listener, params);
    }

    /**
     * Cancels the session still open, then opens one with the listener's config and the params
     * (the params win on a shared key).
     */
    @Override
    public synchronized void startAsr(DriverSpeechListener listener, Map params) {
        cancel();
        if (listener == null) {
            return;
        }
        this.listener = listener;
        JSONObject config = buildParams(listener.configCallBack(), params);
        session = SpeechServerStandIn.open(config);
        if (config.optBoolean(AssistantConstant.USE_MIC_KEY, true)) {
            if (!startMicrophone(session)) {
                return;
            }
        } else {
            DriverSpeechServer.instance.pcmConsumer = this;
        }
        post(1001, "");
    }

    public final JSONObject buildParams(Intent intent, Map params) {
        JSONObject config = new JSONObject();
        try {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    config.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
            if (params != null) {
                for (Object entry : params.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    config.put(String.valueOf(e.getKey()), JSONObject.wrap(e.getValue()));
                }
            }
        } catch (JSONException e) {
            SpeechLogger.error(logTag + "bad param " + e.getMessage());
        }
        return config;
    }

    public final boolean startMicrophone(final SpeechServerStandIn.Session target) {
        try {
            microphone = new MicrophoneInputStream();
        } catch (IOException e) {
            session = null;
            target.close();
            postError(ERROR_RECORD, e.getMessage());
            return false;
        }
        final MicrophoneInputStream mic = microphone;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] frame = new byte[Supporter.PCM_FRAME_SIZE];
                try {
                    while (session == target) {
                        int read = mic.read(frame, 0, frame.length);
                        if (read > 0) {
                            feed(target, frame, read);
                        }
                    }
                } catch (IOException e) {
                    // released by stop or cancel, or the recorder failed mid-session
                    if (session == target) {
                        cancel();
                        postError(ERROR_RECORD, e.getMessage());
                    }
                }
            }
        }, "speech-mic").start();
        return true;
    }

    @Override
    public void onPcmData(byte[] pcmData, int length) {
        feed(session, pcmData, length);
    }

    /**
     * Frames for a session that has ended are dropped; each frame taken reports its volume (1003).
     */
    public final synchronized void feed(SpeechServerStandIn.Session target, byte[] pcmData, int length) {
        if (target == null || target != session) {
            return;
        }
        byte[] frame = new byte[length];
        System.arraycopy(pcmData, 0, frame, 0, length);
        target.feed(frame, length);
        post(1003, SpeechStreamUtil.computeVolume(frame));
    }

    /**
     * Ends the recording (1005) and waits for the server's result (1007) or error.
     */
    @Override
    public synchronized void stop() {
        SpeechServerStandIn.Session ended = session;
        if (ended == null) {
            return;
        }
        endCapture();
        post(1005, "");
        JSONObject result = ended.finish();
        int error = result.optInt("error", 0);
        if (error != 0) {
            postError(error, result.toString());
        } else {
            post(1007, result.toString());
        }
    }

    @Override
    public synchronized void cancel() {
        SpeechServerStandIn.Session ended = session;
        endCapture();
        if (ended != null) {
            ended.close();
        }
    }

    @Override
    public synchronized void release() {
        cancel();
        listener = null;
    }

    public final void endCapture() {
        session = null;
        DriverSpeechServer server = DriverSpeechServer.instance;
        if (server != null && server.pcmConsumer == this) {
            server.pcmConsumer = null;
        }
        if (microphone != null) {
            microphone.release();
            microphone = null;
        }
    }

    public final void post(final int status, final Object data) {
        final DriverSpeechListener target = listener;
        UiThreadTask.post(new Runnable() {
            @Override
            public void run() {
                target.onEventStatusChange(status, data);
            }
        });
    }

    public final void postError(final int code, final Object data) {
        final DriverSpeechListener target = listener;
        SpeechLogger.error(logTag + "error==" + code);
        UiThreadTask.post(new Runnable() {
            @Override
            public void run() {
                target.onError(code, data);
            }
        });
    }
}
