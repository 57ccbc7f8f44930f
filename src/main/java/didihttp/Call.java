package didihttp;

/**
 * A request that is ready to run, once.
 */
public interface Call {
    /** The request this call runs. */
    Request request();

    /** Runs the request on a background thread and hands the outcome to the callback. */
    void n(Callback responseCallback);
}
