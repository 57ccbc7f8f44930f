package com.didi.hummerx.bundle.data;

/**
 * A JS bundle: its name, where it is downloaded from, its signature (the MD5 of the archive),
 * version, whether a newer one must be downloaded before use (forceMode), and its script once
 * read (strJs, not saved with the rest).
 */
public class BundleInfo {

    public String bundleName;
    public String bundleUrl;
    public String bundleSign;
    public String version;
    public boolean forceMode;
    public transient String strJs;

    @Override
    public String toString() {
        return "BundleInfo{bundleName=" + bundleName + ", bundleUrl=" + bundleUrl + ", bundleSign=" + bundleSign
                + ", version=" + version + ", forceMode=" + forceMode + ", hasJs=" + (strJs != null) + "}";
    }
}
