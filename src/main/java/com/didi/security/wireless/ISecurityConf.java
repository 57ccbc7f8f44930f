/*
 * Interface for a security configuration: per-key allow checks, a sensor switch, initialization
 * and status queries, and string storage by key. Three of its getters are deprecated.
 */
package com.didi.security.wireless;

public interface ISecurityConf {

    final String SENSOR = "sensor";

    final String ALLOW = "allow";

    boolean isAllowed(String key);

    boolean isSensorEnabled();

    boolean isInitialized();

    @Deprecated
    boolean isEnabled();

    @Deprecated
    long getLastTime();

    @Deprecated
    int getVersion();

    int getStatus();

    String getString(String key);

    void putString(String key, String value);
}
