/*
 * Runs one online speech recognition session at a time and relays its events to a
 * SpeechAsrClientListener. start cancels any earlier session, builds a new EventManagerMultiAsr,
 * fills in default intent extras and dispatches a start event whose JSON parameters come from
 * ArgsUtil. Engine events arrive at eventListener, which maps each event name to a numeric status
 * code and posts the listener call to the UI thread through UiThreadTask. A session generation
 * counter, raised on every cancel, and the canceled flag let posted partial and audio callbacks
 * drop themselves once their session is gone. The vadStarted and micReady flags are shared between
 * posted callbacks: they gate audio forwarding and the mic-closed report.
 */
package com.weltetor.didispeech.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetor.didispeech.asr.EventManagerMultiAsr;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.utils.ArgsUtil;
import com.weltetor.didispeech.framework.utils.Er;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;
import com.weltetor.didispeech.framework.utils.UiThreadTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * ASR client.
 */
public class SpeechAsrClient {
    public static final String defaultUrl = "https://speech.example/asr/v2";

    public final String logTag = "SpeechAsrClient--->";
    public SpeechAsrClientListener listener;
    public EventManager eventManager;
    /**
     * Set by cancelRecognition and cleared by start just before dispatch; only the partial and
     * audio callbacks read it.
     */
    public volatile boolean canceled = false;
    /**
     * Each incoming event captures this value before posting, and its runnable compares it again
     * on the UI thread. For example, an event captured at generation 3 is dropped if a cancel
     * raises the counter to 4 before the runnable runs.
     */
    private volatile int sessionGeneration = 0;
    /**
     * Cleared on the ready event and set after the begin callback, so audio chunks are forwarded
     * only between begin and the next ready.
     */
    public volatile boolean vadStarted = false;
    /**
     * Set on ready and cleared once the closed event is reported, so at most one closed report
     * follows each ready.
     */
    public volatile boolean micReady = false;
    public final Context appContext;
    public static SpeechAsrClient instance;

