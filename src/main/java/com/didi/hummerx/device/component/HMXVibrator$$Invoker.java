/*
 * Dispatches script calls to the static HMXVibrator methods, converting raw script arguments into
 * Java types; the pattern and sequence methods hand back a vibration id and the rest return null.
 */
package com.didi.hummerx.device.component;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXVibrator$$Invoker extends BaseInvoker<HMXVibrator> {
	@Override
	public String getName() {
		return "HMXVibrator";
	}

	@Override
	public HMXVibrator createInstance(JSValue jsBirthParams, Object[] rawArgs) {
		return new HMXVibrator();
	}

	@Override
	public Object invoke(HMXVibrator instance, String methodName, Object[] rawArgs) {
		switch (methodName) {
			case "vibrateLongPattern": {
				long interval = 0L;
				if (rawArgs.length > 0 && rawArgs[0] != null) {
					// The interval may arrive as any Number and is narrowed to a long; if it is
					// missing, there is no pause.
					interval = ((Number) rawArgs[0]).longValue();
				}
				boolean repeat = false;
				if (rawArgs.length > 1 && rawArgs[1] != null) {
					// The second argument is unboxed as a Boolean; if it is absent, the pattern
					// plays once.
					repeat = (boolean) rawArgs[1];
				}
				return instance.vibrateLongPattern(mHummerContext.getContext(), interval, repeat);
			}
			case "vibrate": {
				HMXVibrator.VibratorType[] vibratorTypes = null;
				if (rawArgs.length > 0 && rawArgs[0] != null) {
					// A JSON object or array string is parsed by Gson into VibratorType[]; any
					// other value is cast to that array type as it is.
					vibratorTypes = (HMXVibrator.VibratorType[]) (rawArgs[0] instanceof String && (HMGsonUtil.isJsonObject((String) rawArgs[0]) ||
							HMGsonUtil.isJsonArray((String) rawArgs[0])) ?
							HMGsonUtil.fromJson((String) rawArgs[0], new TypeToken<HMXVibrator.VibratorType[]>(){}.getType()) : rawArgs[0]);
				}
				boolean repeat = false;
				if (rawArgs.length > 1 && rawArgs[1] != null) {
					repeat = (boolean) rawArgs[1];
				}
				return instance.vibrate(mHummerContext.getContext(), vibratorTypes, repeat);
			}
			case "vibrateShort": {
				String vibrateType = null;
				if (rawArgs.length > 0 && rawArgs[0] != null) {
					// Any non-null value is turned into its string form, which is later matched
					// against the light, medium and heavy names.
					vibrateType = String.valueOf(rawArgs[0]);
				}
				instance.vibrateShort(mHummerContext.getContext(), vibrateType);
				break;
			}
			case "vibrateShortPattern": {
				long interval = 0L;
				if (rawArgs.length > 0 && rawArgs[0] != null) {
					interval = ((Number) rawArgs[0]).longValue();
				}
				boolean repeat = false;
				if (rawArgs.length > 1 && rawArgs[1] != null) {
					repeat = (boolean) rawArgs[1];
				}
				return instance.vibrateShortPattern(mHummerContext.getContext(), interval, repeat);
			}
			case "cancel": {
				int vibrateId = 0;
				// A missing id stays 0, which cancel treats as stopping the vibration regardless
				// of the latest id.
				if (rawArgs.length > 0 && rawArgs[0] != null) {
					vibrateId = ((Number) rawArgs[0]).intValue();
				}
				instance.cancel(mHummerContext.getContext(), vibrateId);
				break;
			}
			case "vibrateLong": {
				instance.vibrateLong(mHummerContext.getContext());
				break;
			}
		}
		return null;
	}
}
