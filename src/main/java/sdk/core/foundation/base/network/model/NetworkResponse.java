package sdk.core.foundation.base.network.model;

/** A reply: its HTTP status and body bytes (null when the server sent an error status). */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
