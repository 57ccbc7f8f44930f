/*
 * Dispatches script calls to the static HMXScreenBrightness methods, passing the Hummer context
 * and unpacking numeric arguments.
 */
package com.didi.hummerx.device.component;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXScreenBrightness$$Invoker extends BaseInvoker<HMXScreenBrightness> {
	@Override
	public String getName() {
		return "HMXScreenBrightness";
	}

	@Override
	public HMXScreenBrightness createInstance(JSValue jsBirthParams, Object[] rawArgs) {
		return new HMXScreenBrightness();
	}

	@Override
	public Object invoke(HMXScreenBrightness instance, String methodName, Object[] rawArgs) {
		switch (methodName) {
			case "checkPermission": {
				return instance.checkPermission(mHummerContext.getContext());
			}
			case "getScreenBrightness": {
				return instance.getScreenBrightness(mHummerContext.getContext());
			}
			case "requestPermission": {
				// The result tells whether the settings screen could be opened, not whether
				// permission was granted.
				return instance.requestPermission(mHummerContext.getContext());
			}
			case "restoreScreenBrightness": {
				instance.restoreScreenBrightness(mHummerContext.getContext());
				break;
			}
			case "setScreenBrightness": {
				// A missing argument defaults to 0, which passes the 0 to 1 range check in
				// setScreenBrightness and sets the lowest brightness.
				float brightness = 0f;
				if (rawArgs.length > 0 && rawArgs[0] != null) {
					brightness = ((Number) rawArgs[0]).floatValue();
				}
				instance.setScreenBrightness(mHummerContext.getContext(), brightness);
				break;
			}
		}
		// Void methods and unknown names both return null.
		return null;
	}
}
