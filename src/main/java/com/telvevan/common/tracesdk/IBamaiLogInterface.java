package com.telvevan.common.tracesdk;

/**
 * Where the trace SDK's log lines go: the location SDK hands one in (TraceManager.setLogger /
 * setLogInterface) that writes each line to its own log.
 */
public interface IBamaiLogInterface {
    void log(String line);
}
