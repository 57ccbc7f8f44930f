/*
 * Runs voice activity detection on audio from a MicrophoneInputStream and feeds the audio to a
 * native decoder, posting detection text as events. Commands arrive through onEvent. vad.start
 * opens a stream and queues run() on a shared single-thread executor, vad.send writes caller audio
 * into the microphone buffer, vad.stop closes the stream, and vad.exit closes it and queues
 * release after the loop. run reads 4800-byte buffers, tracks speech status, pushes each buffer to
 * DecoderJni and emits "detect.asr" once speech ends. The volatile closed flag and the inputStream
 * reference tell a running loop that it was stopped or replaced.
 */
package com.weltetor.speechdetect.vad;

import android.text.TextUtils;

import com.weltetor.speechdetect.decoder.DecoderJni;
import com.weltetor.speechdetect.framework.event.EventManager;
import com.weltetor.speechdetect.framework.event.EventManagerMessagePool;
import com.weltetor.speechdetect.framework.utils.SpeechLogger;
import com.weltetor.speechdetect.framework.utils.SpeechStreamUtil;
import com.weltetor.speechdetect.record.MicrophoneInputStream;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManagerVad
        implements EventManager.Event, Runnable {
    private EventManager eventManager;
    private volatile boolean closed = false;
    public MicrophoneInputStream microphone;
    private volatile VadInputStream inputStream;
    /**
     * Set when the stream reports END or MFE_TIMEOUT_ERR, and cleared by emitResult.
     */
    private volatile boolean voiceEnded = false;
    /**
     * Static, so every instance shares one thread: a new loop, or release, waits in the queue
     * until the previous loop has returned.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set when speech starts (READY), so the finally block in run can flush a result if the loop
     * stops mid-utterance.
     */
    private volatile boolean resultPending = false;

    public EventManagerVad() {
        // Renames whichever thread constructs this object, not the executor thread that runs the
        // loop.
        Thread.currentThread().setName("speech-detect");
    }

    /**
     * Run on the executor from vad.exit after closeInput, so the decoder is destroyed only once
     * the loop has drained its last buffer.
     */
    private void release() {
        DecoderJni.stop();
        DecoderJni.destroy();
        MfeUtil.getInstance().reset();
        closed = true;
    }

    private void closeInput() {
        // The flag is set before the stream is closed, so a loop unblocked by the close sees that
        // it was stopped.
        closed = true;
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startDetect(String params) throws Exception {
        // Closing the old stream and then assigning a new one makes the old loop exit, since its
        // snapshot no longer matches inputStream. The new task starts only after it.
        closeInput();
        microphone = createMicrophone(params);
        inputStream = new VadInputStream(microphone);
        // Reset only after the new stream is assigned, because closeInput above left it true.
        closed = false;
        submitTask();
        EventManagerMessagePool.postMessage(eventManager, "vad.started", params, null, 0, 0);
    }

    private void onSpeechStart() {
        voiceEnded = false;
        resultPending = true;
    }

    private void dispatch(String name, String params, byte[] data, int offset, int length) throws Exception {
        switch (name) {
            case "vad.start":
                startDetect(params);
                break;
            case "vad.stop":
                closeInput();
                break;
            case "vad.exit":
                closeInput();
                // Queued on the same single thread, so the decoder is destroyed only after the
                // running loop, including its finally flush, has finished.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
                break;
            case "vad.send":
                // Audio sent before the first vad.start is dropped.
                if (microphone != null) {
                    microphone.writeToBuffer(data);
                }
                break;
        }
    }

    private void submitTask() {
        if (executor != null) {
            executor.submit(this);
        }
    }

    private void emitResult() throws JSONException {
        String result = DecoderJni.getDetectResult();
        // The decoder is reset right after its result is read, so the next utterance starts from
        // an empty state.
        DecoderJni.reset();
        voiceEnded = false;
        resultPending = false;
        SpeechLogger.log("detect==mfe---->>" + result);
        if (!TextUtils.isEmpty(result)) {
            EventManagerMessagePool.sendText(eventManager, "detect.asr", result);
        }
    }

    @Override
    public void setEventManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        try {
            dispatch(name, params, data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
            closed = true;
            closeInput();
            // Any failure, such as invalid start JSON, is posted as {"error": message}. The stream
            // is closed first, so the loop also stops.
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", e.getMessage());
            EventManagerMessagePool.postJson(eventManager, "vad.error", new JSONObject(errorMap), null, 0, 0);
        }
    }

    public MicrophoneInputStream createMicrophone(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        // A missing useMic key gives false; malformed JSON throws, and onEvent reports that as
        // vad.error.
        boolean useMic = object.optBoolean("useMic", false);
        return new MicrophoneInputStream(8000, useMic, -1);
    }

    @Override
    public void run() {
        // A snapshot of the stream: the loop runs only while this stream is still the current one.
        VadInputStream stream = inputStream;
        try {
            // 循环读取音频并送入解码器
            while (!closed && stream == inputStream) {
                byte[] buffer = new byte[4800];
                int len = SpeechStreamUtil.readStreamFully(stream, buffer, 0, buffer.length);
                // An empty read pushes nothing and the loop reads again, so it keeps polling until
                // it is stopped or replaced.
                if (len <= 0) {
                    continue;
                }
                VadInputStream.SpeechStatus status = stream.getSpeechStatus();
                SpeechLogger.i("the count==" + status);
                switch (status) {
                    case END:
                    case MFE_TIMEOUT_ERR:
                        SpeechLogger.i("the voice is end");
                        voiceEnded = true;
                        break;
                    case READY:
                        onSpeechStart();
                        break;
                }
                // voiceEnded is passed as the last-chunk flag, so the decoder gets the final
                // buffer marked before emitResult reads the result.
                DecoderJni.pushData(buffer, buffer.length, voiceEnded);
                if (voiceEnded) {
                    emitResult();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SpeechLogger.i("the is exit==" + closed);
            // Errors from a loop that was stopped or replaced are not reported, because closing
            // the stream during a read is an expected way to end it.
            if (!closed && stream == inputStream) {
                HashMap<String, Object> errorMap = new HashMap<>();
                errorMap.put("error", e.getMessage());
                EventManagerMessagePool.sendJson(eventManager, "vad.error", new JSONObject(errorMap));
            }
        } finally {
            // A loop that was replaced must not close the newer stream that startDetect already
            // installed.
            if (stream == inputStream) {
                closeInput();
            }
            try {
                // Flushes an utterance that began (READY) but never reached END before the loop
                // stopped.
                if (resultPending) {
                    emitResult();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
