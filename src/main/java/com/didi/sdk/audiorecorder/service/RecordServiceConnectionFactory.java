/*
 * Hands out record service connections, always through the multi-process connection factory.
 */
package com.didi.sdk.audiorecorder.service;

import com.didi.sdk.audiorecorder.service.multiprocess.conn.MultiProcessServiceConnectionFactory;

public final class RecordServiceConnectionFactory {

    /**
     * Builds a new factory on each call.
     */
    public static IRecordServiceConnection create() {
        return new MultiProcessServiceConnectionFactory().create();
    }
}
