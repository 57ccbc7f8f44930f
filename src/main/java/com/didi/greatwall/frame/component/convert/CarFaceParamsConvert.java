/*
 * Builds the launch Bundle for the converter registered under the alias CARFACE_SDK_PROCEDURE. It
 * writes the whole result as JSON under "result_params" and copies its sessionId. It adds the
 * token, plus the debug flag, debug environment and host from Constants.params. A non-empty user
 * id goes under "data", and the params JSON is stored as a string.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(value = ComponentParamsConvert.class, alias = CarFaceParamsConvert.ALIAS)
public class CarFaceParamsConvert implements ComponentParamsConvert {

    public static final String ALIAS = "CARFACE_SDK_PROCEDURE";

    @Override
    public Bundle convert(ProcedureResult result, String token, String userId, JSONObject params) {
        Bundle bundle = new Bundle();
        // Any exception is printed and the partly filled bundle is still returned, so keys after
        // the failing step may be missing.
        try {
            if (result != null) {
                bundle.putString("result_params", GsonUtils.toJsonLegacy(result));
                if (null != result.procedureParam) {
                    bundle.putString("sessionId", result.procedureParam.sessionId);
                }
            }
            bundle.putString("token", token);
            // With no Constants.params the bundle gets debug false and an empty debugEnv and host.
            bundle.putBoolean("debug", null == Constants.params ? false : Constants.params.isDebug());
            bundle.putString("debugEnv", null == Constants.params ? "" : Constants.params.getDebugEnv());
            bundle.putString("host", null == Constants.params ? "" : Constants.params.getHostOrDefault());
            if (!TextUtils.isEmpty(userId)) {
                bundle.putString("data", userId);
            }
            if (null != params) {
                bundle.putString("params", params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
