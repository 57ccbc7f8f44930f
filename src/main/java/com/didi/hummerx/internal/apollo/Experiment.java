/*
 * Holds the key, value and default for one parameter read. The two-argument constructor sets
 * value, not defaultValue, which is filled only by Gson parsing or direct assignment.
 */
package com.didi.hummerx.internal.apollo;

import java.io.Serializable;

public class Experiment implements Serializable {
    public String key;
    public Object value;
    public Object defaultValue;

    public Experiment(String key) {
        this.key = key;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Experiment(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
