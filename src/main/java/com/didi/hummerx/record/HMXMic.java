/*
 * Lets JS check whether the app can record audio. checkRecord first makes sure the record-audio
 * permission is held through RecordPermissionService, requesting it if needed. startCheck then
 * runs a CheckRecordTask probe, whose listener maps the result onto the JS callbacks. Success is
 * called with no arguments, and each failure goes through failCallback as a map with errno and
 * errMsg.
 */
package com.didi.hummerx.record;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component(value = "HMXMic")
public class HMXMic {

    private static final String TAG = "HMXMic";

    @JsMethod("checkRecord")
    public static void checkRecord(Context context, final JSCallback success,  final JSCallback fail) {
        // Each call creates a new permission service and, later, a new CheckRecordTask, so
        // concurrent calls run independent probes.
        AbstractPermissionService permissionService = new RecordPermissionService();

        if (permissionService.checkPermission(context)) {
            startCheck(success, fail);
        } else {
            permissionService.doRequest(context, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    startCheck(success, fail);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // A denial reports errno 1100002 whatever the never flag is. Probe failures
                    // instead pass through CheckRecordTask's codes 1200001 to 1200004 with the
                    // record-failure message.
                    failCallback(fail, 1100002, "无权限");
                }
            });
        }
    }

    /**
     * A null callback drops the error. For example, errNo 1100002 yields a map with errno 1100002
     * and errMsg 无权限.
     */
    private static void failCallback(JSCallback errCallback, int errNo, String errMsg) {
        if (errCallback != null) {
            Map<String, Object> error = new HashMap<>();
            error.put("errno", errNo);
            error.put("errMsg", errMsg);
            errCallback.call(error);
        }
    }

    private static void startCheck(final JSCallback success, final JSCallback fail) {
        CheckRecordTask.CheckRecordListener listener = new CheckRecordTask.CheckRecordListener() {
            @Override
            public void onResult(boolean available, int errorCode) {
                if (available) {
                    if (success != null) {
                        success.call();
                    }
                } else {
                    failCallback(fail, errorCode, "录音失败");
                }
            }
        };
        CheckRecordTask task = new CheckRecordTask(listener);
        task.startCheck();
    }
}
