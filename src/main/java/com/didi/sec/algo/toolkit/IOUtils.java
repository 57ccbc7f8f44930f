/*
 * Stream helpers that copy bytes through a 4 KB buffer and read text into a String. copyAsInt
 * calls copyLong, which calls copyBuffered, and every level returns the number of bytes moved.
 * None of them closes the streams it is given.
 */
package com.didi.sec.algo.toolkit;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * IO工具类
 */
public class IOUtils {

    /**
     * This size is shared by the byte buffer used for copying and the char buffer used for reading
     * text.
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    private static final int EOF = -1;

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static int copyAsInt(InputStream input, OutputStream output) throws IOException {
        long inputLong = copyLong(input, output);
        // A copy of more than Integer.MAX_VALUE bytes still completes but reports -1. Callers that
        // need the real count should use copyLong.
        if (inputLong > Integer.MAX_VALUE) {
            return EOF;
        }

        return (int) inputLong;
    }

    public static long copyLong(InputStream input, OutputStream output)
            throws IOException {
        return copyBuffered(input, output,
                new byte[BUFFER_SIZE]);

    }

    public static long copyBuffered(InputStream input, OutputStream output,
                                    byte[] buffer) throws IOException {
        long count = 0;
        int bytesRead;
        // The loop stops only when read returns -1. A read that returns 0 bytes writes nothing and
        // loops again.
        while (EOF != (bytesRead = input.read(buffer))) {
            output.write(buffer, 0, bytesRead);
            count += bytesRead;
        }
        return count;
    }

    @Deprecated
    public static String readToString(InputStream input) throws IOException {
        return readString(input, Charset.defaultCharset());
    }

    public static String readString(InputStream input, Charset charset)
            throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // A null charset falls back to the platform default, the same charset readToString uses.
        InputStreamReader inputStreamReader = new InputStreamReader(input,
                charset == null ? Charset.defaultCharset() : charset);
        char[] buffer = new char[BUFFER_SIZE];
        int charsRead;
        while (EOF != (charsRead = inputStreamReader.read(buffer))) {
            stringBuilder.append(buffer, 0, charsRead);
        }
        return stringBuilder.toString();
    }
}
