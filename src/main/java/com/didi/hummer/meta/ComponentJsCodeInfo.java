package com.didi.hummer.meta;

/**
 * The script that declares a module's exported classes, and the file name it runs under.
 */
public class ComponentJsCodeInfo {

    private String jsCode;
    private String fileName;

    public void d(String jsCode, String fileName) {
        this.jsCode = jsCode;
        this.fileName = fileName;
    }

    public String getJsCode() {
        return jsCode;
    }

    public String getFileName() {
        return fileName;
    }
}
