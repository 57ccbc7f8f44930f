package didihttp;

import okio.BufferedSource;

/**
 * An HTTP response. It holds the response of the served OkHttp library, which received it, and the
 * body it was given.
 */
public final class Response {
    final okhttp3.Response okResponse;
    private ResponseBody body;

    Response(okhttp3.Response okResponse) {
        this(okResponse, null);
    }

    private Response(okhttp3.Response okResponse, ResponseBody body) {
        this.okResponse = okResponse;
        this.body = body;
    }

    /** The HTTP status code. */
    public int code() {
        return okResponse.code();
    }

    /** Whether the code is in [200..300). */
    public boolean m() {
        return okResponse.isSuccessful();
    }

    /** The body, or null for a response that has none (such as a network or cache response). */
    public ResponseBody a() {
        final okhttp3.ResponseBody okBody = okResponse.body();
        if (body == null && okBody != null) {
            body = new ResponseBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.of(okBody.contentType());
                }

                @Override
                public long contentLength() {
                    return okBody.contentLength();
                }

                @Override
                public BufferedSource source() {
                    return okBody.source();
                }
            };
        }
        return body;
    }

    /** A builder that starts from this response. */
    public Builder p() {
        return new Builder(okResponse.newBuilder(), body);
    }

    @Override
    public String toString() {
        return okResponse.toString();
    }

    public static class Builder {
        private final okhttp3.Response.Builder builder;
        private ResponseBody body;

        public Builder() {
            this(new okhttp3.Response.Builder(), null);
        }

        Builder(okhttp3.Response.Builder builder, ResponseBody body) {
            this.builder = builder;
            this.body = body;
        }

        public Builder request(Request request) {
            builder.request(request.okRequest);
            return this;
        }

        public Builder protocol(Protocol protocol) {
            builder.protocol(protocol.toOk());
            return this;
        }

        public Builder code(int code) {
            builder.code(code);
            return this;
        }

        public Builder message(String message) {
            builder.message(message);
            return this;
        }

        /** The TLS handshake, or null for a plain-HTTP response. */
        public Builder handshake(Handshake handshake) {
            builder.handshake(handshake == null ? null : handshake.okHandshake);
            return this;
        }

        /** Replaces all headers with these. */
        public Builder headers(Headers headers) {
            builder.headers(headers.okHeaders);
            return this;
        }

        public Builder body(final ResponseBody body) {
            this.body = body;
            builder.body(body == null ? null : new okhttp3.ResponseBody() {
                @Override
                public okhttp3.MediaType contentType() {
                    MediaType type = body.contentType();
                    return type == null ? null : type.okMediaType;
                }

                @Override
                public long contentLength() {
                    return body.contentLength();
                }

                @Override
                public BufferedSource source() {
                    return body.source();
                }
            });
            return this;
        }

        /** The response as the network gave it (it has no body). */
        public Builder networkResponse(Response networkResponse) {
            builder.networkResponse(networkResponse == null ? null : networkResponse.okResponse);
            return this;
        }

        /** The response as the cache gave it (it has no body). */
        public Builder cacheResponse(Response cacheResponse) {
            builder.cacheResponse(cacheResponse == null ? null : cacheResponse.okResponse);
            return this;
        }

        /** The response that led to this one, such as a redirect (it has no body). */
        public Builder priorResponse(Response priorResponse) {
            builder.priorResponse(priorResponse == null ? null : priorResponse.okResponse);
            return this;
        }

        public Builder sentRequestAtMillis(long sentRequestAtMillis) {
            builder.sentRequestAtMillis(sentRequestAtMillis);
            return this;
        }

        public Builder receivedResponseAtMillis(long receivedResponseAtMillis) {
            builder.receivedResponseAtMillis(receivedResponseAtMillis);
            return this;
        }

        /** The response; throws IllegalStateException when request, protocol, code or message is missing. */
        public Response c() {
            return new Response(builder.build(), body);
        }

        public Response build() {
            return c();
        }
    }
}
