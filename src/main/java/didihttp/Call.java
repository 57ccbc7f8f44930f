package didihttp;

import java.io.IOException;

/**
 * A request that is ready to run, once.
 */
public interface Call {
    /** The request this call runs. */
    Request request();

    /** Runs the request now, on this thread, and returns its response. */
    Response execute() throws IOException;

    /** Runs the request on a background thread and hands the outcome to the callback. */
    void enqueue(Callback responseCallback);

    /** The same as {@link #enqueue}. */
    default void n(Callback responseCallback) {
        enqueue(responseCallback);
    }

    /** Stops the call; one that has not finished fails with an IOException. */
    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    /** A new call of the same request, which may run even when this one ran. */
    Call clone();
}
