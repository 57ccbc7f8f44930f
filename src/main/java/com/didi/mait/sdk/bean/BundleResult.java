package com.didi.mait.sdk.bean;

/**
 * What a load of a bundle url gives: the module it came from, the JavaScript file's path and the
 * app's static version, and, unless the content was not asked for, either the compiled bytecode
 * or the script's text.
 */
public class BundleResult {

    public String appId;

    public BundleConfig.Module module;

    public String jsFilePath;

    public String jsVersion;

    public String jsContent;

    public String bcFilePath;

    public byte[] bytecode;

    /** True when bytecode was read, so the script need not be read or compiled again. */
    public boolean isBytecodeValid() {
        return bytecode != null && bytecode.length > 0;
    }

    /** The form of {@link #isBytecodeValid()} that callers use. */
    public boolean a() {
        return isBytecodeValid();
    }

    @Override
    public String toString() {
        return "BundleResult{appId=" + appId + ", module=" + module + ", jsFilePath=" + jsFilePath
                + ", jsVersion=" + jsVersion + ", bcFilePath=" + bcFilePath
                + ", bytecode=" + (bytecode != null ? bytecode.length : 0)
                + ", jsContent=" + (jsContent != null ? jsContent.length() : 0) + "}";
    }
}
