package com.didi.flp;

/**
 * Log sink supplied through setLogger. The default provider stores it in a static field, so it is
 * shared across the process.
 */
public interface IBamaiLogInterface {
    /**
     * log
     *
     * @param msg the msg to log
     */
    void logInfo(String msg);

    /**
     * log
     *
     * @param msg the msg to log
     */
    void logError(String msg);

    /**
     * log
     *
     * @param msg the msg to log
     */
    void log(String msg);

}
