/*
 * Registers seven native modules with React Native's TurboModule loader.
 * getReactModuleInfoProvider supplies name-keyed metadata from getModuleInfos, and getModule
 * builds the matching module on request, passing the React context to each constructor. The two
 * must stay in step, because a name that is listed in the metadata but missing from the switch
 * yields null. The package contributes no view managers.
 */
package com.didi.drn.hummerx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.hummerx.apollo.HMXIDRNApollo;
import com.didi.drn.hummerx.kop.HMXIDRNKopClient;
import com.didi.drn.hummerx.log.HMXDRNLogger;
import com.didi.drn.hummerx.omega.HMXIDRNOmega;
import com.didi.drn.hummerx.phone.HMXIDRNPhone;
import com.didi.drn.hummerx.vkvoip.HMXIDRNSecurityCall;
import com.didi.drn.hummerx.wsg.HMXIDRNWSGAdapter;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HummerxDrnPackage extends TurboReactPackage {
    /**
     * Creates a fresh module on every call. The name must match a key in getModuleInfos exactly,
     * and any other name, including a case variant, returns null.
     */
    @Nullable
    @Override
    public NativeModule getModule(String name, @NonNull ReactApplicationContext reactContext) {
        switch (name) {
            case "HMXIDRNApollo":
                return new HMXIDRNApollo(reactContext);
            case "HMXIDRNOmega":
                return new HMXIDRNOmega(reactContext);
            case "HMXDRNLogger":
                return new HMXDRNLogger(reactContext);
            case "HMXIDRNWSGAdapter":
                return new HMXIDRNWSGAdapter(reactContext);
            case "HMXIDRNPhone":
                return new HMXIDRNPhone(reactContext);
            case "HMXIDRNSecurityCall":
                return new HMXIDRNSecurityCall(reactContext);
            case "HMXIDRNKopClient":
                return new HMXIDRNKopClient(reactContext);
            default:
                return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Because this is a method reference, the info map is rebuilt each time the provider is
        // queried rather than cached here.
        return HummerxDrnPackage::getModuleInfos;
    }

    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Returns an empty mutable list, since these modules expose functions only and no native
        // UI views.
        return new ArrayList<>();
    }

    /**
     * Every entry uses its name as both module name and class name, with the same flags: not
     * overriding an existing module, no eager init, has constants, not a C++ module, and a
     * TurboModule. Adding a module means adding an entry here and a case in getModule.
     */
    private static Map<String, ReactModuleInfo> getModuleInfos() {
        Map<String, ReactModuleInfo> map = new HashMap<>();
        map.put("HMXIDRNApollo", new ReactModuleInfo(
                "HMXIDRNApollo",
                "HMXIDRNApollo",
                false,
                false,
                true,
                false,
                true));
        map.put("HMXIDRNOmega", new ReactModuleInfo(
                "HMXIDRNOmega",
                "HMXIDRNOmega",
                false,
                false,
                true,
                false,
                true));
        map.put("HMXDRNLogger", new ReactModuleInfo(
                "HMXDRNLogger",
                "HMXDRNLogger",
                false,
                false,
                true,
                false,
                true));
        map.put("HMXIDRNWSGAdapter", new ReactModuleInfo(
                "HMXIDRNWSGAdapter",
                "HMXIDRNWSGAdapter",
                false,
                false,
                true,
                false,
                true));
        map.put("HMXIDRNPhone", new ReactModuleInfo(
                "HMXIDRNPhone",
                "HMXIDRNPhone",
                false,
                false,
                true,
                false,
                true));
        map.put("HMXIDRNSecurityCall", new ReactModuleInfo(
                "HMXIDRNSecurityCall",
                "HMXIDRNSecurityCall",
                false,
                false,
                true,
                false,
                true));
        map.put("HMXIDRNKopClient", new ReactModuleInfo(
                "HMXIDRNKopClient",
                "HMXIDRNKopClient",
                false,
                false,
                true,
                false,
                true));
        return map;
    }
}
