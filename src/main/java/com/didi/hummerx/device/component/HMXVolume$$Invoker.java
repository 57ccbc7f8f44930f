/*
 * Dispatches script calls to the static HMXVolume methods with the Hummer context; only get
 * returns a value.
 */
package com.didi.hummerx.device.component;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXVolume$$Invoker extends BaseInvoker<HMXVolume> {
	@Override
	public String getName() {
		return "HMXVolume";
	}

	@Override
	public HMXVolume createInstance(JSValue jsBirthParams, Object[] rawArgs) {
		return new HMXVolume();
	}

	@Override
	public Object invoke(HMXVolume instance, String methodName, Object[] rawArgs) {
		switch (methodName) {
			case "get": {
				return instance.get(mHummerContext.getContext());
			}
			case "set": {
				// A missing volume defaults to 0, which set accepts and applies as a zero media
				// volume.
				float volume = 0f;
				if (rawArgs.length > 0 && rawArgs[0] != null) {
					volume = ((Number) rawArgs[0]).floatValue();
				}
				instance.set(mHummerContext.getContext(), volume);
				break;
			}
			case "restore": {
				instance.restore(mHummerContext.getContext());
				break;
			}
		}
		// set, restore and unknown names return null.
		return null;
	}
}
