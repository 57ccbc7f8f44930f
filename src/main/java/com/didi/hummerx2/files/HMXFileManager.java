/*
 * Script-facing component whose static methods wrap each JsiFunction in a JsiTaskCallback and
 * forward to one FileManager held in a static field shared by all instances. The wrappers are
 * created even for null functions, so FileManager always receives non-null callbacks from here.
 */
package com.didi.hummerx2.files;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;

@HMComponent("HMXFileManager")
public class HMXFileManager extends Component{
    /**
     * Each file component class keeps its own FileManager; FileManager has no instance fields, so
     * sharing it across threads shares no state.
     */
    public static final FileManager manager = new FileManager();

    public HMXFileManager(HummerContext context) {
        super(context);
    }

    @HMMethod("deleteExpiresFiles")
    public static void deleteExpiresFiles(String path, long expiresAtTimestamp,
                                          JsiFunction success, JsiFunction fail) {
        manager.deleteExpiresFiles(path, expiresAtTimestamp,
                new JsiTaskCallback(success), new JsiTaskCallback(fail));
    }

    @HMMethod("deleteFile")
    public static void deleteFile(String filePath, JsiFunction success, JsiFunction fail) {
        // Forwards to an operation that only reports an unsupported error.
        manager.deleteFile(filePath, new JsiTaskCallback(success), new JsiTaskCallback(fail));
    }

    @HMMethod("getFileInfo")
    public static void getFileInfo(String path, String infoType,
                                   JsiFunction success, JsiFunction fail) {
        manager.getFileInfo(path, infoType, new JsiTaskCallback(success), new JsiTaskCallback(fail));
    }

    @HMMethod("getFileList")
    public static void getFileList(String path, JsiFunction success, JsiFunction fail) {
        manager.getFileList(path, new JsiTaskCallback(success), new JsiTaskCallback(fail));
    }

    @HMMethod("mkdir")
    public static void mkdir(String path, boolean recursive, JsiFunction success, JsiFunction fail) {
        manager.mkdir(path, recursive, new JsiTaskCallback(success), new JsiTaskCallback(fail));
    }

}
