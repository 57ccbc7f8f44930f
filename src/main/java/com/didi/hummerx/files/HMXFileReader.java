/*
 * Exposes FileManager.readString to JavaScript as the HMXFileReader component, forwarding the path
 * and callbacks to a private FileManager instance.
 */
package com.didi.hummerx.files;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("HMXFileReader")
public class HMXFileReader {

    private static final FileManager fileManager = new FileManager();

    @JsMethod("readString")
    public static void readString(String targetPath, final JSCallback successCallback, final JSCallback failCallback) {
        fileManager.readString(targetPath, successCallback, failCallback);
    }
}
