/*
 * Adapts an experiment from the Apollo SDK to the ApolloExperiment type the native bindings take,
 * so native code can read parameters by byte key. Each getParam overload looks its value up
 * through getExperimentValue, passing its own default.
 */
package com.didi.hawiinav.core.engine.apolloNav;

import com.didi.hawiinav.swig.ApolloExperiment;
import com.didichuxing.apollo.sdk.IExperiment;

public class NavApolloExperiment extends ApolloExperiment {
    public IExperiment experiment;

    public NavApolloExperiment(IExperiment experiment) {
        this.experiment = experiment;
    }

    /**
     * Converts the byte key with the platform default charset. A null key or a missing experiment
     * returns the default.
     */
    public <T> T getExperimentValue(byte[] key, T defaultVaule) {
        if (key == null || experiment == null) {
            return defaultVaule;
        }
        String keis = new String(key);
        Object value = experiment.b(keis, defaultVaule);
        return (T) value;
    }

    @Override
    public int getParam(byte[] key, int defaultVaule) {
        // The int default is boxed, so T is Integer. The unchecked cast is only checked when
        // intValue runs, so a stored value of another type fails here.
        return getExperimentValue(key, defaultVaule).intValue();
    }

    @Override
    public float getParam(byte[] key, float defaultVaule) {
        return getExperimentValue(key, defaultVaule).floatValue();
    }

    @Override
    public String getParam(byte[] key, String defaultVaule) {
        return getExperimentValue(key, defaultVaule);
    }
}
