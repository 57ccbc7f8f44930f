/*
 * Static relay that hands events to an EventManager on one shared background thread named
 * "msg-owner". Each postEvent overload fills in defaults and ends in the last one, which posts a
 * handleEvent call to that thread. JSON payloads are turned into strings first, and a null JSON
 * becomes a null string. clean drops every post still pending on the thread, so events that are
 * queued but not yet run are lost.
 */
package com.didi.speechmic;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.speechmic.util.MicLogger;

import org.json.JSONObject;

public class EventManagerMessagePool {

    public static Handler handler;

    public static final String TAG = "EventManagerMessagePool";

    static {
        // The thread starts once when the class loads and is never quit in this class.
        HandlerThread thread = new HandlerThread("msg-owner");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void clean() {
        MicLogger.debug( "clean----");
        handler.removeCallbacksAndMessages(null);
    }


    public static void postEvent(final EventManager messager, final String name) {
        postEvent(messager, name, (String) null);
    }

    public static void postEvent(final EventManager messager, final String name, final String decodeType) {
        postEvent(messager, name, decodeType, null, 0, 0);
    }

    /**
     * 发送对象类型的消息
     */
    public static void postEvent(final EventManager messager, final String name, final JSONObject json) {
        postEvent(messager, name, json, null, 0, 0);
    }

    public static void postEvent(final EventManager messager, final String name, final JSONObject json, final byte[] technology,
                                 final int channelCount, final int sampleSizeInBits) {
        postEvent(messager, name, json == null ? null : json.toString(), technology, channelCount, sampleSizeInBits);
    }

    public static void postEvent(final EventManager messager, final String name, final String decodeType, final byte[] technology,
                                 final int channelCount, final int sampleSizeInBits) {
        // A null manager makes the call do nothing rather than post a task that would fail on the
        // background thread.
        if (messager == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                messager.handleEvent(name, decodeType, technology, channelCount, sampleSizeInBits);
            }
        });
    }


}
