package com.didi.beatles.im.protocol.host;

/**
 * The service type under which the host app registers its IM host with the service registry.
 */
public interface IMHostService {
}
