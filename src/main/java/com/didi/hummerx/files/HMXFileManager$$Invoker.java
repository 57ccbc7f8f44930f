/*
 * Dispatches JavaScript calls on the HMXFileManager component to its static methods. invoke
 * matches the method name, converts each positional argument from args, and forwards them to
 * HMXFileManager; the target instance is ignored because every forwarded method is static. A
 * missing or null argument becomes null for strings and callbacks, 0 for expiresTime and false for
 * recursive. Names not listed fall through, and invoke returns null for every name.
 */
package com.didi.hummerx.files;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXFileManager$$Invoker extends BaseInvoker<HMXFileManager> {

    public String getName() {
        return "HMXFileManager";
    }

    /**
     * data and args are unused; the created instance carries no state.
     */
    public HMXFileManager createInstance(JSValue data, Object[] args) {
        return new HMXFileManager();
    }

    public Object invoke(HMXFileManager target, String jsMethodName, Object[] args) {
        switch (jsMethodName) {
            case "deleteExpiresFiles": {
                // A non-null value of any type is stringified, so the number 5 becomes "5".
                String dirPath = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Any JavaScript number is accepted and cut to a long, so the double 1.7e12
                // becomes 1700000000000. A non-number value throws ClassCastException.
                long expiresTime = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0l;
                // A non-null value that is not a JSCallback throws ClassCastException here.
                JSCallback successCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                JSCallback failCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                HMXFileManager.deleteExpiresFiles(dirPath, expiresTime, successCallback, failCallback);
                break;
            }
            case "deleteFile": {
                String targetPath = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback successCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback failCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXFileManager.deleteFile(targetPath, successCallback, failCallback);
                break;
            }
            case "getFileInfo": {
                String targetPath = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String cachePath = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                JSCallback successCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                JSCallback failCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                HMXFileManager.getFileInfo(targetPath, cachePath, successCallback, failCallback);
                break;
            }
            case "getFileList": {
                String dirPath = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback successCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback failCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXFileManager.getFileList(dirPath, successCallback, failCallback);
                break;
            }
            case "mkdir": {
                String dirPath = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // A non-Boolean value such as the number 1 throws ClassCastException rather than
                // being read as true.
                boolean recursive = args.length > 1 && args[1] != null ? (Boolean) args[1] : false;
                JSCallback successCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                JSCallback failCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                HMXFileManager.mkdir(dirPath, recursive, successCallback, failCallback);
                break;
            }
        }
        return null;
    }

}
