/*
 * Starts the EID flow. start checks its inputs and a build gate, keeps the caller's callback in a
 * static field and sets the OneSdk session id from the report endpoint URL. It then hands the
 * parameters to the PackEidFacade singleton, whose network callbacks deliver results through that
 * stored field.
 */
package com.didichuxing.security.packeid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.manager.OneSdkManager;

import org.json.JSONObject;

public class PackEidEntrance {

    public static PackEidCallback callback;

    public static void start(PackEidParam param, PackEidCallback callback) {
        // A null param, a disabled build or a null callback each return silently, so the caller
        // never gets onResult.
        if (param == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (callback == null) {
            return;
        }
        // Stored before the facade starts because the guide request callbacks read
        // PackEidEntrance.callback; a later start replaces it.
        PackEidEntrance.callback = callback;
        OneSdkManager.setSessionId(OneSdkManager.getFullUrl("sec/risk-gateway/common/dd_eid_report_sdk_data_digital_v2?apiVersion=1.0.0&postKey=data"));
        PackEidFacade.getInstance().start(param);

        // 取消独立错误上报
        OneSdkManager.setErrorReportEnabled(false);
    }

    public static boolean isEnabled() {
        // Non-debug builds must have build type release, and any version name containing a hyphen
        // disables the flow. With DEBUG false, BUILD_TYPE release and VERSION_NAME 1.2.1, this
        // returns true.
        if (!BuildConfig.DEBUG) {
            if (!"release".equals(BuildConfig.BUILD_TYPE)) {
                return false;
            }
        }
        if (!BuildConfig.VERSION_NAME.contains("-")) {
            return true;
        }
        return false;
    }

    public interface PackEidCallback {
        /**
         * @param error OneSdk错误码
         * @param data  数据可能为空
         */
        void onResult(OneSdkError error, JSONObject data);
    }

}
