/*
 * Builds the start Bundle for the converter aliased FACE_SDK_PROCEDURE. Beyond the common keys, it
 * copies bizCode and sessionId from procedureParam. It also lifts three fields out of the params
 * JSON into keys of their own: userInfo, and the two guide hint texts as note1 and note2.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(value = ComponentParamsConvert.class, alias = FaceParamsConvert.ALIAS)
public class FaceParamsConvert implements ComponentParamsConvert {

    public static final String ALIAS = "FACE_SDK_PROCEDURE";

    @Override
    public Bundle convert(ProcedureResult result, String token, String thirdPartyUserId, JSONObject params) {
        Bundle bundle = new Bundle();
        try {
            if (result != null) {
                bundle.putString("result_params", GsonUtils.toJsonLegacy(result));
                if (null != result.procedureParam) {
                    // bizCode and sessionId are written only when procedureParam exists, so a
                    // result without it yields a bundle lacking both keys.
                    bundle.putInt("bizCode", result.procedureParam.bizCode);
                    bundle.putString("sessionId", result.procedureParam.sessionId);
                }
            }
            bundle.putString("token", token);
            bundle.putBoolean("debug", null == Constants.params ? false : Constants.params.isDebug());
            bundle.putString("debugEnv", null == Constants.params ? "" : Constants.params.getDebugEnv());
            bundle.putString("host", null == Constants.params ? "" : Constants.params.getHostOrDefault());
            if (!TextUtils.isEmpty(thirdPartyUserId)) {
                bundle.putString("data", thirdPartyUserId);
            }
            if (null != params) {
                bundle.putString("params", params.toString());
                // optString gives an empty string for a missing field, so userInfo, note1 and
                // note2 are set whenever params is non-null, possibly to empty text.
                bundle.putString("userInfo", params.optString("userInfo"));
                bundle.putString("note1", params.optString("guideHintText"));
                bundle.putString("note2", params.optString("subGuideHintText"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
