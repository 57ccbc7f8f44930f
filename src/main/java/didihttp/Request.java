package didihttp;

/**
 * An HTTP request. It holds the request of the served OkHttp library, which sends it.
 */
public final class Request {
    final okhttp3.Request okRequest;

    Request(okhttp3.Request okRequest) {
        this.okRequest = okRequest;
    }

    @Override
    public String toString() {
        return okRequest.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** Sets the URL; throws IllegalArgumentException when it isn't an http or https URL. */
        public Builder q(String url) {
            builder.url(url);
            return this;
        }

        /** The request; throws IllegalStateException when no URL was set. */
        public Request b() {
            return new Request(builder.build());
        }
    }
}
