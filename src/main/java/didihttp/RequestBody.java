package didihttp;

import java.io.IOException;

import okio.BufferedSink;

/**
 * The body of a request, written to the connection when the request is sent.
 */
public abstract class RequestBody {
    private volatile boolean toRabbit;

    /** The content type, or null when there is none. */
    public abstract MediaType contentType();

    /** The length in bytes, or -1 when it isn't known. */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    /** Marks the body as handed over to Rabbit's client, which sends it in place of this client. */
    public void setToRabbit(boolean toRabbit) {
        this.toRabbit = toRabbit;
    }

    public boolean isToRabbit() {
        return toRabbit;
    }

    /** The served OkHttp library's body that writes this one. */
    okhttp3.RequestBody toOk() {
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                MediaType type = RequestBody.this.contentType();
                return type == null ? null : type.okMediaType;
            }

            @Override
            public long contentLength() throws IOException {
                return RequestBody.this.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                RequestBody.this.writeTo(sink);
            }
        };
    }
}
