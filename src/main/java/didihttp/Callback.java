package didihttp;

import java.io.IOException;

/**
 * Receives the outcome of a call run in the background: a response or a failure, once.
 */
public interface Callback {
    /** The request could not be sent or its response not read (also on cancel or timeout). */
    void onFailure(Call call, IOException e);

    /** The server answered; the response is unread and its body must be closed by the receiver. */
    void onResponse(Call call, Response response) throws IOException;
}
