/*
 * Carries one toggle's name, on/off flag, test key and parameter map from ApolloServiceImpl to the
 * bridge, where toMap supplies the four keys that become the JavaScript-side object.
 */
package com.didi.drn.hummerx.apollo;

import com.facebook.react.bridge.Arguments;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ApolloToggle implements Serializable {
    public String name;
    /**
     * Stays false unless a lookup sets it, and testKey and params then stay null as well.
     */
    public boolean enable = false;
    public String testKey;
    public Map<String, Object> params;

    public ApolloToggle(String name) {
        this.name = name;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    public String getName() {
        return this.name;
    }

    public String getTestKey() {
        return this.testKey;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTestKey(String testKey) {
        this.testKey = testKey;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> toggle = new HashMap<>();
        toggle.put("name", name);
        toggle.put("enable", enable);
        toggle.put("testKey", testKey);
        // params is converted to a native map here, while the caller converts the outer map.
        toggle.put("params", Arguments.makeNativeMap(params));
        return toggle;
    }
}
