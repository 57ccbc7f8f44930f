/*
 * Runs one speech-recognition session as a hub for named events. Callers send asr2v.* commands to
 * handleEvent. The session creates an AudioCaptureTask and an AsrNetworkManager, and posts mic2v.*
 * and net.* commands to them through EventManagerMessagePool. Both objects report back into this
 * same handleEvent, and the session re-sends their results to its registered EventListeners on the
 * main thread. The flags aborted, micError and stopped are shared across these events. asr2v.start
 * must come first, since it creates the two workers, and recording begins only after the start
 * sound ends and the network reports that it has started.
 */
package com.didi.speech.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.speech.asr.AsrError;
import com.didi.speech.asr.AsrLogger;
import com.didi.speech.asr.MediaIdPlay;
import com.didi.speech.asr.PlayCallback;
import com.didi.speech.audio.util.StartChecker;
import com.didi.speechmic.EventListener;
import com.didi.speechmic.EventManager;
import com.didi.speechmic.EventManagerMessagePool;

import java.util.ArrayList;

import org.json.JSONObject;

public class AsrSession implements EventManager {
    /**
     * One static instance is shared by every session, and it is what dispatchEvent sends in place
     * of a null json.
     */
    public static final JSONObject emptyJson = new JSONObject();
    public final ArrayList<EventListener> listeners = new ArrayList<>();
    public final Context context;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread posted
     * the event.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AsrNetworkManager decoder;
    public AudioCaptureTask audioTask;
    /**
     * Set by cancel or by the first error. While set, later error and finish events are dropped
     * and the delayed start after the sound is skipped.
     */
    public boolean aborted = false;
    /**
     * Once the microphone fails, net.start-called no longer tells the capture task to record.
     */
    public boolean micError = false;
    public boolean stopped = false;
    /**
     * A value of -1 means no end sound is played on finish.
     */
    public int soundEndId = -1;

    public AsrSession(Context context) {
        this.context = context;
    }

    public static JSONObject getEmptyJson(){
        return emptyJson;
    }

