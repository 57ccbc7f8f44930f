/*
 * Describes one server endpoint: scheme, host, path, port, secure flag and app credentials.
 */
package com.didi.bike.services.env;

public interface HostProvider {
    String getName();
    String getScheme();
    String getHost();
    String getPath();
    int getPort();
    String getAppKey();
    String getAppSecret();
    boolean isSecure();
}
