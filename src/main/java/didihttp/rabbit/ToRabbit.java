package didihttp.rabbit;

import didihttp.Call;
import didihttp.DidiHttpClient;
import didihttp.Request;

/**
 * The hook through which didihttp hands its calls over to Rabbit's OkHttp client. With a redirect
 * set, each new call is first offered to it; where it gives no call, didihttp runs the request.
 */
public final class ToRabbit {
    private static final ToRabbit INSTANCE = new ToRabbit();

    private volatile Redirect redirect;

    private ToRabbit() {
    }

    public static ToRabbit a() {
        return INSTANCE;
    }

    /** Sets the redirect that new calls are offered to (null: none). */
    public void b(Redirect redirect) {
        this.redirect = redirect;
    }

    /** The redirect's call for the request, or null when there is no redirect or it declines. */
    public Call newCall(DidiHttpClient client, Request request) {
        Redirect current = redirect;
        return current == null ? null : current.a(client, request);
    }

    public interface Redirect {
        /** A call that runs the request elsewhere, or null to let didihttp run it. */
        Call a(DidiHttpClient client, Request request);
    }
}
