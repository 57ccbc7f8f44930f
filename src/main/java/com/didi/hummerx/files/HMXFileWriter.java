/*
 * Exposes FileManager.writeString to JavaScript as the HMXFileWriter component, forwarding path,
 * content and callbacks unchanged to a private FileManager instance.
 */
package com.didi.hummerx.files;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("HMXFileWriter")
public class HMXFileWriter {

    private static final FileManager fileManager = new FileManager();

    @JsMethod("writeString")
    public static void writeString(String targetPath, String source, final JSCallback successCallback, final JSCallback failCallback) {
        fileManager.writeString(targetPath, source, successCallback, failCallback);
    }
}
