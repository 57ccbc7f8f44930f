/*
 * Controls wake-word detection through a single holder-created instance. getInstance copies the
 * wakeData assets and creates a new static EventManagerWake whenever the application context
 * changes. init registers this object as listener on the current manager, copies wakeup.conf and
 * initializes the native model. start initializes on demand and dispatches wp.start with a forced
 * sample rate, after which audio is pushed with feedAudio. onEvent maps wake.up to 2002 with the
 * detected word, wp.ready to 2001 and wp.error to codes mapped by Er.
 */
package com.weltetor.didispeech.client;

import android.content.Context;

import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.utils.Er;
import com.weltetor.didispeech.framework.utils.FileUtils;
import com.weltetor.didispeech.framework.utils.JsonUtils;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.wake.EventManagerWake;
import com.weltetor.didispeech.wake.WakeUpJni;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechWakeUp implements EventListener {
    public SpeechWakeupListener listener;
    /**
     * Becomes true only after a successful native init and is cleared by release.
     */
    public volatile boolean initialized;
    public static SpeechWakeUp instance;
    public Context appContext;
    /**
     * Static and shared; init registers this object on whichever manager is current at the time
     * init runs.
     */
    public static EventManager eventManager;

    /**
     * On the first call appContext is null, so assets are copied and a manager is created; later
     * calls with the same application context redo neither. A null listener keeps the previous
     * one.
     */
    public static SpeechWakeUp getInstance(Context context, SpeechWakeupListener listener) {
        instance = SpeechWakeUpHolder.instance;
        if (instance.appContext != context.getApplicationContext()) {
            instance.appContext = context.getApplicationContext();
            FileUtils.copyAssetsDir(instance.appContext, "wakeData");
            eventManager = new EventManagerWake();
        }
        if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    @Override
    public void onEvent(String name, String data, byte[] byteData, int offset, int length) {
        try {
            // Data is parsed as JSON before the switch, so an event whose data is not a JSON
            // object, wp.ready included, is caught by the outer handler, logged and not delivered.
            JSONObject jsonObject = new JSONObject(data);
            switch (name) {
                case "wake.up":
                    if (listener != null) {
                        listener.onEventStatusChange(2002, jsonObject.getString("word"));
                    }
                    break;
                case "wp.ready":
                    if (listener != null) {
                        // Reports the length argument of the event, not its data.
                        listener.onEventStatusChange(2001, length);
                    }
                    break;
                case "wp.error":
                    try {
                        if (listener != null) {
                            JSONObject errorObject = new JSONObject(data);
                            String errorCode = errorObject.getString("error");
                            listener.onError(Er.getCode(errorCode), Er.getMessage(errorCode));
                        }
                    } catch (JSONException e) {
                        SpeechLogger.error("json is error ==" + e.getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            SpeechLogger.error(e.getMessage());
        }
    }

    /**
     * Sends the whole array from index 0; it needs a manager, which getInstance creates.
     */
    public final void feedAudio(byte[] data) {
        eventManager.dispatchEvent("wp.buffer",
                null, data, 0, data.length);
    }


    /**
     * 初始化唤醒模块
     */
    public int init() {
        if (initialized) {
            return 0;
        }
        eventManager.addListener(this);
        // A missing config file is reported as 5001 and returns -1 without calling native init.
        String wakePath = FileUtils.copyAssetFile(appContext, "wakeup.conf");
        File file = new File(wakePath);
        if (!file.exists()) {
            if (listener != null) {
                listener.onError(5001, "wakeUp Model init is error");
            }
            return -1;
        }
        // A non-zero native result is reported as 5001 and returned, and initialized stays false.
        int ret = WakeUpJni.init(wakePath);
        if (ret != 0) {
            if (listener != null) {
                listener.onError(5001, "wakeUp Model init is error");
            }
            initialized = false;
        } else {
            initialized = true;
        }
        return ret;
    }

    /**
     * 唤醒模块开始监听
     */
    public void start(SpeechWakeupListener listener, Map arg) {
        // The start event is dispatched whether or not this init succeeds.
        if (!initialized) {
            init();
        }
        if (arg == null) {
            arg = new HashMap();
        }
        // Replaces the listener unconditionally, including with null, unlike getInstance.
        instance.listener = listener;
        // Writes into the caller's map and overrides any sample value it already had.
        arg.put("sample", 16000);
        String json = JsonUtils.mapToJsonObject(arg).toString();
        eventManager.dispatchEvent(
                "wp.start",
                json,
                null, 0, 0);
    }

    /**
     * 唤醒模块结束监听
     */
    public void stop() {
        eventManager.dispatchEvent(
                "wp.stop",
                null,
                null, 0, 0);
    }

    /**
     * 唤醒模块恢复
     */
    public void resume() {
        eventManager.dispatchEvent(
                "wp.resume",
                null,
                null, 0, 0);
    }

    public void cancel() {
        eventManager.dispatchEvent(
                "wp.cancel",
                null,
                null, 0, 0);
    }

    public void release() {
        eventManager.dispatchEvent(
                "wp.release",
                null,
                null, 0, 0);
        // Removing the listener stops event delivery, and clearing initialized makes the next init
        // or start register again and reload the native model.
        eventManager.removeListener(this);
        initialized = false;
    }

    public static class SpeechWakeUpHolder {
        public static SpeechWakeUp instance = new SpeechWakeUp();
    }

    private SpeechWakeUp() {
    }
}
