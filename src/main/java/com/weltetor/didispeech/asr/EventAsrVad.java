/*
 * Turns recorded audio into compressed dec.data events for the recognizer. On mic2v.start it
 * builds a VAD or pass-through model for the sample rate, registers the model and the event
 * manager with the shared recorder, and starts recording. The model hands each frame and its
 * speech status to onVadData, which compresses the frame and queues it. On mic2v.record, a
 * background task drains the queue and sends each chunk with its last flag set in the shared
 * eventParams. onVadData needs the compressor that mic2v.start creates.
 */
package com.weltetor.didispeech.asr;

import com.weltetor.didispeech.VadModel;
import com.weltetor.didispeech.VadSupporter;
import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.event.EventManagerMessagePool;
import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.model.NoVadModelImpl;
import com.weltetor.didispeech.model.VadAudioModelImpl;
import com.weltetor.didispeech.util.CompressUtil;
import com.weltetor.didispeech.util.VoiceTaskHelper;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAsrVad implements EventManager.Event, VadSupporter.VADConsumer, Supporter.OnErrorListener {
    public final String logTag = "EventAsrVad---->";
    public AudioRecordMode recordMode;
    /**
     * Set when the model reports END or ERR and cleared on BEGIN; it marks the chunk produced in
     * that same call as the last.
     */
    public boolean speechEnded = false;
    public VadModel vadModel;
    public CompressUtil compressor;
    public EventManager eventManager;
    public JSONObject eventParams;
    /**
     * Volatile flag that keeps VadEventTask looping; mic2v.record sets it, and the task clears it
     * after the last chunk or an interrupt.
     */
    public volatile boolean recording;
    /**
     * Unbounded handoff from onVadData to VadEventTask, so put never waits for capacity.
     */
    public final LinkedBlockingQueue<QueueData> audioQueue = new LinkedBlockingQueue<>();

    public EventAsrVad() {
    }

    @Override
    public void attach(EventManager manager) {
        this.eventManager = manager;
    }

    @Override
    public void handleEvent(String eventName, String jsonEvent, byte[] data, int offset, int len) {
        try {
            handleEvent(eventName, jsonEvent != null ? new JSONObject(jsonEvent) : new JSONObject(), data, offset, len);
        } catch (JSONException e) {
            SpeechLogger.error(logTag + "send json is error ==" + e.getMessage());
        }
    }

    /**
     * Capture is stopped and the model detached from the recorder before the model is released.
     */
    public final void releaseVad() {
        stopRecording();
        if (vadModel != null) {
            vadModel.release();
        }
    }

    /**
     * Both mic2v.start and mic2v.record replace eventParams, so the record event's object is the
     * one that later chunks are tagged and sent with.
     */
    public final void handleEvent(String eventName, JSONObject jsonEvent, byte[] data, int offset, int len) {
        switch (eventName) {
            case "mic2v.start":
                eventParams = jsonEvent;
                start(jsonEvent);
                break;
            case "mic2v.stop":
                stopRecording();
                break;
            case "mic2v.error":
            case "mic2v.cancel":
                releaseVad();
                break;
            case "mic2v.record":
                recording = true;
                eventParams = jsonEvent;
                // Each mic2v.record submits a new drain task; the task ends by itself after the
                // last chunk.
                VoiceTaskHelper.getInstance().execute(new VadEventTask());
                break;
        }
    }

    @Override
    public void onVadData(byte[] audioData, int size, VadModel.SpeechStatus speechStatus) {
        switch (speechStatus) {
            case BEGIN:
                speechEnded = false;
                EventManagerMessagePool.sendJsonEvent(eventManager, "mic2v.beginning", eventParams);
                break;
            case ERR:
            case END:
                EventManagerMessagePool.sendJsonEvent(eventManager, "mic2v.stop-called", eventParams);
                speechEnded = true;
                break;
        }
        // The output buffer has the input size and is then trimmed by copying exactly
        // processedLength bytes, e.g. 640 bytes in and 200 out queue a 200-byte chunk.
        byte[] processedData = new byte[size];
        final int processedLength = compressor.process(audioData, processedData, size);
        if (processedLength > 0) {
            QueueData queueData = new QueueData(processedLength);
            System.arraycopy(processedData, 0, queueData.data, 0, processedLength);
            queueData.isLast = speechEnded;
            try {
                audioQueue.put(queueData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (speechEnded || processedLength < 0) {
            releaseVad();
            // empty closing chunk that marks the end of the stream
            QueueData queueData = new QueueData(10);
            queueData.isLast = true;
            try {
                audioQueue.put(queueData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults are microphone on, 16000 Hz and mode 0; only MODE_ONE builds the VAD model.
     */
    public final void start(JSONObject eventParams) {
        //判断是否需要使用麦克风
        boolean useMic = eventParams.optBoolean(DidiConstant.KEY_USE_MIC, true);
        int sampleRate = eventParams.optInt(DidiConstant.KEY_SAMPLE, 16000);
        int mode = eventParams.optInt(DidiConstant.KEY_PARAM_11, 0);

        boolean vadFirst = mode == DidiConstant.MODE_ONE;
        SpeechLogger.info(logTag + "the start==" + useMic);

        recordMode = AudioRecordMode.getInstance();
        if (vadFirst) {
            vadModel = new VadAudioModelImpl(sampleRate);
        } else {
            vadModel = new NoVadModelImpl(sampleRate);
        }
        vadModel.attachConsumer(this);
        vadModel.setOnErrorListener(this);
        recordMode.addConsumer(vadModel);
        // The event manager is cast to Supporter.PcmConsumer, so it must implement that interface
        // or this line throws ClassCastException.
        recordMode.addConsumer((Supporter.PcmConsumer) eventManager);
        // An IOException from startRecording skips the ready event and the VAD start, and is
        // reported as error 1001.
        try {
            compressor = new CompressUtil(sampleRate);
            recordMode.startRecording(useMic);
            EventManagerMessagePool.sendJsonEventWithBytes(eventManager, "mic2v.ready", this.eventParams, null, 0, 0);
            // Chunks left over from an earlier session are dropped before the model starts
            // producing new ones.
            audioQueue.clear();
            vadModel.start(eventParams.optString("vadConfig"));
        } catch (IOException e) {
            SpeechLogger.error(logTag + "the error " + e.getMessage());
            onError(1001, "recording  permission is forbidden");
        }
    }

    /**
     * Does nothing until start has set recordMode; the manager is unhooked before the model is
     * stopped and the compressor flushed.
     */
    public final void stopRecording() {
        if (recordMode != null) {
            SpeechLogger.debug(logTag + "vad is stop==");
            EventManagerMessagePool.sendJsonEvent(eventManager, "mic2v.closed", eventParams);
            recordMode.removeConsumer((Supporter.PcmConsumer) eventManager);
            recordMode.detachConsumer(vadModel, false);
            vadModel.stop();
            compressor.flush();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        releaseVad();
        SpeechLogger.error(logTag + "errorCode==" + errorCode);
        if (eventParams != null) {
            try {
                eventParams.putOpt("asr_error", errorCode + "#" + errorMessage);
                EventManagerMessagePool.sendJsonEvent(eventManager, "mic2v.error", eventParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks on the queue and forwards each chunk as dec.data; the same eventParams object gets
     * that chunk's last flag just before it is sent.
     */
    public final class VadEventTask implements Runnable {

        @Override
        public void run() {
            while (recording) {
                try {
                    QueueData data = audioQueue.take();
                    try {
                        getParams(EventAsrVad.this).put("last", data.isLast);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManagerMessagePool.sendJsonEventWithBytes(getManager(EventAsrVad.this), "dec.data", getParams(EventAsrVad.this), data.data, 0, data.data.length);
                    // Leaving after the last chunk lets the next mic2v.record start a fresh task.
                    if (data.isLast) {
                        recording = false;
                        break;
                    }

                } catch (InterruptedException e) {
                    // An interrupt while waiting ends the task without sending a last chunk.
                    recording = false;
                    break;
                }
            }
        }
    }

    /**
     * One compressed chunk; its data length is fixed at construction and the whole array is sent.
     */
    public class QueueData {
        public boolean isLast;
        public byte[] data;

        public QueueData(int maxDataSize) {
            data = new byte[maxDataSize];
        }
    }

    /**
     * Static accessors that VadEventTask uses to read the outer instance's params and manager.
     */
    public static JSONObject getParams(EventAsrVad v) {
        return v.eventParams;
    }

    public static EventManager getManager(EventAsrVad v) {
        return v.eventManager;
    }

}
