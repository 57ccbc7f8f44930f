/*
 * Exposes the directory operations of FileManager to JavaScript under the component name
 * HMXFileManager. Each static method forwards its arguments unchanged to one shared FileManager,
 * and the JsMethod names match the cases HMXFileManager$$Invoker dispatches on.
 */
package com.didi.hummerx.files;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("HMXFileManager")
public class HMXFileManager {

    /**
     * FileManager has no fields, so sharing one instance across calls keeps no per-call state.
     */
    private static final FileManager fileManager = new FileManager();

    @JsMethod("deleteExpiresFiles")
    public static void deleteExpiresFiles(String dirPath, long expiresTime, final JSCallback successCallback, final JSCallback failCallback) {
        fileManager.deleteExpiresFiles(dirPath, expiresTime, successCallback, failCallback);
    }

    @JsMethod("deleteFile")
    public static void deleteFile(String targetPath, final JSCallback successCallback, final JSCallback failCallback) {
        fileManager.deleteFile(targetPath, successCallback, failCallback);
    }

    @JsMethod("getFileInfo")
    public static void getFileInfo(String targetPath, String cachePath, final JSCallback successCallback, final JSCallback failCallback) {
        fileManager.getFileInfo(targetPath, cachePath, successCallback, failCallback);
    }

    @JsMethod("getFileList")
    public static void getFileList(String dirPath, final JSCallback successCallback, final JSCallback failCallback) {
        fileManager.getFileList(dirPath, successCallback, failCallback);
    }

    @JsMethod("mkdir")
    public static void mkdir(String dirPath, boolean recursive, final JSCallback successCallback, final JSCallback failCallback) {
        fileManager.mkdir(dirPath, recursive, successCallback, failCallback);
    }
}
