package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * An experiment read from the toggle configuration: {"name", "group", "params": {...}}. A
 * parameter is converted to the type of the default value that the caller passes.
 */
public class Experiment implements IExperiment {

    private final JSONObject json;

    public Experiment(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    @Override
    public String getName() {
        return json.optString("name", "");
    }

    @Override
    public String getGroup() {
        return json.optString("group", "");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defaultValue) {
        JSONObject params = json.optJSONObject("params");
        Object value = params == null ? null : params.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        if (defaultValue == null) {
            return (T) value;
        }
        try {
            String text = String.valueOf(value);
            if (defaultValue instanceof String) {
                return (T) text;
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(value instanceof Number ? ((Number) value).intValue()
                        : (int) Double.parseDouble(text));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(value instanceof Number ? ((Number) value).longValue()
                        : (long) Double.parseDouble(text));
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(Double.parseDouble(text));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(Float.parseFloat(text));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf("1".equals(text) || Boolean.parseBoolean(text));
            }
            return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public int getIntParam(String key, int defaultValue) {
        return getParam(key, defaultValue);
    }

    @Override
    public String getStringParam(String key, String defaultValue) {
        return getParam(key, defaultValue);
    }

    @Override
    public double getDoubleParam(String key, double defaultValue) {
        return getParam(key, defaultValue);
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
