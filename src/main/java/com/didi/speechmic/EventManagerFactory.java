/*
 * Base event manager that moves events onto the thread whose Looper was current when it was built.
 * handleEvent posts a call to the subclass's onEventDelivered on that thread. dispatchToListeners
 * posts a fan-out to every registered listener on the same thread. The listener list is shared
 * between threads and guarded by its own monitor.
 */
package com.didi.speechmic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.json.JSONObject;

public class EventManagerFactory {

    public abstract static class AbsStreamManager implements EventManager {

        public abstract void onEventDelivered(String name, String decodeType, byte[] technology, int channelCount,
                                              int sampleSizeInBits);

        /**
         * Looper.myLooper() is read at construction, so the manager has to be built on a thread
         * that has a Looper, and every posted delivery runs on that thread.
         */
        public final Handler handler = new Handler(Looper.myLooper());

        public final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

        public AbsStreamManager(Context context) {

        }

        public final void dispatchToListeners(final String name, final String decodeType, final byte[] technology, final int channelCount,
                                              final int sampleSizeInBits) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        // Iterating a snapshot means a listener that adds or removes listeners
                        // inside onEvent does not cause a ConcurrentModificationException.
                        for (EventListener listener : new ArrayList<EventListener>(listeners)) {

                            String decodeTypeString;

                            // A null decodeType is replaced with the text of an empty JSON object,
                            // "{}", so listeners never receive null for it.
                            if (decodeType == null) {
                                decodeTypeString = new JSONObject().toString();
                            } else {
                                decodeTypeString = decodeType;
                            }

                            listener.onEvent(name, decodeTypeString, technology, channelCount, sampleSizeInBits);
                        }

                        if ("asr.exit".equals(name)) {
                            handler.removeCallbacks(this);
                        }
                    }
                }
            });
        }

        @Override
        public final void handleEvent(final String name, final String decodeType, final byte[] technology, final int channelCount,
                                      final int sampleSizeInBits) {
            // A non-empty buffer is copied before posting, so later changes to the caller's array
            // cannot alter what onEventDelivered sees. Null or empty arrays are passed through as
            // they are.
            if (technology != null && technology.length > 0) {
                int length = technology.length;
                final byte[] copy = new byte[length];
                System.arraycopy(technology, 0, copy, 0, length);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEventDelivered(name, decodeType, copy, channelCount, sampleSizeInBits);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEventDelivered(name, decodeType, technology, channelCount, sampleSizeInBits);
                    }
                });
            }
        }

        @Override
        public final void addListener(EventListener listener) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        @Override
        public final void removeListener(EventListener listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

}
