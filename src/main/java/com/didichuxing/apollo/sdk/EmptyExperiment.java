package com.didichuxing.apollo.sdk;

/**
 * The experiment of a toggle that is off or unknown: every parameter is its default.
 */
public class EmptyExperiment extends Experiment {

    public EmptyExperiment() {
        super(null);
    }
}
