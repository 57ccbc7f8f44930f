/*
 * Wraps a JS-supplied map as a MapParamWrapper, setting the map only when it is not null.
 */
package com.didi.payment.hummer.utils;

import com.didi.payment.base.utils.MapParamWrapper;

import java.util.Map;

public  class JSValueParamWrapper extends MapParamWrapper{

	public JSValueParamWrapper(Map jsValue) {
		super(null);
		if (jsValue != null) {
			setMap(jsValue);
		}
	}

}
