package com.didi.sdk.keyreport.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainHandler {

    /**
     * Created when the class loads and bound to the main looper, so it can be loaded from any
     * thread.
     */
    @NonNull
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Get the looper of the MainHandler .
     *
     * @return the looper of the MainHandler .
     */
    @NonNull
    public static Looper getLooper() {
        return MAIN_HANDLER.getLooper();
    }

    /**
     * Execute {@code runnable} in the UI thread.
     *
     * @param runnable The runnable which will be executed.
     */
    public static void post(@Nullable Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Execute {@code runnable} in the UI thread.
     *
     * @param runnable The runnable which will be executed.
     * @param delay    The delay (in milliseconds) until the Runnable will be executed.
     */
    public static void postDelayed(@Nullable Runnable runnable, long delay) {
        // A negative delay or a null runnable is ignored, not posted.
        if (runnable != null && delay >= 0L) {
            MAIN_HANDLER.postDelayed(runnable, delay);
        }
    }

    /**
     * Remove any pending posts of {@code runnable} that are in the message queue.
     *
     * @param runnable The runnable to remove from the message queue.
     */
    public static void removeCallbacks(@Nullable Runnable runnable) {
        // Passing null removes nothing, since Handler matches callbacks by identity.
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    /**
     * Execute {@code runnable} in the UI thread.
     * If in the UI thread now, {@code runnable} will be executed immediately, otherwise post it to
     * the MainHandler.
     *
     * @param runnable The runnable which will be executed.
     */
    public static void run(@Nullable Runnable runnable) {
        if (runnable != null) {
            // When already on the main thread this runs synchronously, before any earlier-queued
            // posts.
            if (Looper.myLooper() == MAIN_HANDLER.getLooper()) {
                runnable.run();
            } else {
                MAIN_HANDLER.post(runnable);
            }
        }
    }

    /**
     * Tags the message with what so that removeCallbacks(int) can cancel it without the runnable
     * reference. Posts made with the same what share a tag.
     */
    public static void postDelayed(int what, @Nullable Runnable runnable, long delay) {
        if (runnable != null && delay >= 0L) {
            final Message message = Message.obtain(MAIN_HANDLER, runnable);
            message.what = what;
            MAIN_HANDLER.sendMessageDelayed(message, delay);
        }
    }

    public static void removeCallbacks(int what) {
        // Removes every pending message with this what, including ones posted by other callers
        // using the same code.
        MAIN_HANDLER.removeMessages(what);
    }
}
