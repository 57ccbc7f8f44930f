/*
 * Hands out a fresh stream from createStream on each open, closing the previous one first, so
 * callers that reopen for every read do not leave streams open.
 */
package top.bert.luban.luban;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseInputStreamAdapter implements InputStreamProvider {

    public InputStream inputStream;

    @Override
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // Ignore
            } finally {
                // Cleared even when close fails, so a later close is a no-op.
                inputStream = null;
            }
        }
    }

    @Override
    public InputStream open() throws IOException {
        close();
        inputStream = createStream();
        return inputStream;
    }

    public abstract InputStream createStream() throws IOException;
}
