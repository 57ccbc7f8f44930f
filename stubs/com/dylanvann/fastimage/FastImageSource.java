package com.dylanvann.fastimage;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

/**
 * Stand-in for react-native-fast-image's (npm) image source: one source prop's uri and request headers.
 * A web uri loads as a GlideUrl that carries the headers; any other uri (file, content, android.resource)
 * loads as the Uri itself.
 */
public class FastImageSource {
    private final Uri uri;
    private final Headers headers;

    public FastImageSource(String source, Headers headers) {
        this.uri = Uri.parse(source == null ? "" : source);
        this.headers = headers;
    }

    public Uri getUri() {
        return uri;
    }

    public GlideUrl getGlideUrl() {
        return new GlideUrl(uri.toString(), headers);
    }

    public Object getSourceForLoad() {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) ? getGlideUrl() : uri;
    }
}
