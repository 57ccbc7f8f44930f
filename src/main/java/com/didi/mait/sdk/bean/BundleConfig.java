package com.didi.mait.sdk.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One published version of a bundle app, as config.json holds it (on disk, in assets, from the
 * config server or a toggle's "config" parameter): the app's id and static version, the native
 * version it was built for, the upload channel and its modules.
 */
public class BundleConfig {

    public String appId;

    public String version;

    public String nativeVersion;

    public String channel;

    /** 1 when the version must replace a bundle that is already loaded. */
    public int isMandatory;

    public List<Module> modules = new ArrayList<>();

    public boolean isMandatory() {
        return isMandatory == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BundleConfig)) {
            return false;
        }
        BundleConfig that = (BundleConfig) o;
        return isMandatory == that.isMandatory && Objects.equals(appId, that.appId)
                && Objects.equals(version, that.version) && Objects.equals(nativeVersion, that.nativeVersion)
                && Objects.equals(channel, that.channel) && Objects.equals(modules, that.modules);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, version, nativeVersion, channel, isMandatory, modules);
    }

    @Override
    public String toString() {
        return "BundleConfig{appId=" + appId + ", version=" + version + ", nativeVersion=" + nativeVersion
                + ", channel=" + channel + ", isMandatory=" + isMandatory + ", modules=" + modules + "}";
    }

    /**
     * One module of the app: unpacked under appDir/moduleName/version, fetched by its upload key
     * and checked against its md5. A module with lazy_download 1 is installed only on request.
     */
    public static class Module {

        public long id;

        public String moduleName;

        public String version;

        public String key;

        public String md5;

        public int lazy_download;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Module)) {
                return false;
            }
            Module that = (Module) o;
            return id == that.id && lazy_download == that.lazy_download && Objects.equals(moduleName, that.moduleName)
                    && Objects.equals(version, that.version) && Objects.equals(key, that.key) && Objects.equals(md5, that.md5);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, moduleName, version, key, md5, lazy_download);
        }

        @Override
        public String toString() {
            return "Module{id=" + id + ", moduleName=" + moduleName + ", version=" + version
                    + ", lazy_download=" + lazy_download + "}";
        }
    }
}
