/*
 * Registers eight native modules with React Native's TurboModule system. getModule creates a
 * module on request from its registered name, and the info provider describes the same eight names
 * so the runtime can look them up. No view managers are provided. The string names in the switch
 * and in the info map must match exactly; a module listed in only one of them cannot be resolved
 * correctly.
 */
package com.didi.drn.hummer.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.hummer.framework.module.DRNConsole;
import com.didi.drn.hummer.framework.module.DRNHummer;
import com.didi.drn.hummer.framework.module.DRNMemory;
import com.didi.drn.hummer.framework.module.DRNNavigator;
import com.didi.drn.hummer.framework.module.DRNNotifyCenter;
import com.didi.drn.hummer.framework.module.DRNRequest;
import com.didi.drn.hummer.framework.module.DRNStorage;
import com.didi.drn.hummer.framework.module.DRNToast;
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

public class HummerDrnPackage extends TurboReactPackage {

  @Nullable
  @Override
  public NativeModule getModule(String name, @NonNull ReactApplicationContext reactContext) {
    // Each call creates a new module bound to the given React context; the package does not cache
    // instances.
    switch (name) {
      case "HMDRNHummer":
        return new DRNHummer(reactContext);
      case "HMDRNConsole":
        return new DRNConsole(reactContext);
      case "HMDRNMemory":
        return new DRNMemory(reactContext);
      case "HMDRNNavigator":
        return new DRNNavigator(reactContext);
      case "HMDRNNotifyCenter":
        return new DRNNotifyCenter(reactContext);
      case "HMDRNRequest":
        return new DRNRequest(reactContext);
      case "HMDRNStorage":
        return new DRNStorage(reactContext);
      case "HMDRNToast":
        return new DRNToast(reactContext);
      // Names this package does not register give null, so the runtime can ask other packages.
      default:
        return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // The lambda rebuilds the info map on every call instead of keeping a copy.
    return () -> getModuleInfos();
  }

  /**
   * The raw Map return type satisfies the provider's expected type; the keys are module names and
   * the values describe each module.
   */
  private static Map getModuleInfos() {
    Map<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
    // The ReactModuleInfo arguments are name, class name, canOverrideExistingModule,
    // needsEagerInit, hasConstants, isCxxModule and isTurboModule, so every module here is a
    // lazily created TurboModule that exposes constants and cannot replace an existing module.
    reactModuleInfoMap.put(
        "HMDRNHummer",
        new ReactModuleInfo(
            "HMDRNHummer",
            "HMDRNHummer",
            false,
            false,
            true,
            false,
            true
        ));
    reactModuleInfoMap.put(
        "HMDRNConsole",
        new ReactModuleInfo(
            "HMDRNConsole",
            "HMDRNConsole",
            false,
            false,
            true,
            false,
            true
        ));

    reactModuleInfoMap.put(
        "HMDRNMemory",
        new ReactModuleInfo(
            "HMDRNMemory",
            "HMDRNMemory",
            false,
            false,
            true,
            false,
            true
        ));
    reactModuleInfoMap.put(
        "HMDRNNavigator",
        new ReactModuleInfo(
            "HMDRNNavigator",
            "HMDRNNavigator",
            false,
            false,
            true,
            false,
            true
        ));
    reactModuleInfoMap.put(
        "HMDRNNotifyCenter",
        new ReactModuleInfo(
            "HMDRNNotifyCenter",
            "HMDRNNotifyCenter",
            false,
            false,
            true,
            false,
            true
        ));
    reactModuleInfoMap.put(
        "HMDRNRequest",
        new ReactModuleInfo(
            "HMDRNRequest",
            "HMDRNRequest",
            false,
            false,
            true,
            false,
            true
        ));
    reactModuleInfoMap.put(
        "HMDRNStorage",
        new ReactModuleInfo(
            "HMDRNStorage",
            "HMDRNStorage",
            false,
            false,
            true,
            false,
            true
        ));
    reactModuleInfoMap.put(
        "HMDRNToast",
        new ReactModuleInfo(
            "HMDRNToast",
            "HMDRNToast",
            false,
            false,
            true,
            false,
            true
        ));
    return reactModuleInfoMap;
  }

  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // The package adds no native UI components, so the list is empty.
    return new ArrayList<>();
  }
}
