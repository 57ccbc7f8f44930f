package com.didi.speech.audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the capture stream in whole buffers: a read takes what the stream has, up to the length,
 * and stops early when the stream has nothing more for now (0) or has ended (-1, given when
 * nothing came). After release every read ends the stream.
 */
public class AudioReader {

    private final InputStream in;
    private volatile boolean released = false;

    public AudioReader(InputStream in) {
        this.in = in;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length && !released) {
            int read = in.read(buffer, offset + total, length - total);
            if (read < 0) {
                return total == 0 ? -1 : total;
            }
            if (read == 0) {
                break;
            }
            total += read;
        }
        return released && total == 0 ? -1 : total;
    }

    public void release() {
        released = true;
    }
}
