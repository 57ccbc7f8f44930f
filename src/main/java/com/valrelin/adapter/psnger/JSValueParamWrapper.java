/*
 * Wraps a parameter map; a null map leaves every getter returning its default.
 */
package com.valrelin.adapter.psnger;

import java.util.Map;

public class JSValueParamWrapper extends MapParamWrapper {
    public JSValueParamWrapper(Map params) {
        super(null);
        if (params != null) {
            setParams(params);
        }
    }

}
