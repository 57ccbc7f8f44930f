package didihttp;

import java.io.Closeable;
import java.io.InputStream;

import okio.BufferedSource;

/**
 * The body of a response, read once as a stream from the server.
 */
public abstract class ResponseBody implements Closeable {
    /** The content type, or null when there is none. */
    public abstract MediaType contentType();

    /** The length in bytes, or -1 when it isn't known. */
    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (Exception ignored) {
            // closing quietly, as the served library does
        }
    }
}
