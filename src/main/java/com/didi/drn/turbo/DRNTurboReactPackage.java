/*
 * Registers a fixed set of native modules and two image view managers with React Native.
 * getModuleInfos describes six modules by name, and getModule builds a new instance for whichever
 * of those names is requested, so the two must list the same names. View managers come from the
 * viewManagerSpecs map, whose providers create a manager only when one is requested by name;
 * createViewManagers instead builds both at once. getViewManagerNames and getViewManagers expose
 * the map's keys and values as unmodifiable copies.
 */
package com.didi.drn.turbo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.exception.DRNExceptionsManagerModule;
import com.didi.drn.turbo.image.FrescoModule;
import com.didi.drn.turbo.image.ImageLoaderModule;
import com.didi.drn.turbo.image.ReactImageManager;
import com.didi.drn.turbo.image.glidesupport.GlideBasedReactTextInlineImageViewManager;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.ReleaseDevSupportManager;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.modules.core.HeadlessJsTaskSupportModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ViewManagerOnDemandReactPackage so the host can request view managers one name at a
 * time through createViewManager.
 */
public class DRNTurboReactPackage extends TurboReactPackage implements ViewManagerOnDemandReactPackage {

    /**
     * Builds a fresh raw map on each call, keyed by module name. Every entry is a TurboModule with
     * constants and no eager init, and each key and both name arguments must match the string that
     * getModule compares against.
     */
    public static Map getModuleInfos() {
        Map moduleInfos = new HashMap();
        moduleInfos.put(
                UnifyBridgeModule.NAME,
                new ReactModuleInfo(
                        UnifyBridgeModule.NAME,
                        UnifyBridgeModule.NAME,
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // Unlike the package's own modules, ExceptionsManager and HeadlessJsTaskSupport set
        // canOverrideExistingModule to true, so these entries may replace modules already
        // registered under the same names.
        moduleInfos.put(
                "ExceptionsManager",
                new ReactModuleInfo(
                        "ExceptionsManager",
                        "ExceptionsManager",
                        true, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        moduleInfos.put(
                "HeadlessJsTaskSupport",
                new ReactModuleInfo(
                        "HeadlessJsTaskSupport",
                        "HeadlessJsTaskSupport",
                        true, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        moduleInfos.put(
                "DRNEngineTurboModule",
                new ReactModuleInfo(
                        "DRNEngineTurboModule",
                        "DRNEngineTurboModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        moduleInfos.put(
                "ImageLoader",
                new ReactModuleInfo(
                        "ImageLoader",
                        "ImageLoader",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        moduleInfos.put(
                "FrescoModule",
                new ReactModuleInfo(
                        "FrescoModule",
                        "FrescoModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        return moduleInfos;
    }

    /**
     * Maps each view manager name to a spec whose provider lambda calls the matching factory, so a
     * manager is built only when its provider runs.
     */
    public final Map<String, ModuleSpec> viewManagerSpecs =
            MapBuilder.mapOf(
                    "RCTImageView",
                    ModuleSpec.viewManagerSpec(
                            () -> createImageViewManager()
                    ),
                    "RCTTextInlineImage",
                    ModuleSpec.viewManagerSpec(
                            () -> createTextInlineImageViewManager()
                    ));

    /**
     * Both factories are typed as NativeModule, but createViewManager casts what they provide to
     * ViewManager, so each must return a ViewManager subclass.
     */
    public static NativeModule createImageViewManager() {
        return new ReactImageManager();
    }

    public static NativeModule createTextInlineImageViewManager() {
        return new GlideBasedReactTextInlineImageViewManager();
    }

    @Override
    @Nullable
    public ViewManager createViewManager(@NonNull ReactApplicationContext reactContext, @NonNull String viewManagerName) {
        // An unknown name finds no spec and returns null. A known name runs the provider, which
        // builds a new manager on every call.
        ModuleSpec spec = viewManagerSpecs.get(viewManagerName);
        if (spec != null) {
            return (ViewManager) spec.getProvider().get();
        }
        return null;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // Builds both managers directly rather than through viewManagerSpecs, so a manager added
        // to the map must also be added here to appear in this list.
        viewManagers.add(new ReactImageManager());
        viewManagers.add(new GlideBasedReactTextInlineImageViewManager());
        return viewManagers;
    }

    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // equals is called on the argument, so a null name throws NullPointerException, and any
        // name not listed below returns null.
        if (name.equals(UnifyBridgeModule.NAME)) {
            return new UnifyBridgeModule(reactContext);
        }else if (name.equals("ExceptionsManager")) {
            // Each ExceptionsManager instance gets its own newly built ReleaseDevSupportManager.
            return new DRNExceptionsManagerModule(reactContext, new ReleaseDevSupportManager());
        }else if (name.equals("HeadlessJsTaskSupport")) {
            return new HeadlessJsTaskSupportModule(reactContext);
        }else if (name.equals("DRNEngineTurboModule")) {
            return new DRNEngineTurboModule(reactContext);
        }else if (name.equals("FrescoModule")) {
            return new FrescoModule(reactContext, true, false);
        } else if (name.equals("ImageLoader")) {
            return new ImageLoaderModule(reactContext);
        }else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // The provider calls getModuleInfos on every request, so each request gets a newly built
        // map.
        return () -> getModuleInfos();
    }

    @Override
    @NonNull
    public Collection<String> getViewManagerNames(@NonNull ReactApplicationContext reactContext) {
        // Returns a copy of the map's keys that callers cannot modify.
        return UnmodifiableSets.unmodifiableSet(viewManagerSpecs.keySet());
    }

    @Override
    @NonNull
    public List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
        // Copies the specs into an unmodifiable list in the order the map's values iterate.
        return UnmodifiableLists.unmodifiableList(viewManagerSpecs.values());
    }
}
