package com.didichuxing.tracklib.checker.sensor;

/** The settings the native risk model runs with: which version of the model to run. */
public class NativeModelConfig {
    public String modelVersion;
}
