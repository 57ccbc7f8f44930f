/*
 * Delivers events to an EventManager asynchronously on one looper thread started when the class
 * loads, so senders never run manager code on their own thread. Every helper funnels into
 * postMessage, which ignores a null manager; JSON helpers pass the object's string form.
 */
package com.weltetor.speechdetect.framework.event;

import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONObject;

public class EventManagerMessagePool {

    public static Handler handler;

    static {
        HandlerThread thread = new HandlerThread("msg-owner");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void clearPending() {
        // The null token matches everything, so every queued delivery from all senders is dropped.
        handler.removeCallbacksAndMessages(null);
    }

    public static void sendMessage(final EventManager em, final String name) {
        sendText(em, name, null);
    }

    public static void sendText(final EventManager em, final String name, String text) {
        postMessage(em, name, text, null, 0, 0);
    }

    public static void postMessage(final EventManager em, final String name, final String params, final byte[] data, final int offset, final int length) {
        if (em == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the msg-owner thread, in posting order.
                em.send(name, params, data, offset, length);
            }
        });
    }

    public static void sendJson(final EventManager em, final String name, JSONObject json) {
        postJson(em, name, json, null, 0, 0);
    }

    public static void postJson(final EventManager em, final String name, JSONObject json, final byte[] data, final int offset, final int length) {
        String params = null;
        if (json != null)
            params = json.toString();
        postMessage(em, name, params, data, offset, length);
    }
}
