package com.didi.hummerx2.record;

import android.content.Context;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.didi.hummerx.record.CheckRecordTask;
import com.didi.hummerx.record.RecordPermissionService;
import com.didi.hummerx2.internal.utils.ErrorCodeUtils;

import java.util.List;

/**
 * The microphone for Hummer2 scripts: checkRecord asks for the record permission when it is
 * missing, then tries a short recording; success gets no arguments, fail an errno/errMsg object
 * (1100002 without the permission, the check's own code when recording fails).
 */
@HMComponent("HMXMic")
public class HMXMic extends Component {

    public static final int NO_PERMISSION_CODE = 1100002;

    public HMXMic(HummerContext context) {
        super(context);
    }

    @HMMethod("checkRecord")
    public static void checkRecord(Context context, final JsiFunction success, final JsiFunction fail) {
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
                    failCallback(fail, NO_PERMISSION_CODE, "无权限");
                }
            });
        }
    }

    private static void failCallback(JsiFunction fail, int errNo, String errMsg) {
        if (fail != null) {
            fail.call(new ErrorCodeUtils.Error(errNo, errMsg));
        }
    }

    private static void startCheck(final JsiFunction success, final JsiFunction fail) {
        new CheckRecordTask((available, errorCode) -> {
            if (available) {
                if (success != null) {
                    success.call();
                }
            } else {
                failCallback(fail, errorCode, "录音失败");
            }
        }).startCheck();
    }
}
