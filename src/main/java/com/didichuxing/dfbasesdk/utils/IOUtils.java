package com.didichuxing.dfbasesdk.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

public class IOUtils {

    public static final int BUFFER_SIZE = 4 * 1024;

    public static final int EOF = -1;

    /**
     * Only IOException is caught; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.printException(e);
            }
        }
    }

    /**
     * Copy bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param input InputStream
     * @param output OutputStream
     * @return number of bytes copied, or -1 if it is greater than {@link Integer#MAX_VALUE}
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLong(input, output);
        // Counts above Integer.MAX_VALUE return -1 (EOF), even though the bytes were copied.
        if (count > Integer.MAX_VALUE) {
            return EOF;
        }
        return (int) count;
    }

    /**
     * Copy bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param input InputStream
     * @param output OutputStream
     * @return number of bytes copied
     */
    public static long copyLong(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        return copyWithBuffer(input, output, buffer);
    }

    /**
     * Copy bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param input InputStream
     * @param output OutputStream
     * @param buffer custom buffer
     * @return number of bytes copied
     */
    public static long copyWithBuffer(InputStream input,
                                      OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // Neither stream is closed here; the caller owns both.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Reads the whole stream into a String.
     * <li> If charset == null, will use the default charset to decode the bytes. </li>
     */
    public static String readString(InputStream inputStream, Charset charset) throws IOException {
        StringBuilder builder = new StringBuilder();
        // The reader is not closed, so the caller must close inputStream.
        Reader reader = new InputStreamReader(inputStream,
                charset == null ? Charset.defaultCharset() : charset);
        char[] buffer = new char[BUFFER_SIZE];
        int bytesRead;
        while (EOF != (bytesRead = reader.read(buffer))) {
            builder.append(buffer, 0, bytesRead);
        }
        return builder.toString();
    }

    /**
     * @return String
     * @throws IOException if an I/O error occurs
     * @deprecated Use {@link #readString(InputStream, Charset)}
     */
    @Deprecated
    public static String readStringDefault(InputStream inputStream) throws IOException {
        return readString(inputStream, Charset.defaultCharset());
    }
}
