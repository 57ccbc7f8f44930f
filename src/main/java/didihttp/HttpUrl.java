package didihttp;

import java.net.URI;

/**
 * An http or https URL, as the HTTP stack's routes name their target.
 */
public final class HttpUrl {
    private final URI uri;

    private HttpUrl(URI uri) {
        this.uri = uri;
    }

    /** The URL, or null when the text isn't an absolute http or https URL with a host. */
    public static HttpUrl parse(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (uri.getHost() == null
                    || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return null;
            }
            return new HttpUrl(uri);
        } catch (Exception e) {
            return null;
        }
    }

    /** The host. */
    public String p() {
        return uri.getHost();
    }

    /** The host followed by the encoded path, as "host/path". */
    public String q() {
        String path = uri.getRawPath();
        return uri.getHost() + (path == null ? "" : path);
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
