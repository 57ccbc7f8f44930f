/*
 * Fixed string keys naming the framework's user, system, device, build, app and location data
 * generators.
 */
package com.didi.sdk.data;

/**
 * Names of the framework data generators.
 */
public interface GeneratorName {
    String USER = "FRAMEWORK_USER";
    String SYSTEM = "FRAMEWORK_SYSTEM";
    String DEVICE = "FRAMEWORK_DEVICE";
    String BUILD = "FRAMEWORK_BUILD";
    String APP = "FRAMEWORK_APP";
    String LOCATION = "FRAMEWORK_LOCATION";
}
