package didihttp;

import javax.net.SocketFactory;

/**
 * Where a request goes: its URL, and the factory that makes the sockets to it.
 */
public final class Address {
    private final HttpUrl url;
    private final SocketFactory socketFactory;

    public Address(HttpUrl url, SocketFactory socketFactory) {
        this.url = url;
        this.socketFactory = socketFactory == null ? SocketFactory.getDefault() : socketFactory;
    }

    /** The socket factory. */
    public SocketFactory i() {
        return socketFactory;
    }

    /** The URL. */
    public HttpUrl k() {
        return url;
    }
}
