/*
 * Captures audio for the session and feeds it to the decoder. On mic2v.start it opens an input
 * stream from the microphone, a resource, an asset, a reflective static method or a file. It wraps
 * that stream so each chunk read is also posted to the listener as "audio", then layers
 * VadInputStream and AudioReader over it. On mic2v.record it submits run() to a shared
 * single-thread executor. run() reads 1024-byte chunks, polls the VAD status, and posts each chunk
 * to the decoder as dec.data with a "last" flag. The volatile flags stopped, cancelled and
 * finished carry stop, cancel and end requests from event handling to the executor thread.
 */
package com.didi.speech.net;

import android.annotation.SuppressLint;

import com.didi.speech.asr.AsrError;
import com.didi.speech.asr.AsrLogger;
import com.didi.speech.audio.AudioReader;
import com.didi.speech.newAsr.VadInputStream;
import com.didi.speechmic.EventListener;
import com.didi.speechmic.EventManager;
import com.didi.speechmic.EventManagerMessagePool;
import com.weltetor.speechdetect.record.MicrophoneInputStream;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class AudioCaptureTask implements EventManager, Runnable {

    /**
     * These are static, so every instance shares one worker thread and one queue of at most 10
     * tasks. When the queue is full, submit throws RejectedExecutionException, which the String
     * handleEvent reports as mic.self-error. Clearing the queue on cancel also drops pending runs
     * of other instances.
     */
    public static final LinkedBlockingQueue<Runnable> TASK_QUEUE = new LinkedBlockingQueue<>(10);
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, TASK_QUEUE);
    public EventManager listener;
    public volatile boolean cancelled = false;
    public AudioReader audioReader;
    public EventManager decoderListener;
    public JSONObject requestParams;
    public VadInputStream vadStream;
    public int sampleRate;
    /**
     * The VAD END status sets this to true, and capture then finishes after the current chunk; the
     * BEGIN status sets it back to false.
     */
    public boolean speaking=false;
    public volatile boolean stopped = false;
    public volatile boolean finished = false;

    public AudioCaptureTask() {
        this.stopped = false;
        this.cancelled = false;
        this.finished = false;
    }

    private void handleEvent(String name, final JSONObject params, byte[] data, int offset, int length) throws Exception {
        switch (name) {
            case "mic2v.record":
                // The same object becomes the params of every dec.data, and run() overwrites its
                // "last" key on each iteration.
                this.requestParams = params;
                this.startRunner();
                break;
            case "mic.self-error":
                this.cancelled = true;
                // An error raised inside this task stops run() and is passed on as mic2v.error,
                // which AsrSession reports to listeners and to the decoder.
                EventManagerMessagePool.postEvent(this.listener, "mic2v.error", params);
                break;
            case "mic2v.start":
                // The sample rate comes from "audio.sample", falls back to "sample", and ends up
                // as -1 when neither key is present.
                this.sampleRate = params.optInt("audio.sample", params.optInt("sample", -1));
                InputStream inputStream = this.createInputStream(params);
                // 读取到的音频数据同时以audio事件转发给监听者
                FilterInputStream fis = new FilterInputStream(inputStream) {

                    @Override
                    public int read() throws IOException {
                        // Only bulk reads are supported; a single-byte read would bypass the
                        // forwarding of audio.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    @SuppressLint({"NewApi"})
                    public int read(byte[] buffer, int offset, int size) throws IOException {
                        int readSize = super.read(buffer, offset, size);
                        // End of stream (-1) and empty reads are not forwarded as audio.
                        if (readSize > 0) {
                            try {
                                EventManagerMessagePool.postEvent(listener, "audio",
                                        params, buffer, 0, readSize);
                            } catch (Exception e) {
                                // The exception is wrapped so that posting failures surface to the
                                // reader as an ordinary IOException.
                                throw new IOException(e);
                            }
                        }
                        return readSize;
                    }
                };
                // The reader pulls from the VAD stream, the VAD stream pulls from the forwarding
                // wrapper, and the wrapper pulls from the source.
                this.vadStream = new VadInputStream(params, fis);
                audioReader = new AudioReader(this.vadStream);
                EventManagerMessagePool.postEvent(this.listener, "mic2v.ready",
                        this.requestParams, (byte[]) null, 0, 0);
                break;
            case "mic2v.stop":
                AsrLogger.log("mic stop****");
                this.stopped = true;
                if(this.vadStream!=null) {
                    vadStream.close();
                }
                // This sends "mic2v.stop-called"; run() skips sending it again after a manual stop.
                EventManagerMessagePool.postEvent(this.listener, "mic2v.stop-called", (JSONObject) null, (byte[]) null, offset, length);
                break;

            case "mic2v.cancel":
                this.cancelled = true;
                // Unlike mic2v.error, cancel runs its cleanup every time, even if the task is
                // already cancelled.
                if (audioReader != null) {
                    audioReader.release();
                }
                if (TASK_QUEUE != null) {
                    TASK_QUEUE.clear();
                }
                closeStream();
                break;
            case "mic2v.error":
                // The cancelled guard makes this cleanup run at most once, and skips it entirely
                // after a cancel.
                if (!this.cancelled) {
                    this.cancelled = true;
                    if (TASK_QUEUE != null) {
                        TASK_QUEUE.clear();
                    }
                    if (audioReader != null) {
                        audioReader.release();
                    }
                    closeStream();
                }
                break;
        }

    }

    @Override
    public void handleEvent(String name, String params, byte[] data, int offset, int length) {
        try {
            // Any failure while handling an event, such as a bad params string or a stream that
            // won't open, becomes mic.self-error with error code 3.
            this.handleEvent(name, params == null ? new JSONObject() : new JSONObject(params), data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> map = new HashMap<>();
            map.put("error", AsrError.buildMessage(3, e.getMessage()));
            JSONObject mapJson = new JSONObject(map);
            EventManagerMessagePool.postEvent(this, "mic.self-error", mapJson);
        }
    }

    @Override
    public void addListener(EventListener listener) {
    }

    @Override
    public void removeListener(EventListener listener) {
    }


    public InputStream createInputStream(JSONObject params) throws Exception {
        AsrLogger.log("createMicrophoneInputStream--");
        String inputPath = params.optString("input_file");
        Object inputStream;
        // optString returns "" for a missing key, so an absent key, an empty value, or the literal
        // text "null" all select the microphone.
        if (inputPath == null || "".equals(inputPath) || "null".equals(inputPath)) {
            inputStream = new MicrophoneInputStream(this.sampleRate);
            MicrophoneInputStream.setMode(1);
        } else if (inputPath.startsWith("res://")) {
            inputPath = inputPath.replaceFirst("res://", "");
            inputPath = inputPath.replaceFirst("/", "");
            inputStream = this.getClass().getResourceAsStream("/" + inputPath);
        } else if (inputPath.startsWith("asset://")) {
            inputPath = inputPath.replaceFirst("asset://", "");
            inputPath = inputPath.replaceFirst("/", "");
            inputStream = this.getClass().getResourceAsStream("/assets/" + inputPath);
        } else if (inputPath.startsWith("#")) {
            // 形如 #类名.方法名( ，通过反射调用静态方法获取输入流
            String regex = "^#(.*)[#.](.*?)\\(";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(inputPath);
            inputStream = null;
            // For "#com.x.Src.open(", group 1 is "com.x.Src" and group 2 is "open", because the
            // greedy first group runs to the last '.' or '#' before '('. The method must be
            // public, static and take no arguments, and a string that doesn't match yields a null
            // stream.
            if (matcher.find()) {
                String methodClassPath = matcher.group(1);
                String methodName = matcher.group(2);
                try {
                    Class<?> inputClass = Class.forName(methodClassPath);
                    Method inputMethod = inputClass.getMethod(methodName);
                    inputStream = (InputStream) inputMethod.invoke((Object) null);
                } catch (Exception e) {
                    throw new Exception("invoke " + inputPath + " failed", e);
                }
            }
        } else {
            // A missing file throws FileNotFoundException, which reaches the catch in the String
            // handleEvent.
            inputStream = new FileInputStream(inputPath);
        }

        return (InputStream) inputStream;
    }

    public final void startRunner() {
        if (EXECUTOR != null) {
            EXECUTOR.submit(this);
        }
    }

    public void setListener(EventManager listener) {
        this.listener = listener;
    }

    /**
     * Close failures are printed and swallowed, so cancel and error cleanup always finish.
     */
    public final void closeStream() {
        if (this.vadStream != null) {
            try {
                this.vadStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setDecoderListener(EventManager decoderListener) {
        this.decoderListener = decoderListener;
    }

    @Override
    public void run() {

        try {
            while (!this.finished) {
                // A cancel seen here ends the loop without sending a final chunk; one seen after
                // the read is handled below and does send a last chunk.
                if (this.cancelled) {
                    break;
                }

                // A new array is made for each chunk, so a buffer already posted is never
                // overwritten by the next read.
                byte[] buffer = new byte[1024];
                int length = this.audioReader.read(buffer,0, buffer.length);
                VadInputStream.SpeechStatus state= vadStream.pollSpeechStatus();
                if(VadInputStream.SpeechStatus.BEGIN==state){
                    speaking=false;
                    AsrLogger.log("vad ===start");
                    EventManagerMessagePool.postEvent(this.listener, "mic2v.beginning",
                            this.requestParams, (byte[]) null, 0, 0);
                }else if(VadInputStream.SpeechStatus.END==state){
                    speaking=true;
                }

                AsrLogger.log("vad ===count=="+length+"detect==="+state);

                // VAD end finishes capture: this chunk is marked last, the loop ends, and the
                // reader is released after the read that was just done.
                if (speaking) {
                    if (!this.stopped) {
                        EventManagerMessagePool.postEvent(this.listener, "mic2v.stop-called",
                                this.requestParams, (byte[]) null, 0, 0);
                    }
                    this.requestParams.put("last", true);
                    finished = true;

                    if (this.audioReader != null) {
                        this.audioReader.release();

                    }


                } else {
                    requestParams.put("last", false);
                }

                // After a manual stop, reading continues until the stream drains, then the final
                // chunk is marked. Reaching the end of the stream also marks the final chunk.
                if ((this.stopped && length <= 0) || length < 0) {
                    requestParams.put("last", true);
                    finished = true;

                }

                if (this.cancelled) {
                    this.requestParams.put("last", true);
                    this.closeStream();
                    finished = true;

                }

                // The chunk is posted even when length is -1, so the final dec.data can carry a
                // negative length together with last set to true.
                EventManagerMessagePool.postEvent(decoderListener, "dec.data", this.requestParams, buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors after a cancel are not reported, because the cancel itself closes the stream
            // under the reader.
            if (!this.cancelled) {
                Map<String, Object> map = new HashMap<>();
                map.put("error", e.getMessage());
                JSONObject mapJson = new JSONObject(map);
                EventManagerMessagePool.postEvent(this, "mic.self-error", mapJson);
            }

            this.closeStream();
        }


    }
}
