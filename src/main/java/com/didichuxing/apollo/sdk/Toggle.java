package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * A toggle read from the configuration: {"name", "allow", "log", "experiment": {...}}.
 */
public class Toggle implements IToggle<IExperiment> {

    private final String name;
    private final boolean allow;
    private final Integer logLevel;
    private final IExperiment experiment;

    public Toggle(JSONObject json) {
        name = json.optString("name", "");
        Object allowValue = json.opt("allow");
        allow = Boolean.TRUE.equals(allowValue) || "1".equals(String.valueOf(allowValue))
                || "true".equals(String.valueOf(allowValue));
        logLevel = json.has("log") ? json.optInt("log") : null;
        JSONObject exp = json.optJSONObject("experiment");
        experiment = exp == null ? new EmptyExperiment() : new Experiment(exp);
    }

    protected Toggle(String name, boolean allow) {
        this.name = name;
        this.allow = allow;
        this.logLevel = null;
        this.experiment = new EmptyExperiment();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean allow() {
        return allow;
    }

    @Override
    public IExperiment getExperiment() {
        return experiment;
    }

    @Override
    public Integer getLogLevel() {
        return logLevel;
    }
}
