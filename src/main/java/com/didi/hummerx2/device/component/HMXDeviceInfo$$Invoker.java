/*
 * Maps script-side method names of the HMXDeviceInfo component to its static methods.
 * onCreateInstance builds the component around the HummerContext. onInvoke switches on the name,
 * calls the matching method with the context's Android Context and returns its boxed result. Each
 * branch goes straight to a static method, and a name outside the nine cases returns null. getName
 * gives the component name the invoker answers to.
 */
package com.didi.hummerx2.device.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;

public class HMXDeviceInfo$$Invoker extends BaseInvoker<HMXDeviceInfo> {

    @Override
    public HMXDeviceInfo onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXDeviceInfo(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXDeviceInfo hmxDeviceInfo, String name, Object[] args) {
        Object resultValue = null;
        switch (name) {
            case "getDiskFreeSpace":
                // getDiskFreeSpace takes no Context; its long size in KB is boxed, and -1 comes
                // back when the read fails.
                resultValue = HMXDeviceInfo.getDiskFreeSpace();
                break;
            case "isScreenLocked":
                resultValue = HMXDeviceInfo.isScreenLocked(hummerContext.getContext());
                break;
            case "checkGyroscope":
                resultValue = HMXDeviceInfo.checkGyroscope(hummerContext.getContext());
                break;
            case "isSimReady":
                resultValue = HMXDeviceInfo.isSimReady(hummerContext.getContext());
                break;
            case "isDataOn":
                resultValue = HMXDeviceInfo.isDataOn(hummerContext.getContext());
                break;
            case "checkAccelerometer":
                resultValue = HMXDeviceInfo.checkAccelerometer(hummerContext.getContext());
                break;
            case "checkMagneticField":
                resultValue = HMXDeviceInfo.checkMagneticField(hummerContext.getContext());
                break;
            case "isNetworkAvailable":
                resultValue = HMXDeviceInfo.isNetworkAvailable(hummerContext.getContext());
                break;
            case "isAirplaneModeOn":
                resultValue = HMXDeviceInfo.isAirplaneModeOn(hummerContext.getContext());
                break;
        }
        return resultValue;
    }

    @Override
    public String getName() {
        return "HMXDeviceInfo";
    }
}
