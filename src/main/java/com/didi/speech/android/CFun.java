package com.didi.speech.android;

import java.io.IOException;
import java.io.InputStream;

public final class CFun {

    private CFun() {
    }

    /**
     * Reads until length bytes are in buffer from offset, or the stream ends.
     *
     * @return the bytes read; fewer than length only at the end of the stream
     */
    public static int readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = in.read(buffer, offset + total, length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
