package com.didi.mait.sdk.bean;

/**
 * A module of an installed app and the folder it is unpacked in (bundleDir/moduleName/version).
 */
public class ModuleInfo {

    public long moduleId;

    public String moduleName;

    public String version;

    public String modulePath;

    public ModuleInfo(String bundleDir, BundleConfig.Module module) {
        this.moduleId = module.id;
        this.moduleName = module.moduleName;
        this.version = module.version;
        this.modulePath = bundleDir + "/" + module.moduleName + "/" + module.version;
    }

    @Override
    public String toString() {
        return "ModuleInfo{moduleId=" + moduleId + ", moduleName=" + moduleName + ", version=" + version
                + ", modulePath=" + modulePath + "}";
    }
}
