package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * The experiment (group and parameters) that a toggle hands out. The one-letter names are the
 * forms that callers use for the same lookups.
 */
public interface IExperiment {

    /** Name of the experiment (its test key). */
    String getName();

    /** Group that this device was put in. */
    String getGroup();

    <T> T getParam(String key, T defaultValue);

    int getIntParam(String key, int defaultValue);

    String getStringParam(String key, String defaultValue);

    double getDoubleParam(String key, double defaultValue);

    /** The experiment as JSON, its parameters under "params". */
    JSONObject toJson();

    default <T> T b(String key, T defaultValue) {
        return getParam(key, defaultValue);
    }

    default <T> T c(String key, T defaultValue) {
        return getParam(key, defaultValue);
    }

    default String e() {
        return getName();
    }

    default String f() {
        return getGroup();
    }

    default String g(String key, String defaultValue) {
        return getStringParam(key, defaultValue);
    }

    default JSONObject h() {
        return toJson();
    }

    default double j(String key, double defaultValue) {
        return getDoubleParam(key, defaultValue);
    }

    default int k(String key, int defaultValue) {
        return getIntParam(key, defaultValue);
    }
}
