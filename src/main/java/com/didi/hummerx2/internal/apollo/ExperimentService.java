/*
 * Reads experiment settings from the Apollo SDK. A parameter comes from the toggle's experiment
 * only when the toggle allows it and has an experiment; in every other case the supplied default
 * comes back. hasExperiment reports just the toggle's allow state.
 */
package com.didi.hummerx2.internal.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ExperimentService implements IExperimentService {
    @Override
    public <T> T getParam(String name, String param, T defaultValue) {
        T result;
        IToggle toggle = Apollo.getToggle(name);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment == null) {
                result = defaultValue;
            } else {
                result = experiment.getParam(param, defaultValue);
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public boolean hasExperiment(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle.allow();
    }
}
