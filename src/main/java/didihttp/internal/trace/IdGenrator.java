package didihttp.internal.trace;

import android.content.Context;

import java.util.UUID;

/**
 * Makes the id that a request carries in its "didi-header-rid" header, so that the client's and
 * the servers' traces of one request can be joined: 32 hex digits, new for every request.
 */
public class IdGenrator {

    /** A new request id; the context is not needed to make one and may be null. */
    public static String generate(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
