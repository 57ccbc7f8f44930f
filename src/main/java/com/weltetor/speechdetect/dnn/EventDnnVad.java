/*
 * Bridges named events to the detector and a native decoder: events start, stop or release
 * detection, or push audio into the microphone stream the detector reads. Chunks arrive on the
 * detector thread through onVadData and are copied into a blocking queue. VadEventTask then drains
 * that queue on a separate thread into DecoderJni, fetching a result once a chunk is marked as end
 * of speech. Results with a non-empty off_asr field are posted as detect.asr, and failures as
 * vad.error, through the message pool. Decoder calls run under the DecoderJni class lock, which
 * serialises the decoder thread with release.
 */
package com.weltetor.speechdetect.dnn;

import android.text.TextUtils;

import com.didi.speech.newAsr.VadInputStream;
import com.weltetor.speechdetect.decoder.DecoderJni;
import com.weltetor.speechdetect.framework.event.EventManager;
import com.weltetor.speechdetect.framework.event.EventManagerMessagePool;
import com.weltetor.speechdetect.framework.utils.SpeechLogger;
import com.weltetor.speechdetect.record.MicrophoneInputStream;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDnnVad implements EventManager.Event, DetectVadIn.VADConsumer, DetectVadIn.OnErrorListener {

    public final String logTag = "EventDnnVad---->";
    private EventManager eventManager;
    private DetectVadImpl vadImpl;
    private MicrophoneInputStream microphone;
    /**
     * VadEventTask checks it only between queue items, since take blocks until a chunk arrives.
     */
    public volatile boolean running;
    /**
     * Static, so one model path is used by every instance on each start.
     */
    public static String configPath;
    /**
     * Carries the latest BEGIN/END outcome onto every later chunk until the next BEGIN or END.
     */
    public boolean speechEnded = false;
    private JSONObject config;
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Hands QueueData from the detector thread to VadEventTask; it has no capacity bound, so put
     * does not wait for space.
     */
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue();

    @Override
    public void setEventManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public void onEvent(String name, String json, byte[] data, int offset, int length) {
        try {
            JSONObject object;
            // Null json becomes an empty object, so dispatch always gets a JSONObject.
            if (json != null) {
                object = new JSONObject(json);
            } else {
                object = new JSONObject();
            }
            dispatch(name, object, data, offset, length);
        } catch (JSONException e) {
            SpeechLogger.e(logTag + "send json is error ==" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatch(String eventName, JSONObject object, byte[] data, int offset, int length) throws Exception {
        switch (eventName) {
            case "vad.start":
                // Kept so VadEventTask can write the last flag into it for each chunk.
                config = object;
                startVad(object);
                break;
            case "vad.stop":
                stopVad();
                break;
            case "vad.exit":
                release();
                break;
            case "vad.send":
                // Caller audio goes into the buffer the detector worker reads; it is dropped
                // before the first vad.start.
                if (microphone != null)
                    microphone.writeToBuffer(data);
                break;
        }
    }

    private void release() {
        stopVad();
        synchronized (DecoderJni.class) {
            DecoderJni.finish();
            DecoderJni.release();
        }
    }

    private void startVad(JSONObject params) throws Exception {
        // Ends any previous session first, so each start gets a new detector, a new microphone and
        // an emptied queue.
        stopVad();
        vadImpl = new DetectVadImpl();
        InputStream inputStream = createMicrophone(params);
        vadImpl.setInputStream(inputStream);
        vadImpl.setConsumer(this);
        vadImpl.setErrorListener(this);
        queue.clear();
        vadImpl.start(configPath);
        // Set before the task is queued so VadEventTask does not exit on its first check.
        running = true;
        executor.execute(new VadEventTask());
        EventManagerMessagePool.postJson(eventManager, "vad.started", params, null, 0, 0);
    }

    private void stopVad() {
        if (vadImpl != null) {
            vadImpl.stop();
        }
        running = false;
    }

    private void reportDetectResult() {
        String result = DecoderJni.getDetectResult();
        // The decoder is reset whether or not the result is reported.
        DecoderJni.reset();
        SpeechLogger.debug("detect==dnn---->>>" + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String offASR = json.optString("off_asr", "");
            // Results without an off_asr value are dropped; otherwise the whole result text is
            // sent, not just that field.
            if (TextUtils.isEmpty(offASR)) {
                return;
            }
            EventManagerMessagePool.sendText(eventManager, "detect.asr", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVadData(byte[] data, int size, VadInputStream.SpeechStatus status) {
        switch (status) {
            case BEGIN:
                speechEnded = false;
                break;
            case END:
                speechEnded = true;
                // Resetting on END clears lastState, so the next utterance goes through
                // READY/BEGIN afresh.
                vadImpl.reset();
                break;
            default:
                break;
        }
        // 取候听送到ASR
        QueueData queueData = new QueueData(size);
        // Copies size bytes so the queued chunk does not share the caller's array.
        System.arraycopy(data, 0, queueData.data, 0, size);
        queueData.speechEnded = speechEnded;
        try {
            queue.put(queueData);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public MicrophoneInputStream createMicrophone(JSONObject params) throws Exception {
        int source = -1;
        boolean useMic = params.optBoolean("useMic", false);
        // Fixed 8000 sample rate, source always -1, and useMic defaults to false when absent.
        microphone = new MicrophoneInputStream(8000, useMic, source);
        return microphone;
    }

    public final class VadEventTask implements Runnable {
        @Override
        public void run() {
            while (running) {
                try {
                    QueueData queueData = (QueueData) queue.take();
                    try {
                        config.put("last", queueData.speechEnded);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Push and end-of-speech fetch share one lock hold, so release cannot finish
                    // the decoder between them.
                    synchronized (DecoderJni.class) {
                        DecoderJni.pushData(queueData.data, queueData.data.length, queueData.speechEnded);
                        if (queueData.speechEnded) {
                            reportDetectResult();
                        }
                    }
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

    @Override
    public void onError(int error, String cause) {
        // Tears down detector and decoder, then posts vad.error with a payload such as
        // {"error":"22#data get "}.
        release();
        SpeechLogger.e(logTag + "errorCode==" + error);
        Map<String, String> map = new HashMap<>();
        map.put("error", error + "#" + cause);
        JSONObject json = new JSONObject(map);
        EventManagerMessagePool.postJson(eventManager, "vad.error", json, null, 0, 0);
    }

    /**
     * One queued chunk: its own audio copy and whether speech had ended when it was produced.
     */
    public class QueueData {
        public byte[] data;
        public boolean speechEnded;

        public QueueData(int length) {
            data = new byte[length];
        }
    }
}
