/*
 * Exposes nine native modules to React Native as TurboModules. getReactModuleInfoProvider tells
 * the runtime which names exist, and getModule creates a module object for a requested name,
 * passing it the React application context. The name lists in buildModuleInfos and getModule must
 * stay identical. A name that is only in the info map resolves to null, and a name that is only in
 * getModule is never listed.
 */
package com.didi.alvilix.driver.drn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.daijia.driver.drn.turbomodules.auth.DJAuth;
import com.didi.daijia.driver.drn.turbomodules.blame.DJQuarkBlame;
import com.didi.daijia.driver.drn.turbomodules.business.DJBusiness;
import com.didi.alvilix.driver.drn.turbomodules.device.DJDevice;
import com.didi.alvilix.driver.drn.turbomodules.driverapp.DJDriverApp;
import com.didi.daijia.driver.drn.turbomodules.location.DJLocation;
import com.didi.daijia.driver.drn.turbomodules.log.DJCoreLogger;
import com.didi.daijia.driver.drn.turbomodules.navi.DJNavigator;
import com.didi.alvilix.driver.drn.turbomodules.network.DJNetwork;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class DJDriverDrnPackage extends TurboReactPackage {

    /**
     * Each entry is keyed by the JS-visible module name, which is also passed as the class name;
     * the flags say the module overrides no existing one, is not eagerly initialised, is not a C++
     * module, and is a TurboModule.
     */
    private static Map buildModuleInfos(){
        Map map = new HashMap();
        map.put("DJDRNLocation", new ReactModuleInfo("DJDRNLocation", "DJDRNLocation", false, false, false, true));
        map.put("DJDRNDriverApp", new ReactModuleInfo("DJDRNDriverApp", "DJDRNDriverApp", false, false, false, true));
        map.put("DJDRNBusiness", new ReactModuleInfo("DJDRNBusiness", "DJDRNBusiness", false, false, false, true));
        map.put("DJDRNAuth", new ReactModuleInfo("DJDRNAuth", "DJDRNAuth", false, false, false, true));
        map.put("DJDRNNavigator", new ReactModuleInfo("DJDRNNavigator", "DJDRNNavigator", false, false, false, true));
        map.put("DJDRNQuarkBlame", new ReactModuleInfo("DJDRNQuarkBlame", "DJDRNQuarkBlame", false, false, false, true));
        map.put("DJDRNDevice", new ReactModuleInfo("DJDRNDevice", "DJDRNDevice", false, false, false, true));
        map.put("DJDRNNetwork", new ReactModuleInfo("DJDRNNetwork", "DJDRNNetwork", false, false, false, true));
        map.put("DJDRNCoreLogger", new ReactModuleInfo("DJDRNCoreLogger", "DJDRNCoreLogger", false, false, false, true));
        return map;
    }

    @Nullable
    @Override
    public NativeModule getModule(String name, @NonNull ReactApplicationContext reactApplicationContext) {
        // Each call builds a new instance; unknown names return null.
        switch (name) {
            case "DJDRNLocation":
                return new DJLocation(reactApplicationContext);
            case "DJDRNDriverApp":
                return new DJDriverApp(reactApplicationContext);
            case "DJDRNBusiness":
                return new DJBusiness(reactApplicationContext);
            case "DJDRNAuth":
                return new DJAuth(reactApplicationContext);
            case "DJDRNNavigator":
                return new DJNavigator(reactApplicationContext);
            case "DJDRNQuarkBlame":
                return new DJQuarkBlame(reactApplicationContext);
            case "DJDRNDevice":
                return new DJDevice(reactApplicationContext);
            case "DJDRNNetwork":
                return new DJNetwork(reactApplicationContext);
            case "DJDRNCoreLogger":
                return new DJCoreLogger(reactApplicationContext);
            default:
                return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // The lambda rebuilds the map on every getReactModuleInfos call instead of caching it.
        return () -> buildModuleInfos();
    }
}
