/*
 * Maps script calls on the HMXFileManager component to its static methods by function name. Each
 * case reads positional arguments from args, replacing a missing or null argument with a default,
 * converts them through HummerObjectUtil, and casts the callbacks to JsiFunction. Every call
 * returns null to the script; results come back only through the callbacks.
 */
package com.didi.hummerx2.files;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXFileManager$$Invoker extends BaseInvoker<HMXFileManager> {
    @Override
    public HMXFileManager onCreateInstance(HummerContext context, Object[] args) {
        HMXFileManager component = new HMXFileManager(context);
        return component;
    }

    @Override
    public Object onInvoke(HummerContext context, HMXFileManager instance, String fnName, Object[] args) {
        // Locals shared by all cases; each case assigns every local it passes on before making the
        // call.
        java.lang.String path;
        long expiresAtTimestamp;
        JsiFunction success;
        JsiFunction fail;
        java.lang.String filePath;
        java.lang.String infoType;
        boolean recursive;
        switch (fnName) {
            case "mkdir":
                // mkdir takes its arguments in the order path, recursive, success, fail. A call
                // with one argument, such as ("logs"), gives recursive false and no callbacks.
                if (args.length > 0 && args[0] != null) {
                    path =  HummerObjectUtil.toStringValue(args[0]);
                } else {
                    path = null;
                }
                if (args.length > 1 && args[1] != null) {
                    // args[1] goes through HummerObjectUtil.a; when it is absent or null,
                    // recursive is false, so mkdir then creates only the last level.
                    recursive = HummerObjectUtil.a(args[1]);
                } else {
                    recursive = false;
                }
                if (args.length > 2 && args[2] != null) {
                    // The cast throws ClassCastException if the converted value is not a
                    // JsiFunction.
                    success =  (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                } else {
                    success = null;
                }
                if (args.length > 3 && args[3] != null) {
                    fail =  (JsiFunction) HummerObjectUtil.toObjectValue(args[3]);
                } else {
                    fail = null;
                }
                HMXFileManager.mkdir(path, recursive, success, fail);
                break;

            case "deleteExpiresFiles":
                if (args.length > 0 && args[0] != null) {
                    path =  HummerObjectUtil.toStringValue(args[0]);
                } else {
                    path = null;
                }
                if (args.length > 1 && args[1] != null) {
                    // A missing or null timestamp defaults to 0L, and under that limit
                    // deleteExpiresFiles keeps every file dated after the epoch.
                    expiresAtTimestamp = HummerObjectUtil.l(args[1]);
                } else {
                    expiresAtTimestamp = 0L;
                }
                if (args.length > 2 && args[2] != null) {
                    success =  (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                } else {
                    success = null;
                }
                if (args.length > 3 && args[3] != null) {
                    fail =  (JsiFunction) HummerObjectUtil.toObjectValue(args[3]);
                } else {
                    fail = null;
                }
                HMXFileManager.deleteExpiresFiles(path, expiresAtTimestamp, success, fail);
                break;

            case "getFileInfo":
                if (args.length > 0 && args[0] != null) {
                    path =  HummerObjectUtil.toStringValue(args[0]);
                } else {
                    path = null;
                }
                if (args.length > 1 && args[1] != null) {
                    // getFileInfo is the only case with a second string slot; its callbacks sit at
                    // indices 2 and 3.
                    infoType =  HummerObjectUtil.toStringValue(args[1]);
                } else {
                    infoType = null;
                }
                if (args.length > 2 && args[2] != null) {
                    success =  (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                } else {
                    success = null;
                }
                if (args.length > 3 && args[3] != null) {
                    fail =  (JsiFunction) HummerObjectUtil.toObjectValue(args[3]);
                } else {
                    fail = null;
                }
                HMXFileManager.getFileInfo(path, infoType, success, fail);
                break;

            case "getFileList":
                if (args.length > 0 && args[0] != null) {
                    path =  HummerObjectUtil.toStringValue(args[0]);
                } else {
                    path = null;
                }
                // getFileList and deleteFile take one leading argument, so their callbacks sit at
                // indices 1 and 2 rather than 2 and 3.
                if (args.length > 1 && args[1] != null) {
                    success =  (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                } else {
                    success = null;
                }
                if (args.length > 2 && args[2] != null) {
                    fail =  (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                } else {
                    fail = null;
                }
                HMXFileManager.getFileList(path, success, fail);
                break;

            case "deleteFile":
                if (args.length > 0 && args[0] != null) {
                    filePath =  HummerObjectUtil.toStringValue(args[0]);
                } else {
                    filePath = null;
                }
                if (args.length > 1 && args[1] != null) {
                    success =  (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                } else {
                    success = null;
                }
                if (args.length > 2 && args[2] != null) {
                    fail =  (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                } else {
                    fail = null;
                }
                // Runs even with a null filePath, because deleteFile only reports the unsupported
                // error.
                HMXFileManager.deleteFile(filePath, success, fail);
                break;

            default:
                break;
        }
        // Names not matched above do nothing and also return null.
        return null;
    }

    @Override
    public String getName() {
        return "HMXFileManager";
    }
}
