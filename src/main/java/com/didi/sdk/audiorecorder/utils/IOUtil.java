package com.didi.sdk.audiorecorder.utils;

import java.io.Closeable;

public final class IOUtil {

    private IOUtil() {
    }

    /** Closes the stream if there is one; a failure to close is logged. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            LogUtil.log("IOUtil -> close failed. ", e);
        }
    }

    /** Closes the stream if there is one, saying nothing when that fails. */
    public static void closeQuitely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
