package com.didi.aoe.model;

/**
 * One model a module runs: the folder and file it is read from, its version, where it comes from
 * (Source: installed with the app or updated from the server), whether that copy is present, and
 * the module tag it serves, and the address its newer versions are asked for.
 */
public class ModelOption {
    private String tag;
    private String modelDir;
    private String modelName;
    private String version;
    private String source;
    private boolean contained;
    private String versionCheckUrl;

    public ModelOption(String tag, String modelDir, String modelName, String version, String versionCheckUrl,
                       String source, boolean contained) {
        this.tag = tag;
        this.modelDir = modelDir;
        this.modelName = modelName;
        this.version = version;
        this.versionCheckUrl = versionCheckUrl;
        this.source = source;
        this.contained = contained;
    }

    public String getTag() {
        return tag;
    }

    public String getModelDir() {
        return modelDir;
    }

    public String getModelName() {
        return modelName;
    }

    public String getVersion() {
        return version;
    }

    public String getSource() {
        return source;
    }

    public boolean isContained() {
        return contained;
    }

    public String getVersionCheckUrl() {
        return versionCheckUrl;
    }
}
