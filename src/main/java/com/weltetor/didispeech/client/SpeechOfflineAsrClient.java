/*
 * Drives offline word recognition through a single holder-created instance. The private
 * constructor creates an EventManagerWord and registers this object, so word events come back to
 * onEvent, which calls the listener directly with codes 3001 and 3002 or with mapped errors. The
 * state bit field tracks the lifecycle. init sets initFlag after native init succeeds, and start
 * requires it and sets runFlag. stop clears runFlag, pause and resume require it, and exit
 * requires initFlag and then clears it. recognize bypasses the event manager and feeds audio
 * straight to WordJni.
 */
package com.weltetor.didispeech.client;

import android.content.Context;
import android.text.TextUtils;

import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.utils.Er;
import com.weltetor.didispeech.framework.utils.FileUtils;
import com.weltetor.didispeech.framework.utils.JsonUtils;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.jni.WordJni;
import com.weltetor.didispeech.word.EventManagerWord;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline word recognition client.
 */

public class SpeechOfflineAsrClient implements EventListener {
    public static SpeechOfflineAsrClient instance;
    public EventManagerWord eventManager;
    public Context appContext;
    public OfflineAsrClientListener listener;
    /**
     * State bits, for example: after init and start, state is 0x03; stop gives 0x01, while exit
     * from 0x03 clears only the init bit and leaves 0x02.
     */
    public final int initFlag = 0x01;
    public final int runFlag = 0x02;
    public int state = 0x00;
    public static final int defaultCode = 40001;
    /**
     * Holds the argument map from the last start call; a null argument is stored as an empty map.
     */
    public Map params;


    /**
     * Runs on whichever thread dispatches the event, with no UI-thread posting; event names other
     * than these three are ignored.
     */
    @Override
    public void onEvent(String name, String data, byte[] byteData, int offset, int length) {
        switch (name) {
            case "word.ready":
                listener.onEventStatusChange(3001, data);
                break;
            // optString yields an empty string when the result key is missing, and that value is
            // still reported as 3002.
            case "word.result":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    listener.onEventStatusChange(3002, jsonObject.optString("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "word.error":
                try {
                    // The error string is mapped to both a code and a message by Er; a JSON
                    // failure is only logged, and no onError call is made.
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("error");
                    listener.onError(Er.getCode(errorCode), Er.getMessage(errorCode));
                } catch (JSONException e) {
                    SpeechLogger.error("json is error ==" + e.getMessage());
                }
                break;
        }
    }

    /**
     * Always returns the same holder instance but overwrites appContext and listener on every
     * call, so the last caller receives all callbacks.
     */
    public static SpeechOfflineAsrClient getInstance(Context context, OfflineAsrClientListener listener) {
        instance = WordUpClientHolder.instance;
        instance.appContext = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    /**
     * 初始化离线识别模块
     */
    public int init() {
        // A repeated init returns 0 without copying assets again or calling native init.
        if ((state & initFlag) > 0) {
            SpeechLogger.info("the offline is init ----->>>");
            return 0;
        }
        // Assets under word_res are copied, and the resource path is built under the returned
        // directory. A non-zero native result is reported as 5001 and returned with the flag left
        // unset, so init can be tried again.
        String wordPath = FileUtils.copyAssetsDir(instance.appContext, "word_res");
        String resource = wordPath + File.separator + "word_res/res_file";
        int result = WordJni.init(resource);
        if (result != 0) {
            listener.onError(5001, "sdk init is fail");
        } else {
            state |= initFlag;
        }
        return result;
    }


    /**
     * 离线识别开始
     */
    public int start(Map<String, Object> arg) {
        if ((state & initFlag) <= 0) {
            listener.onError(5001, "start sdk init is fail");
            return -1;
        }
        if (arg == null) {
            arg = new HashMap<>();
        }
        params = arg;
        String json = JsonUtils.mapToJsonObject(params).toString();
        eventManager.dispatchEvent(
                "word.start",
                json,
                null, 0, 0);
        // runFlag is set once the start event has been dispatched, whatever the engine later
        // reports.
        state |= runFlag;
        return 0;
    }

    /**
     * 离线识别结束
     */
    public int stop() {
        if ((state & runFlag) <= 0) {
            return -1;
        }
        SpeechLogger.info("the wake client is stop");
        eventManager.dispatchEvent(
                "word.stop",
                null,
                null, 0, 0);
        state &= (~runFlag);
        return 0;
    }

    /**
     * 离线识别暂停
     */
    public int pause() {
        // Pausing leaves runFlag set, so stop and resume still work while paused.
        if ((state & runFlag) <= 0) {
            return -1;
        }
        SpeechLogger.info("the wake client is pause");
        eventManager.dispatchEvent(
                "word.pause",
                null,
                null, 0, 0);
        return 0;
    }

    /**
     * 离线识别恢复
     */
    public int resume() {
        if ((state & runFlag) <= 0) {
            return -1;
        }
        SpeechLogger.info("the wake client is resume");
        eventManager.dispatchEvent(
                "word.resume",
                null,
                null, 0, 0);
        return 0;
    }

    public int exit() {
        if ((state & initFlag) <= 0) {
            listener.onError(5001, "sdk init is fail");
            return -1;
        }
        SpeechLogger.info("the wake client is exit");
        eventManager.dispatchEvent(
                "word.exit",
                null,
                null, 0, 0);
        // Only initFlag is cleared, so a session that was running keeps runFlag, and stop still
        // dispatches after exit.
        state &= ~initFlag;
        return 0;
    }

    /**
     * Synchronized so concurrent callers reach the native recognizer one at a time. A non-empty
     * result is both sent to the listener as 3002 and returned.
     */
    public synchronized String recognize(byte[] data, int len, boolean isEnd) {
        String result = WordJni.recognize(data, len, isEnd);
        if (!TextUtils.isEmpty(result)) {
            listener.onEventStatusChange(3002, result);
        }
        return result;
    }


    /**
     * The JVM initializes this holder on first access, which creates the shared client lazily and
     * only once.
     */
    public static class WordUpClientHolder {
        public static SpeechOfflineAsrClient instance = new SpeechOfflineAsrClient();
    }


    private SpeechOfflineAsrClient() {
        eventManager = new EventManagerWord();
        eventManager.addListener(this);
    }
}
