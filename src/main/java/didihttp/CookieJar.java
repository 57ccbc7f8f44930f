package didihttp;

import java.util.List;

/**
 * Keeps the cookies of a client: those a response sets, and those a request to a URL sends.
 */
public interface CookieJar {
    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadForRequest(HttpUrl url);
}
