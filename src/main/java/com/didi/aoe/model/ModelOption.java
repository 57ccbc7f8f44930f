package com.didi.aoe.model;

/**
 * One model a module runs: the folder and file it is read from, its version, where it comes from
 * (Source: installed with the app or updated from the server), whether that copy is present, and
 * the module tag it serves.
 */
public class ModelOption {
    private String tag;
    private String modelDir;
    private String modelName;
    private String version;
    private String source;
    private boolean contained;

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
}
