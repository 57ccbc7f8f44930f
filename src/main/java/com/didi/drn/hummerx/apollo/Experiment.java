/*
 * Holds an experiment parameter's key, resolved value and default, and converts to and from the
 * plain map form the bridge passes, using the keys key, value and defaultValue in both directions.
 */
package com.didi.drn.hummerx.apollo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Experiment implements Serializable {

    public String key;
    public Object value;
    public Object defaultValue;

    public Experiment(String key) {
        this.key = key;
    }

    public Experiment(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns null for a null map; the key entry must be a String, or the cast throws.
     */
    public static Experiment fromMap(Map<String, Object> exp) {
        if (exp == null) return null;

        Experiment experiment = new Experiment((String) exp.get("key"), exp.get("value"));
        experiment.defaultValue = exp.get("defaultValue");

        return experiment;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> exp = new HashMap<>();
        exp.put("key", key);
        exp.put("value", value);
        exp.put("defaultValue", defaultValue);

        return exp;
    }
}
