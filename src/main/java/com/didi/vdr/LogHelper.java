/*
 * Process-wide logging relay: the single instance held by SingleHolder forwards logError and
 * logPrint to the VDRLogInterface that was set. Messages sent before setLogInterface, or while it
 * is null, are dropped.
 */
package com.didi.vdr;

public class LogHelper {

    public VDRLogInterface logInterface;

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        return SingleHolder.getInstance();
    }

    public void logError(String msg) {
        if (logInterface != null) {
            logInterface.error(msg);
        }
    }

    public void logPrint(String msg) {
        if (logInterface != null) {
            logInterface.log(msg);
        }
    }

    public void setLogInterface(VDRLogInterface logInterface) {
        this.logInterface = logInterface;
    }

    public static class SingleHolder {
        public static LogHelper instance = new LogHelper();

        public static LogHelper getInstance() {
            return instance;
        }
    }
}
