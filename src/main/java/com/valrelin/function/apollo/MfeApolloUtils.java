package com.valrelin.function.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

/**
 * Reads the MFE pages' remote switches from Apollo: whether a toggle is on, the parameters of its
 * experiment as JSON, and one parameter. A toggle that is off gives no config and the default
 * parameter.
 */
public class MfeApolloUtils {

    public static boolean isToggleEnabled(String name) {
        IToggle<IExperiment> toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    public static JSONObject getToggleInfo(String name) {
        IExperiment experiment = experiment(name);
        return experiment == null ? null : experiment.toJson();
    }

    public static <T> T getExperimentValue(String name, String paramName, T defaultValue) {
        IExperiment experiment = experiment(name);
        return experiment == null ? defaultValue : experiment.getParam(paramName, defaultValue);
    }

    private static IExperiment experiment(String name) {
        IToggle<IExperiment> toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow() ? toggle.getExperiment() : null;
    }
}
