/*
 * Service contract for choosing a server environment and resolving the host for each server id.
 * The constants name the environments and the key for the host configuration.
 */
package com.didi.bike.services.env;

import com.didi.bike.services.Service;

public interface NetworkEnvService extends Service {
    String PRE_ONLINE = "PreOnline";
    String STABLE = "Stable";
    String TEST = "Test";
    String MOCK = "Mock";
    String ONLINE = "Online";
    String HOST_CONFIG = "host_config";
    /**
     * When no environment is chosen, the online environment is the default.
     */
    String DEFAULT_ENV = ONLINE;

    void setHost(String env, String host);

    String getEnvHost(String serverId);

    HostProvider getHostProvider(String serverId);

    boolean isOnline(String env);

    boolean isMock(String env);
}
