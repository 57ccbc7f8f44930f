/*
 * Coordinates one online speech recognition session by translating outward "asr2v" events into
 * "mic2v", "net" and "dec" events for a voice-activity component (vad) and a network component
 * (asrNet), and translating their events back for listeners. A start checks the network, builds
 * and attaches vad and starts it. vad's "beginning" creates and starts asrNet. asrNet's
 * "start-called" tells vad to record. The volatile flags cancelled and hasError are shared by
 * every branch and suppress most forwarding once a session is cancelled or has failed.
 */
package com.weltetor.didispeech.asr;

import android.content.Context;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.event.EventManagerMessagePool;
import com.weltetor.didispeech.framework.utils.NetUtil;
import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 语音识别在线事件管理器，分发引擎事件
public class EventManagerMultiAsr implements EventManager, Supporter.PcmConsumer {

    /**
     * Guarded by its own monitor in add, remove and notify, so a listener added from another
     * thread waits until a running dispatch finishes.
     */
    public List<EventListener> listeners = new ArrayList<EventListener>();

    public final Context context;

    public EventAsrVad vad;
    public EventAsrNet asrNet;

    /**
     * cancelled is set by cancel and after the first error, hasError only by a mic2v error, and
     * both are cleared by a new start.
     */
    public volatile boolean cancelled = false;
    public volatile boolean hasError = false;

    public EventManagerMultiAsr(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void dispatchEvent(final String name, final String params, byte[] data, int offset, int length) {
        try {
            // Null params become a fresh empty JSON object. Bad JSON or any exception thrown
            // while handling is printed and dropped, so that event never reaches listeners.
            handleEvent(name, params == null ? new JSONObject() : new JSONObject(params), data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(EventListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onPcmData(byte[] buffer, int size) {
        // Captured audio goes straight to listeners, with no check of the cancelled or error
        // flags.
        notifyListeners("asr2v.audio", EMPTY_JSON, buffer, 0, size);
    }

    @Override
    public void removeListener(EventListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    // 将事件转发给所有已注册的监听器
    public final void notifyListeners(String name, JSONObject json, byte[] data, int offset, int length) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                synchronized (listeners) {
                    for (EventListener listener : listeners) {
                        // Each listener gets the JSON serialized to a string, and null becomes the
                        // empty JSON object.
                        listener.onEvent(name, json == null ? EMPTY_JSON.toString() : json.toString(), data, offset, length);
                    }
                }
            }
        }
    }

    public final void handleEvent(String name, JSONObject json, byte[] data, int offset, int length) throws Exception {
        switch (name) {
            case "asr2v.start":
                SpeechLogger.info("asr start---" + json.toString());
                // Without a network, a 2001 error is reported and nothing is created, so vad and
                // asrNet keep whatever the previous session left.
                if (!NetUtil.isNetworkAvailable(context)) {
                    json.put("asr_error", "2001#can't connect to network");
                    notifyListeners("asr2v.error", json, null, 0, 0);
                    return;
                }
                // The flags are cleared before vad is started so that its events are not
                // suppressed by a previous session's cancel or error.
                vad = new EventAsrVad();
                vad.attach(this);
                cancelled = false;
                hasError = false;
                vad.handleEvent("mic2v.start", json.toString(), null, 0, 0);
                break;
            case "asr2v.cancel":
                SpeechLogger.info("asr --cancel");
                cancelled = true;
                if (vad != null) {
                    vad.handleEvent("mic2v.cancel", json.toString(), null, 0, 0);
                }
                if (asrNet != null) {
                    asrNet.handleEvent("dec.cancel", json.toString(), null, 0, 0);
                }
                // Pending messages in the shared pool are dropped so that queued events from the
                // cancelled session are not delivered later.
                EventManagerMessagePool.clearMessages();
                break;
            case "asr2v.stop":
                if (!hasError && !cancelled) {
                    SpeechLogger.info("asr --stop");
                    if (vad != null) {
                        vad.handleEvent("mic2v.stop", json.toString(), null, 0, 0);
                    }
                }
                break;
            case "asr2v.finish":
                // A finish after cancel is swallowed, otherwise vad is cancelled first so capture
                // stops before listeners see the finish.
                if (cancelled) {
                    return;
                }
                if (vad != null) {
                    vad.handleEvent("mic2v.cancel", json.toString(), null, 0, 0);
                }
                notifyListeners(name, json, data, offset, length);
                break;
            case "mic2v.beginning":
                if (!hasError && !cancelled) {
                    notifyListeners("asr2v.begin", json, null, 0, 0);
                    asrNet = new EventAsrNet();
                    // idx is added after "asr2v.begin" has already serialized json, so listeners'
                    // begin event lacks it while asrNet's start gets idx 0.
                    json.put("idx", 0);
                    asrNet.attach(this);
                    asrNet.handleEvent("net.start", json.toString(), null, 0, 0);
                }
                break;
            case "net.start-called":
                if (!hasError && !cancelled) {
                    // vad is not null-checked here, which relies on a start having created it.
                    vad.handleEvent("mic2v.record", json.toString(), null, 0, 0);
                }
                break;
            case "mic2v.stop-called":
                if (!hasError && !cancelled) {
                    notifyListeners("asr2v.end", json, null, 0, 0);
                }
                break;
            case "mic2v.ready":
                if (!hasError && !cancelled) {
                    notifyListeners("asr2v.ready", json, null, 0, 0);
                }
                break;
            // A net error reaches listeners once: vad is told of it and cancelled is then set, so
            // a mic2v error that follows only sets hasError.
            case "net.error":
                if (cancelled) {
                    break;
                }
                notifyListeners("asr2v.error", json, null, 0, 0);
                if (vad != null) {
                    vad.handleEvent("mic2v.error", json.toString(), null, 0, 0);
                }
                cancelled = true;
                break;
            case "mic2v.error":
                // hasError is set before the cancelled check, so a later stop is ignored even
                // after a cancel.
                hasError = true;
                if (cancelled) {
                    break;
                }
                notifyListeners("asr2v.error", json, null, 0, 0);
                if (asrNet != null) {
                    asrNet.handleEvent("net.error", json.toString(), null, 0, 0);
                }
                cancelled = true;
                break;
            case "dec.data":
                // Decoded data goes to asrNet whatever the flags say, as long as asrNet exists.
                if (asrNet != null) {
                    asrNet.handleEvent("dec.data", json.toString(), data, 0, length);
                }
                break;
            case "asr2v.partial":
                if (!hasError && !cancelled) {
                    notifyListeners(name, json, data, offset, length);
                }
                break;
            case "mic2v.closed":
                // Closed is forwarded even after cancel or error, so listeners still learn that
                // capture ended.
                notifyListeners("asr2v.closed", json, null, 0, 0);
                break;
            default:
                break;
        }
    }

}
