package com.didi.mait.sdk.bean;

import java.util.List;

/**
 * An installed bundle app: where it is unpacked, its static version and its modules.
 */
public class AppInfo {

    public String appId;

    public String bundleDir;

    public String version;

    /** Null when the configuration lists no modules. */
    public List<ModuleInfo> moduleInfos;

    public AppInfo(String appId, String bundleDir, String version) {
        this.appId = appId;
        this.bundleDir = bundleDir;
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfo{appId=" + appId + ", bundleDir=" + bundleDir + ", version=" + version
                + ", moduleInfos=" + moduleInfos + "}";
    }
}