    /**
     * The context from the first call decides appContext, and later contexts are ignored; the
     * constructor is public, so other instances can still exist beside this one.
     */
    public static SpeechAsrClient getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechAsrClient.class) {
                if (instance == null) {
                    instance = new SpeechAsrClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the application context is kept, so the client does not hold on to an Activity.
     */
    public SpeechAsrClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * 销毁对象 ,请销毁实例的时候, 一定要调用
     */
    public void releaseInstance() {
        // Only cancels the current session; the static instance stays set, so getInstance keeps
        // returning this object.
        if (instance != null) {
            synchronized (SpeechAsrClient.class) {
                if (instance != null) {
                    cancelRecognition();
                }
            }
        }
    }

    /**
     * 主动取消语音识别
     */
    public void cancelRecognition() {
        // Does nothing before the first start, because eventManager is null until then. Removing
        // the listener stops further events from the old manager, and raising the generation makes
        // runnables that are already posted skip their work.
        if (eventManager != null) {
            canceled = true;
            eventManager.dispatchEvent("asr2v.cancel", null, null, 0, 0);
            eventManager.removeListener(eventListener);
            sessionGeneration++;
        }
    }

    /**
     * 停止录音识别。录音结束，等待识别结果
     */
    public void stop() {
        // Unlike cancel, this keeps the listener registered, so the finish and end events from the
        // engine still reach the caller.
        if (eventManager != null) {
            eventManager.dispatchEvent("asr2v.stop", null, null, 0, 0);
        }
    }

    /**
     * Creates a new manager on every call and attaches the shared eventListener; start calls this
     * right after cancel detached it from the old manager.
     */
    public final void initEventManager(Context context) {
        eventManager = new EventManagerMultiAsr(context);
        eventManager.addListener(eventListener);
    }

    /**
     * 启动语音识别，会先取消上一次识别。返回 0 表示已启动，1 表示参数为空。
     */
    public int start(Intent intent, SpeechAsrClientListener listener) {
        // Cancel, new manager and listener assignment all happen before the null check, so a call
        // that returns 1 still ends the previous session and replaces the listener.
        cancelRecognition();
        initEventManager(appContext);
        this.listener = listener;
        if (intent == null || listener == null) {
            return 1;
        }

        // A missing or empty url extra is replaced by the default endpoint.
        if (TextUtils.isEmpty(intent.getStringExtra("url"))) {
            intent.putExtra("url", defaultUrl);
        }

        // Keeps an existing param_11 value and writes 1 only when it is absent.
        intent.putExtra("param_11", intent.getIntExtra("param_11", 1));

        // Cleared only just before dispatch; callbacks posted by the previous session stay
        // suppressed by their session generation.
        canceled = false;
        eventManager.dispatchEvent("asr2v.start", buildParams(intent), null, 0, 0);
        return 0;
    }

    /**
     * All intent extras are parsed by ArgsUtil against assistant-config.xml, and the resulting map
     * is serialized as a JSON object string.
     */
    public final String buildParams(Intent intent) {
        Bundle bundle = intent.getExtras();
        Map<String, Object> map = ArgsUtil.getInstance(appContext, "assistant-config.xml")
                .parse(bundle);
        return new JSONObject(map).toString();
    }

    public final EventListener eventListener = new EventListener() {

        @Override
        public void onEvent(final String name, final String data, final byte[] byteData,
                            final int offset, final int length) {
            // Captured on the thread that delivers the event, before any posting, so it identifies
            // the session the event belongs to.
            final int postedGeneration = sessionGeneration;
            if ("asr2v.partial".equals(name)) {
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled || postedGeneration != sessionGeneration)
                            return;
                        listener.onEventStatusChange(1006, data);
                    }
                });
            }

            // Maps to status 1007. This runnable does not check canceled or the generation.
            if ("asr2v.finish".equals(name)) {
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechLogger.info(logTag + "the asr is end-->" + data);
                        listener.onEventStatusChange(1007, data);
                    }
                });
            }

            // Maps to 1001 with empty data, and resets vadStarted so audio from the new session
            // waits for a begin event.
            if ("asr2v.ready".equals(name)) {
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        vadStarted = false;
                        micReady = true;
                        listener.onEventStatusChange(1001, "");
                    }
                });

            }

            // vadStarted is set after the 1002 callback, so audio runnables posted later pass the
            // gate.
            if ("asr2v.begin".equals(name)) {
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechLogger.info(logTag + "the vad start");
                        listener.onEventStatusChange(1002, "");
                        vadStarted = true;
                    }
                });

            }

            if ("asr2v.audio".equals(name)) {
                // The slice from offset to offset+length is copied into a new array, so the posted
                // runnable does not depend on the caller's buffer after onEvent returns.
                final byte[] realData = new byte[length];
                System.arraycopy(byteData, offset, realData, 0, length);
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled || postedGeneration != sessionGeneration)
                            return;
                        // Each chunk produces two callbacks from the same bytes: the raw audio as
                        // 1004, then the volume computed by SpeechStreamUtil as 1003.
                        if (vadStarted) {
                            // 1004: 音频数据, 1003: 音量
                            listener.onEventStatusChange(1004, realData);
                            float volume = SpeechStreamUtil.computeVolume(realData);
                            listener.onEventStatusChange(1003, volume);
                        }
                    }
                });

            }

            if ("asr2v.end".equals(name)) {
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechLogger.info(logTag + "the vad end");
                        if (listener != null) {
                            listener.onEventStatusChange(1005, data);
                        }
                    }
                });

            }

            if ("asr2v.closed".equals(name)) {
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        // A closed event that arrives without a preceding ready, or a second one,
                        // is ignored.
                        if (micReady) {
                            SpeechLogger.info(logTag + "the mic is closed");
                            if (listener != null) {
                                listener.onEventStatusChange(1009, data);
                            }
                            micReady = false;
                        }
                    }
                });

            }

            if ("asr2v.error".equals(name)) {
                UiThreadTask.post(new Runnable() {
                    @Override
                    public void run() {
                        // The error data is parsed as JSON, and its asr_error string is mapped to
                        // an int by Er.getCode, while the original data string is passed
                        // unchanged. If parsing fails, the stack trace is printed and onError is
                        // not called.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String errorCode = jsonObject.getString("asr_error");
                            listener.onError(Er.getCode(errorCode), data);
                            SpeechLogger.error(logTag + "error==" + errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    };

    /**
     * Posted runnables read this field when they run, so callbacks that are already queued also go
     * to the new listener.
     */
    public void setListener(SpeechAsrClientListener listener) {
        this.listener = listener;
    }
}
