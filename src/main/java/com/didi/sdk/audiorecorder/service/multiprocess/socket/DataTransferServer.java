package com.didi.sdk.audiorecorder.service.multiprocess.socket;

import androidx.annotation.Nullable;

/**
 * The local-socket server that hands audio data to the speech detector of another process; here
 * only the callback through which its name is acquired.
 */
public final class DataTransferServer {

    private DataTransferServer() {
    }

    public interface AcquireServerNameCallback {
        /** @param serverName the server's socket name, or null when none runs */
        void onAcquired(@Nullable String serverName);
    }
}
