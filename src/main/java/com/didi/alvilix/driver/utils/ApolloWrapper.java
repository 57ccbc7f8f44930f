/*
 * Adapts the Apollo SDK to the Toggle and Experiment types that ApolloAPI declares: b and c look
 * up a toggle through the SDK and wrap it, ToggleWrapper forwards each call to the SDK toggle and
 * wraps its experiment the same way, and ExperimentWrapper forwards to the SDK experiment. Where
 * the SDK returns null, the interface's Toggle.a or Experiment.a is handed back instead of null.
 */
package com.didi.alvilix.driver.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import didinet.ApolloAPI;

public class ApolloWrapper implements didinet.ApolloAPI {
    @Override
    public Toggle b(String str) {
        IToggle iToggle = Apollo.o(str);
        if (iToggle == null) return Toggle.a;
        return new ToggleWrapper(iToggle);
    }

    @Override
    public Toggle c(String str, boolean defaultValue) {
        // Same as b, but passes the default on to the SDK lookup.
        IToggle iToggle = Apollo.p(str, defaultValue);
        if (iToggle == null) return Toggle.a;
        return new ToggleWrapper(iToggle);
    }

    public static class ToggleWrapper implements Toggle {
        public IToggle toggle;
        public ToggleWrapper(IToggle toggle) {
            this.toggle = toggle;
        }

        @Override
        public boolean a() {
            return toggle.a();
        }

        @Override
        public Experiment c() {
            IExperiment experiment = toggle.c();
            if (experiment == null) return Experiment.a;
            return new ExperimentWrapper(experiment);
        }

        @Override
        public Integer d() {
            // Forwarded as is, so a null from the SDK reaches the caller.
            return toggle.d();
        }

        @Override
        public String getName() {
            return toggle.getName();
        }
    }

    public static class ExperimentWrapper implements Experiment {
        public IExperiment experiment;
        public ExperimentWrapper(IExperiment experiment) {
            this.experiment = experiment;
        }

        @Override
        public <T> T b(String str, T t) {
            // No type check here: a stored value of another type than the default only fails where the
            // caller uses the result.
            return experiment.b(str, t);
        }

        @Override
        public String e() {
            return experiment.e();
        }
    }
}
