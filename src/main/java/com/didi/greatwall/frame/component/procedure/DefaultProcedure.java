/*
 * Fallback procedure that has no service registration. A caller-supplied key serves as its
 * component key, alias and route name, and it reports under start code -2 and end code -1.
 */
package com.didi.greatwall.frame.component.procedure;

public class DefaultProcedure extends AbsProcedure {

    public final String key;

    /**
     * The same key is returned by all three name getters, so it must be valid both for lookup and
     * as a route name.
     */
    public DefaultProcedure(String key) {
        this.key = key;
    }

    @Override
    public String getComponentKey() {
        return key;
    }

    @Override
    public String getAlias() {
        return key;
    }

    @Override
    public String getRouteName() {
        return key;
    }

    @Override
    public String getStartCode() {
        return "-2";
    }

    @Override
    public String getEndCode() {
        return "-1";
    }
}
