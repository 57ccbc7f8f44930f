/*
 * Builds a DeviceInfoCollector2 from a context and an exclude list through a static method;
 * instances of the factory itself hold no state.
 */
package com.brirara.android;

import android.content.Context;

import java.util.List;

final class DeviceInfoCollectorFactory {
    public DeviceInfoCollectorFactory() {
    }

    public static DeviceInfoCollector2 create(Context context, final List<String> deviceInfoExcludeList){
        return new DeviceInfoCollector2(context, deviceInfoExcludeList);
    }
}
