package didihttp;

/**
 * A content type such as "text/plain; charset=utf-8", parsed by the served OkHttp library.
 */
public final class MediaType {
    final okhttp3.MediaType okMediaType;

    private MediaType(okhttp3.MediaType okMediaType) {
        this.okMediaType = okMediaType;
    }

    /** The media type, or null when the text isn't one. */
    public static MediaType c(String text) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(text);
        return parsed == null ? null : new MediaType(parsed);
    }

    static MediaType of(okhttp3.MediaType okMediaType) {
        return okMediaType == null ? null : new MediaType(okMediaType);
    }

    @Override
    public String toString() {
        return okMediaType.toString();
    }
}
