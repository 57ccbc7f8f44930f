package didihttp;

/**
 * The header fields of a request or response, in order. They are held by the served OkHttp
 * library's headers.
 */
public final class Headers {
    final okhttp3.Headers okHeaders;

    Headers(okhttp3.Headers okHeaders) {
        this.okHeaders = okHeaders;
    }

    /** Headers from alternating names and values; throws IllegalArgumentException on an odd count. */
    public static Headers of(String... namesAndValues) {
        return new Headers(okhttp3.Headers.of(namesAndValues));
    }

    /** The names and values, alternating, as {@link #of} takes them. */
    public String[] d() {
        String[] namesAndValues = new String[okHeaders.size() * 2];
        for (int i = 0; i < okHeaders.size(); i++) {
            namesAndValues[2 * i] = okHeaders.name(i);
            namesAndValues[2 * i + 1] = okHeaders.value(i);
        }
        return namesAndValues;
    }

    @Override
    public String toString() {
        return okHeaders.toString();
    }
}
