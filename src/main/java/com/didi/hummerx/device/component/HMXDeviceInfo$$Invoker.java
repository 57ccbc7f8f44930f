/*
 * Dispatches script calls named by string to the static HMXDeviceInfo checks, passing the Hummer
 * context and handing each result back to the caller.
 */
package com.didi.hummerx.device.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * getName returns the component name the script side uses, and createInstance ignores its
 * arguments because every dispatched method is static.
 */
public class HMXDeviceInfo$$Invoker extends BaseInvoker<HMXDeviceInfo> {
	@Override
	public String getName() {
		return "HMXDeviceInfo";
	}

	@Override
	public HMXDeviceInfo createInstance(JSValue jsBirthParams, Object[] rawArgs) {
		return new HMXDeviceInfo();
	}

	@Override
	public Object invoke(HMXDeviceInfo instance, String methodName, Object[] rawArgs) {
		switch (methodName) {
			case "checkAccelerometer": {
				// Every context-taking method gets the context from mHummerContext.getContext().
				return instance.checkAccelerometer(mHummerContext.getContext());
			}
			case "checkGyroscope": {
				return instance.checkGyroscope(mHummerContext.getContext());
			}
			case "checkMagneticField": {
				return instance.checkMagneticField(mHummerContext.getContext());
			}
			case "getDiskFreeSpace": {
				return instance.getDiskFreeSpace();
			}
			case "isAirplaneModeOn": {
				return instance.isAirplaneModeOn(mHummerContext.getContext());
			}
			case "isDataOn": {
				return instance.isDataOn(mHummerContext.getContext());
			}
			case "isHeadsetConnected": {
				// A missing or null first argument yields a null callback, which
				// isHeadsetConnected treats as having nowhere to report.
				JSCallback jsCallback = rawArgs.length > 0 && rawArgs[0] != null ? (JSCallback) rawArgs[0] : null;
				instance.isHeadsetConnected(mHummerContext.getContext(), jsCallback);
				// The headset answer arrives later through the callback, so this case breaks and
				// the call returns null.
				break;
			}
			case "isNetworkAvailable": {
				return instance.isNetworkAvailable(mHummerContext.getContext());
			}
			case "isScreenLocked": {
				return instance.isScreenLocked(mHummerContext.getContext());
			}
			case "isSimReady": {
				return instance.isSimReady(mHummerContext.getContext());
			}
		}
		// Unknown method names fall through to a null result instead of failing.
		return null;
	}
}
