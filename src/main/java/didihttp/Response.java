package didihttp;

import okio.BufferedSource;

/**
 * An HTTP response. It holds the response of the served OkHttp library, which received it.
 */
public final class Response {
    final okhttp3.Response okResponse;
    private ResponseBody body;

    Response(okhttp3.Response okResponse) {
        this.okResponse = okResponse;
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
        return new Builder(okResponse.newBuilder());
    }

    @Override
    public String toString() {
        return okResponse.toString();
    }

    public static class Builder {
        private final okhttp3.Response.Builder builder;

        Builder(okhttp3.Response.Builder builder) {
            this.builder = builder;
        }

        /** The response. */
        public Response c() {
            return new Response(builder.build());
        }
    }
}
