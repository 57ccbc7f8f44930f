package didihttp;

import java.net.InetSocketAddress;

/**
 * One way to reach an address: the IP and port to connect to.
 */
public final class Route {
    private final Address address;
    private final InetSocketAddress socketAddress;

    public Route(Address address, InetSocketAddress socketAddress) {
        this.address = address;
        this.socketAddress = socketAddress;
    }

    /** The address. */
    public Address a() {
        return address;
    }

    /** The IP and port to connect to. */
    public InetSocketAddress d() {
        return socketAddress;
    }

    @Override
    public String toString() {
        return "Route{" + socketAddress + "}";
    }
}
