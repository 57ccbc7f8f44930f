package didihttp;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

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

    /** The same address as a java.net.URL. */
    public URL url() {
        try {
            return uri.toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e); // parse took only http and https URLs with a host
        }
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
