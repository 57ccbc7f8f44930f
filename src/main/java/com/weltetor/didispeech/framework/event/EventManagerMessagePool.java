/*
 * Queues events onto one background thread named msg-owner, so each dispatchEvent made through
 * this class runs there, in posting order, rather than on the caller's thread. The static
 * initializer starts that thread when the class loads. Every send method funnels into postEvent,
 * which wraps the dispatch in a Runnable. clearMessages drops events that are still pending.
 */
package com.weltetor.didispeech.framework.event;

import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONObject;

public class EventManagerMessagePool {

    public static Handler handler;

    static {
        HandlerThread messageHandler = new HandlerThread("msg-owner");
        messageHandler.start();
        handler = new Handler(messageHandler.getLooper());
    }

    public static void clearMessages() {
        // A null token removes all callbacks and messages on this handler, including events posted
        // by any other caller.
        handler.removeCallbacksAndMessages(null);
    }


    public static void sendEvent(final EventManager eventManager, final String name) {
        EventManagerMessagePool.sendEventWithData(eventManager, name, null);
    }

    public static void sendEventWithData(final EventManager manager, final String name, final String params) {
        postEvent(manager, name, params, null, 0, 0);
    }

    public static void postEvent(final EventManager manager, final String name,
                                  final String params, final byte[] data, final int offset, final int dataLen) {
        // A null manager drops the event without posting anything.
        if (manager == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The byte array is captured by reference, so changes made to it before this runs
                // are seen by the listener.
                manager.dispatchEvent(name, params, data, offset, dataLen);
            }
        });
    }

    public static void sendJsonEvent(EventManager manager, String event, JSONObject json) {
        sendJsonEventWithBytes(manager, event, json, null, 0, 0);
    }

    public static void sendJsonEventWithBytes(EventManager manager,
                                String event, JSONObject json,
                                byte[] data, int offset, int length) {
        // The JSON is turned into a string now, on the caller's thread, so later changes to the
        // object do not reach the queued event; null JSON sends null params.
        postEvent(manager, event, json == null ? null : json.toString(), data, offset, length);

    }
}