    // 在主线程中把事件分发给所有监听者
    private void dispatchEvent(final String event, final JSONObject json, final byte[] data, final int offset, final int length) {
        // This locks the listener list during iteration; addListener and removeListener take the
        // same lock.
        synchronized (listeners) {
            // Each listener gets its own Runnable. The lock covers only the posting, so listeners
            // run later, outside it.
            for (final EventListener listener : listeners) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset and length passed in are forwarded alongside the data array.
                        listener.onEvent(event, (json == null ? getEmptyJson() : json).toString(), data, offset, length);
                    }
                });
            }
        }
    }

    @Override
    public void handleEvent(String name, String params, byte[] data, int offset, int length) {
        try {
            // A params string that isn't valid JSON throws here; the exception is printed and the
            // event is dropped.
            this.handleEvent(name, params == null ? new JSONObject() : new JSONObject(params), data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(EventListener listener) {
        // Null listeners are ignored, but duplicates are not, so a listener added twice receives
        // every event twice.
        if(listener!=null){
            synchronized (listeners) { this.listeners.add(listener); }
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        synchronized (listeners) { this.listeners.remove(listener); }
    }

    public final void handleEvent(String name, final JSONObject params, byte[] data, int offset, int length) throws Exception {
        switch (name) {
            case "asr2v.start":

                AsrLogger.log("asr start---" + params.toString());
                // When the check fails, error code 2 is sent and no new workers are created, so
                // decoder and audioTask keep whatever values they held before.
                if (!StartChecker.canStart(this.context)) {
                    params.put("error", AsrError.buildMessage(2, AsrError.ErrorMessage.CANNOT_START));
                    this.dispatchEvent("asr2v.error", params, null, 0, 0);
                    return;
                }
                this.decoder = new AsrNetworkManager();
                this.audioTask = new AudioCaptureTask();
                params.put("idx", 0);
                this.soundEndId = params.optInt("sound_end", -1);
                this.audioTask.setListener(this);
                this.audioTask.setDecoderListener(this.decoder);
                // The flags are reset so that an earlier session's cancel, error or stop does not
                // block this start.
                this.aborted = false;
                this.micError = false;
                this.stopped = false;
                this.decoder.setDelegate(this);

                // 开始提示音播放结束后再启动录音和网络识别
                MediaIdPlay.play(this.context, params.optInt("sound_start", -1), new PlayCallback() {
                    @Override
                    public void onPlayFinished() {
                        // A stop or cancel that arrives while the start sound plays keeps capture
                        // and the network from starting at all.
                        if (!AsrSession.this.stopped && !AsrSession.this.aborted) {
                            EventManagerMessagePool.postEvent(audioTask, "mic2v.start", params, null, 0, 0);
                            EventManagerMessagePool.postEvent(decoder, "net.start", params);
                        }
                    }
                });
                break;
            case "asr2v.stop":
                this.stopped = true;
                if (this.audioTask != null) {
                    EventManagerMessagePool.postEvent(this.audioTask, "mic2v.stop", params, null, 0, 0);
                }

                this.dispatchEvent("asr2v.onStop", params, null, 0, 0);
                break;
            case "asr2v.cancel":
                AsrLogger.log("asr --cancel");
                this.aborted = true;
                if (this.audioTask != null) {
                    EventManagerMessagePool.postEvent(this.audioTask, "mic2v.cancel", params, null, 0, 0);
                }

                if (this.decoder != null) {
                    EventManagerMessagePool.postEvent(this.decoder, "dec.cancel", params, null, 0, 0);
                }

                this.dispatchEvent("asr2v.onCancel", params, null, 0, 0);
                break;
            // This is the network's reply to net.start, and it tells the capture task to begin
            // reading on its executor.
            case "net.start-called":
                if (this.micError) {
                    return;
                }
                EventManagerMessagePool.postEvent(this.audioTask, "mic2v.record", params);
                break;
            case "mic2v.stop-called":
                this.dispatchEvent("asr2v.end", params, null, 0, 0);
                break;
            case "mic2v.ready":
                this.dispatchEvent("asr2v.ready", params, null, 0, 0);
                break;
            case "mic2v.error":
                // micError is set before the aborted check, so recording stays blocked even when
                // the session was already aborted.
                this.micError = true;
                if (this.aborted) {
                    return;
                }
                this.dispatchEvent("asr2v.error", params, null, 0, 0);
                if (this.decoder != null) {
                    EventManagerMessagePool.postEvent(this.decoder, "net.error", params, null, 0, 0);
                }

                // aborted is set after the forwarding, so any net.error or asr2v.finish that comes
                // later is ignored.
                this.aborted = true;
                break;
            case "mic2v.beginning":
                this.dispatchEvent("asr2v.begin", params, null, 0, 0);
                break;
            case "net.error":
                if (this.aborted) {
                    return;
                }
                this.dispatchEvent("asr2v.error", params, null, 0, 0);
                if (this.audioTask != null) {
                    EventManagerMessagePool.postEvent(this.audioTask, "mic2v.error", params, null, 0, 0);
                }

                this.aborted = true;
                break;
            case "asr2v.finish":
                if (this.aborted) {
                    return;
                }
                AsrLogger.log("net is finish");
                if (this.soundEndId != -1) {
                    MediaIdPlay.play(this.context, this.soundEndId, null);
                }

                if (this.audioTask != null) {
                    // In AudioCaptureTask, mic2v.error marks capture cancelled, clears its queue,
                    // releases the reader and closes the stream, so here it ends capture once the
                    // result has arrived.
                    EventManagerMessagePool.postEvent(this.audioTask, "mic2v.error", params, null, 0, 0);
                }

                this.dispatchEvent(name,params, data, offset, length);
                break;
            case "asr2v.partial":

                this.dispatchEvent(name,params, data, offset, length);
                break;
            case "audio":
                // Raw audio chunks from the capture task are forwarded as asr2v.audio with the
                // shared empty JSON.
                this.dispatchEvent(
                        "asr2v.audio",emptyJson, data, offset, length);
                break;
        }

    }
}
