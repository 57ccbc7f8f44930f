/*
 * Closes a possibly null Closeable under a class-wide lock, doing nothing for null.
 */
package com.didi.speechsynthesizer.fileutil;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

    public static final void closeSafely(Closeable closeable) throws IOException {
        if (closeable != null){
            synchronized(StreamUtil.class){
                closeable.close();
            }
        }
    }
}
