/*
 * Stand-in for the SWIG wrapper of the native navigation engine's Apollo experiment callback
 * (libhawiinav, a device library that can't be had here). The engine asks it for experiment
 * parameters; without the engine there is no native object, and the base answers the default.
 */
package com.didi.hawiinav.swig;

public class ApolloExperiment {

    public int getParam(byte[] key, int defaultValue) {
        return defaultValue;
    }

    public float getParam(byte[] key, float defaultValue) {
        return defaultValue;
    }

    public String getParam(byte[] key, String defaultValue) {
        return defaultValue;
    }
}
