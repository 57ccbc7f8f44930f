/*
 * Dispatches script calls on HMXVibrator by method name, converting the positional script
 * arguments into Java values first. Missing or null arguments fall back to 0, false or null, so a
 * bare call still reaches the component. The pattern calls and vibrate return the new vibration
 * id. vibrateLong, vibrateShort, cancel and unknown names return null.
 */
package com.didi.hummerx2.device.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

public class HMXVibrator$$Invoker extends BaseInvoker<HMXVibrator> {

    @Override
    public HMXVibrator onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXVibrator(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXVibrator hmxVibrator, String name, Object[] args) {
        Object resultValue = null;
        switch (name) {
            case "vibrateShortPattern":
                // These two locals are declared in this case and stay in scope for the whole
                // switch, which is why later cases assign them without declaring them.
                long patternRepeatMS = (args.length <= 0 || args[0] == null) ? 0 : HummerObjectUtil.l(args[0]);
                boolean repeatWhenEscape = (args.length <= 1 || args[1] == null) ? false : HummerObjectUtil.a(args[1]);
                resultValue = HMXVibrator.vibrateShortPattern(hummerContext.getContext(), patternRepeatMS, repeatWhenEscape);
                break;
            case "vibrateLong":
                HMXVibrator.vibrateLong(hummerContext.getContext());
                break;
            case "vibrateLongPattern":
                patternRepeatMS = (args.length <= 0 || args[0] == null) ? 0 : HummerObjectUtil.l(args[0]);
                repeatWhenEscape = (args.length <= 1 || args[1] == null) ? false : HummerObjectUtil.a(args[1]);
                resultValue = HMXVibrator.vibrateLongPattern(hummerContext.getContext(), patternRepeatMS, repeatWhenEscape);
                break;
            case "vibrate":
                // The array is converted through a TypeToken describing VibratorType[]. A missing
                // argument passes null, which vibrate treats as an empty pattern while still
                // returning a new id.
                HMXVibrator.VibratorType[] types = (args.length <= 0 || args[0] == null) ? null : (HMXVibrator.VibratorType[]) HummerObjectUtil.toJavaObject(args[0], new TypeToken<HMXVibrator.VibratorType[]>() {
                }.getType());
                repeatWhenEscape = (args.length <= 1 || args[1] == null) ? false : HummerObjectUtil.a(args[1]);
                resultValue = HMXVibrator.vibrate(hummerContext.getContext(), types, repeatWhenEscape);
                break;
            case "cancel":
                // The default id of 0 makes cancel stop any vibration, whichever call started it.
                int id = (args.length <= 0 || args[0] == null) ? 0 : HummerObjectUtil.h(args[0]);
                HMXVibrator.cancel(hummerContext.getContext(), id);
                break;
            case "vibrateShort":
                String level = (args.length <= 0 || args[0] == null) ? null : HummerObjectUtil.toStringValue(args[0]);
                HMXVibrator.vibrateShort(hummerContext.getContext(), level);
                break;
        }
        return resultValue;
    }

    @Override
    public String getName() {
        return "HMXVibrator";
    }
}
