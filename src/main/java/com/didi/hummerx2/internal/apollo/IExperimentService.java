/*
 * Contract for checking experiment toggles and reading their parameters with a fallback default.
 */
package com.didi.hummerx2.internal.apollo;

public interface IExperimentService {
    <T> T getParam(String name, String param, T defaultValue);

    boolean hasExperiment(String name);
}
