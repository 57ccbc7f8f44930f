package com.didi.beatles.im.protocol.host;

/**
 * The service type under which the host app registers its IM host with the service registry. The
 * SDK's plugins ask it to run their actions by name.
 */
public interface IMHostService {

    /** Runs the action of that name with its arguments; false when no one could run it. */
    boolean invoke(String action, Object... args);
}
