/*
 * Serializable result of a toggle read, filled by ApolloServiceImpl and returned to script. params
 * is exposed under the experiments accessor names, and like testKey it stays null until the
 * service sets it for a toggle whose a() is true.
 */
package com.didi.hummerx.internal.apollo;

import java.io.Serializable;
import java.util.Map;

public class ApolloToggle implements Serializable {
    public boolean enable = false;//开关是否可用

    public String name;//开关对应的apollo名

    public String testKey;//hitkey

    public Map<String, Object> params;

    public ApolloToggle(String apolloName) {
        this.name = apolloName;
    }

    public Map<String, Object> getExperiments() {
        return params;
    }

    public String getName() {
        return name;
    }

    public String getTestKey() {
        return testKey;
    }


    public void setExperiments(Map<String, Object> experiments) {
        this.params = experiments;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTestKey(String testKey) {
        this.testKey = testKey;
    }
}
