package com.didi.sdk.push;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves the push host for the long connection; the provider is found among the SPI providers.
 */
public interface Dns {
    List<InetAddress> lookup(String host) throws UnknownHostException;
}
