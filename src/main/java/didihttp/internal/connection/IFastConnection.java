package didihttp.internal.connection;

import java.net.Socket;

import didihttp.Route;

/**
 * Races a route's connection against a second (fast) route's, when the app allows it.
 */
public interface IFastConnection {
    /** Whether racing is allowed now. */
    boolean a();

    /** The connected socket of whichever route connected first, or null to connect as usual. */
    Socket b(Route normalRoute, Route fastRoute, int connectTimeout, int readTimeout);
}
