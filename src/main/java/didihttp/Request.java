package didihttp;

import java.net.URL;

/**
 * An HTTP request. It holds the request of the served OkHttp library, which sends it, and the
 * body it was given.
 */
public final class Request {
    final okhttp3.Request okRequest;
    private final RequestBody body;

    Request(okhttp3.Request okRequest) {
        this(okRequest, null);
    }

    private Request(okhttp3.Request okRequest, RequestBody body) {
        this.okRequest = okRequest;
        this.body = body;
    }

    public HttpUrl url() {
        return HttpUrl.parse(okRequest.url().toString());
    }

    public String method() {
        return okRequest.method();
    }

    public Headers headers() {
        return new Headers(okRequest.headers());
    }

    /** The body, or null for a request that has none (such as a GET). */
    public RequestBody body() {
        final okhttp3.RequestBody okBody = okRequest.body();
        if (body != null || okBody == null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.of(okBody.contentType());
            }

            @Override
            public long contentLength() throws java.io.IOException {
                return okBody.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws java.io.IOException {
                okBody.writeTo(sink);
            }
        };
    }

    /** The tag it was given, or null. */
    public Object tag() {
        return okRequest.tag();
    }

    @Override
    public String toString() {
        return okRequest.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        private RequestBody body;

        /** Sets the URL; throws IllegalArgumentException when it isn't an http or https URL. */
        public Builder q(String url) {
            builder.url(url);
            return this;
        }

        public Builder url(URL url) {
            builder.url(url);
            return this;
        }

        /** Replaces all headers with these. */
        public Builder headers(Headers headers) {
            builder.headers(headers.okHeaders);
            return this;
        }

        /** Throws IllegalArgumentException when the method needs a body and has none, or the reverse. */
        public Builder method(String method, RequestBody body) {
            builder.method(method, body == null ? null : body.toOk());
            this.body = body;
            return this;
        }

        /** Sets the tag (null: none). */
        public Builder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        /** The request; throws IllegalStateException when no URL was set. */
        public Request b() {
            return new Request(builder.build(), body);
        }

        public Request build() {
            return b();
        }
    }
}
